/*
 * Runs a text search for a stop and hands the first match to the hosting activity. setQuery must
 * come first: it stores the context, services and callback, upper-cases the query, sends the
 * request and logs the search to Firebase. The reply arrives in onBusStopsLoaded or
 * onBusStopsError. An empty or failed result shows a "No stop was found" dialog.
 */
package com.obmevo.android.lametro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.transitservice.TransitService;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class SearchProcessingFragment extends Fragment implements TransitApiService.BusStopsListener {
    /**
     * Set by setQuery. It builds the dialogs and is cast to Activity.
     */
    private Context context;

    // Transit Support
    private List<TransitService> transitServices;

    public interface OnStopSelectedListener {
        void onStopSelected(TransitService transitService, Stop stop, String route);
    }

    OnStopSelectedListener mCallback;

    @Override
    public void onBusStopsLoaded(List<Stop> busStops) {
        // The dialog is shown only while the activity is not finishing, so no window opens for an
        // activity that is closing.
        if (busStops.isEmpty()) {
            Log.d(this.getClass().getSimpleName(), "no results found");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("No stop was found")
                    .setTitle("Search");

            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            AlertDialog dialog = builder.create();
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        } else {
            // Only the first result is used, and any others are ignored.
            Stop stop = busStops.get(0);
            Log.d(this.getClass().getSimpleName(), stop.toString());

            mCallback.onStopSelected(transitServices.get(0), stop, null);
        }
    }

    @Override
    public void onBusStopsError(String message) {
        ((Activity)context).setProgressBarIndeterminateVisibility(false);

        // A failed request shows the same dialog as an empty result, after the activity's
        // indeterminate progress indicator is hidden.
        Log.d(this.getClass().getSimpleName(), message);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("No stop was found")
                .setTitle("Search");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public SearchProcessingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The context must be an Activity that implements OnStopSelectedListener, or the cast here or
     * in the callbacks throws ClassCastException. With a null query, the fields are still set but
     * no request is made.
     */
    public void setQuery(List<TransitService> transitServices, String query, Context context){
        this.context = context;
        this.transitServices = transitServices;
        mCallback = (SearchProcessingFragment.OnStopSelectedListener) context;

        if (query != null) {
            query = query.toUpperCase();
            makeObaWebRequest(query);
            FirebaseUtil.logSearch(FirebaseAnalytics.getInstance(context), query);
        }
    }

    private void makeObaWebRequest(String query){
        // The search uses fixed centre coordinates and a fixed radius rather than the device's
        // location, and the query narrows the results.
        TransitApiService.getObaNearbyStopsWithQuery(this, context, 34.052234, -118.243685, 321869, query, "https://api.transit.example/api/where/stops-for-location.json", "YOUR_OBA_API_KEY");
    }

}
