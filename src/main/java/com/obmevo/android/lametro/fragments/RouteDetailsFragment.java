/*
 * Requests one route's directions from MainActivity.busService in onCreate, passing itself as the
 * listener. On success, it adds each direction's name to an ArrayAdapter and sets that as the list
 * adapter. On error, it only logs the message. routeId is read in onCreate, so it must hold the
 * route before then.
 */
package com.obmevo.android.lametro.fragments;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.model.RouteDirection;
import com.obmevo.android.lametro.MainActivity;

import java.util.List;

/**
 * Lists the direction names of one bus route; the host sets routeId before the fragment is
 * attached.
 */
public class RouteDetailsFragment extends ListFragment implements TransitApiService.BusRouteDetailsListener {
    private static final String TAG = "RouteDetails";

    public String routeId;

    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before the request, so the callback has somewhere to add names.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        MainActivity.busService.getBusRouteDirections(this, getActivity(), routeId);
    }

    @Override
    public void onRouteDetailsLoaded(List<RouteDirection> routeDirections) {
        for (RouteDirection direction : routeDirections) {
            adapter.add(direction.getName());
        }
        // The list gets its adapter only after a successful load.
        setListAdapter(adapter);
    }

    @Override
    public void onRouteDetailsError(String error) {
        Log.e(TAG, error);
    }
}
