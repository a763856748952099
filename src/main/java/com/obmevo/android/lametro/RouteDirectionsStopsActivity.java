package com.obmevo.android.lametro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import unnamed.RouteDirectionStopsFragment;

/**
 * Lists the stops of one run of a route, driven by the "ROUTE_ID" and "RUN_ID" intent extras.
 */
public class RouteDirectionsStopsActivity extends ActionBarActivity {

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

	/**
	 * creates a new route direction stops fragment, sets the routeId and runId the fragment is tied to
	 * and then puts it into our activity's view for display.
	 */
	private void showRouteDirectionStopsFragment(String routeId, String runId) {
		// add the fragment
		RouteDirectionStopsFragment fragment = new RouteDirectionStopsFragment();
		// Both ids are assigned before commit, so they are set before the fragment is attached.
		fragment.routeId = routeId;
		fragment.runId = runId;
		FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
		// replace() swaps out any fragment already in this container.
		transact.replace(R.id.bus_route_direction_stops_fragment, fragment).commit();

	}
}
