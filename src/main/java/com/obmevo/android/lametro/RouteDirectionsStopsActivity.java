package com.obmevo.android.lametro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.model.RouteDirection;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.transitservice.TransitService;
import com.obmevo.android.lametro.fragments.BusStopsRecyclerFragment;

import java.util.List;

/**
 * Lists the stops of a route, driven by the "ROUTE_ID" intent extra; "RUN_ID" is handed to the
 * fragment, which does not read it.
 */
public class RouteDirectionsStopsActivity extends AppCompatActivity implements
		BusStopsRecyclerFragment.OnStopSelectedListener, TransitApiService.BusRouteDetailsListener {

	private BusStopsRecyclerFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflate the root layout
		setContentView(R.layout.activity_route_direction_stops);
		
		// configure actionbar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	
		// set the page title and load the route direction stops fragment into it
		Intent intent = getIntent();
		String routeId = intent.getStringExtra("ROUTE_ID");
		actionBar.setTitle(routeId + ": Stops");
		// Only the route id appears in the title; the run id goes straight to the fragment and is
		// null if the extra is absent.
		String runId = intent.getStringExtra("RUN_ID");
		showRouteDirectionStopsFragment(routeId,runId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// Home/up finishes this activity and returns to its caller.
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onRouteDetailsLoaded(List<RouteDirection> routeDirections) {
		fragment.setStops(MainActivity.stopsOf(routeDirections));
	}

	@Override
	public void onRouteDetailsError(String error) {
		Log.e("RouteDirectionsStops", error);
	}

	/**
	 * A stop leads nowhere new from this screen.
	 */
	@Override
	public void onStopSelected(TransitService activeTransitService, Stop stop, String routeId) {
	}

	/**
	 * creates a new route direction stops fragment, sets the routeId and runId the fragment is tied to
	 * and then puts it into our activity's view for display.
	 */
	private void showRouteDirectionStopsFragment(String routeId, String runId) {
		// add the fragment
		fragment = new BusStopsRecyclerFragment();
		// Both ids are assigned before commit, so they are set before the fragment is attached.
		fragment.routeId = routeId;
		fragment.runId = runId;
		FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
		// replace() swaps out any fragment already in this container.
		transact.replace(R.id.bus_route_direction_stops_fragment, fragment).commit();
		MainActivity.busService.getBusRouteDirections(this, this, routeId);

	}
}
