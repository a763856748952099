package com.obmevo.android.lametro;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.obmevo.android.lametro.fragments.RouteDetailsFragment;

/**
 * Shows the directions of one route, identified by the "ROUTE_ID" intent extra, in a single
 * fragment container.
 */
public class RouteDetailsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// inflate the root layout
		setContentView(R.layout.activity_route_details);
		
		// configure actionbar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		// set the page title and load the route details fragment into it
		Intent intent = getIntent();
		// If the extra is missing, routeId is null, the title reads "null: Directions" and the
		// fragment receives null.
		String routeId = intent.getStringExtra("ROUTE_ID");
		actionBar.setTitle(routeId + ": Directions");
		showRouteDetailsFragment(routeId);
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
		// Home/up closes this activity and returns to whatever started it, rather than navigating
		// to a declared parent.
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
	 * creates a new route details fragment, sets the routeId the fragment is tied to
	 * and then puts it into our activity's view for display.
	 */
	private void showRouteDetailsFragment(String routeId) {
		// add the fragment
		RouteDetailsFragment fragment = new RouteDetailsFragment();
		// Set before the transaction is committed, so the id is in place when the fragment is
		// attached.
		fragment.routeId = routeId;
		FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
		// replace() removes any fragment already in the container; commit() schedules the change
		// instead of running it at once.
		transact.replace(R.id.bus_route_detail_fragment, fragment).commit();
	}
}
