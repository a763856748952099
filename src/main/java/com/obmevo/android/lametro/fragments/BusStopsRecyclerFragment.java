/*
 * Shows the stops of one route in a RecyclerView and reports a tapped stop to the host, which must
 * implement OnStopSelectedListener. The transit service, route id and run id arrive as fragment
 * arguments, with the service sent as a JSON string that Gson turns back into an object. The host
 * fills the list through setStops. A native ad, fetched once from MainActivity during attach, is
 * slotted into that same list, so onItemClick reads the tapped row straight from it by position.
 * Each change to the list ends in setModels and a full notifyDataSetChanged.
 */
package com.obmevo.android.lametro.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.transitservice.TransitService;
import com.obmevo.android.lametro.MainActivity;
import com.obmevo.android.lametro.R;
import com.obmevo.android.lametro.adapters.BusStopsNativeAdsAdapter;
import com.obmevo.android.lametro.listeners.RecyclerItemClickListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BusStopsRecyclerFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener {
    private final String TAG = "BusStopsRecycler";
    public static final String EXTRAS_TRANSITSERVICE = "EXTRAS_TRANSITSERVICE";
    public static final String ROUTE_ID = "ROUTE_ID";
    public static final String RUN_ID = "RUN_ID";
    public static final int ITEMS_PER_AD = 200;

    OnStopSelectedListener mCallback;
    private RecyclerView mRecyclerView;
    /**
     * Holds Stop objects plus at most one UnifiedNativeAd; the adapter is given this same list,
     * and setStops clears and refills it in place.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private BusStopsNativeAdsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TransitService activeTransitService;
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Once obtained, the ad is kept, so loadNativeAd asks MainActivity only once and setStops can
     * re-insert the same ad after each clear.
     */
    private UnifiedNativeAd nativeAd;
    public String routeId;
    public String runId;

    public BusStopsRecyclerFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            routeId = b.getString(ROUTE_ID);
            runId = b.getString(RUN_ID);
            // getString returns null for an absent key, so routeId or runId stay null when the
            // caller did not pass them.
            activeTransitService = new Gson().fromJson(b.getString(EXTRAS_TRANSITSERVICE), TransitService.class);
            Log.d(TAG, activeTransitService.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bus_stop_recycler_fragment, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        // Increases performance of RecyclerView since we've declared that it's size won't change
        mRecyclerView.setHasFixedSize(true);

        // Setup LayoutManager for RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // Attach the adapter to the RecyclerView
        adapter = new BusStopsNativeAdsAdapter(getActivity(), mRecyclerViewItems);
        mRecyclerView.setAdapter(adapter);

        // Implement the RecyclerItemClickListener
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is off; refreshRecyclerView still calls setRefreshing(false) on it.
        swipeRefreshLayout.setEnabled(false);

        return rootView;
    }

    public interface OnStopSelectedListener {
        void onStopSelected(TransitService activeTransitService, Stop stop, String routeId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host without the interface fail as soon as the fragment
            // attaches instead of on the first tap; the rethrow names the offending context.
            mCallback = (OnStopSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnStopSelectedListener");
        }
        // Gives insertNativeAdIntoPredictions, reached from loadNativeAd below, a non-null adapter
        // before onCreateView exists.
        adapter = new BusStopsNativeAdsAdapter(context, mRecyclerViewItems);
        loadNativeAd();
    }

    public void setStops(List<Stop> stops) {
        // Clearing also drops any ad row; insertNativeAdIntoPredictions puts the held ad back.
        mRecyclerViewItems.clear();
        for (Stop s : stops) {
            mRecyclerViewItems.add(s);
        }
        insertNativeAdIntoPredictions();
    }

    @Override
    public void onItemClick(View view, int position) {
        // skip the ad row, whether or not an ad was actually inserted
        Object item = mRecyclerViewItems.get(position);
        if (item instanceof Stop) {
            Stop s = (Stop) item;
            mCallback.onStopSelected(activeTransitService, s, routeId);
        }
    }

    private void loadNativeAd() {
        if (nativeAd!=null) {
            Log.d(TAG, "nativeAd is already set.");
            return;
        }

        if (getActivity()==null){
            Log.e(TAG, "activity is null");
            return;
        }

        try {
            // Requires the host to be MainActivity; any exception, including a failed cast, is
            // printed and leaves nativeAd null.
            nativeAd = ((MainActivity) getActivity()).getNativeAd(NATIVE_AD_UNIT_ID);
        } catch (Exception ex) {ex.printStackTrace();}

        if (nativeAd!=null) {
            Log.d(TAG, "nativeAd pulled successfully from MainActivity");
            // Places the ad only if at least two items are already listed; otherwise the next
            // setStops call places it.
            insertNativeAdIntoPredictions();
        } else {
            Log.d(TAG, "nativeAd is null");
        }
    }

    /**
     * Add the nativeAd into the Predictions at the 2nd index
     */
    private void insertNativeAdIntoPredictions() {
        //only place an ad if we have one and we have items in our list
        if (nativeAd!=null && mRecyclerViewItems!=null && mRecyclerViewItems.size()>1) {
            // Index 2 is the third row: [A,B] becomes [A,B,ad] and [A,B,C] becomes [A,B,ad,C]; a
            // later call on [A,B,ad,C] finds a non-Stop at index 2 and adds nothing, so repeat
            // calls never stack ads.
            try {
                //only put an ad in the 2nd index if it's not already there
                if (mRecyclerViewItems.size()==2 || mRecyclerViewItems.get(2) instanceof Stop) {
                    mRecyclerViewItems.add(2, nativeAd);
                }
            } catch (Exception e){e.printStackTrace();}
        }
        // Runs even when no ad was placed, so setStops always pushes the new stops to the adapter.
        adapter.setModels(mRecyclerViewItems);
        refreshRecyclerView();
    }

    private void refreshRecyclerView() {
        if (adapter!=null) {
            // A full change is signalled because both the clear-and-refill and the ad insert shift
            // positions.
            adapter.notifyDataSetChanged();
        }
        if (swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
