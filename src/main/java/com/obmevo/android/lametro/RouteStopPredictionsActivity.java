package com.obmevo.android.lametro;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.elsarel.transitapis.model.Stop;
import com.google.gson.Gson;
import com.obmevo.android.lametro.fragments.BusStopPredictionsRecyclerFragment;

/**
 * Shows arrival predictions for one stop, from the "STOP_ID" and "STOP_NAME" intent extras.
 */
public class RouteStopPredictionsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// inflate the root layout
		setContentView(R.layout.activity_stop_predictions);
		
		// configure actionbar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		// set the page title and load the stop predictions fragment into it
		Intent intent = getIntent();
		String stopId = intent.getStringExtra("STOP_ID");
		String stopName = intent.getStringExtra("STOP_NAME");
		// The title is the stop name alone; the list header shows the stop id.
		actionBar.setTitle(stopName);
		showRouteStopPredictionsFragment(stopId, stopName);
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
	 * creates a new route stop predictions fragment, sets the stopId, stopName the fragment is tied to
	 * and then puts it into our activity's view for display.
	 */
	private void showRouteStopPredictionsFragment(String stopId, String stopName) {
		// add the fragment
		BusStopPredictionsRecyclerFragment fragment = new BusStopPredictionsRecyclerFragment();
		// Both values are set before commit, so the fragment has them when it is attached.
		Stop stop = new Stop();
		stop.setId(stopId);
		stop.setName(stopName);
		Bundle args = new Bundle();
		args.putString(BusStopPredictionsRecyclerFragment.EXTRAS_STOP, new Gson().toJson(stop));
		args.putString(BusStopPredictionsRecyclerFragment.EXTRAS_TRANSITSERVICE, new Gson().toJson(MainActivity.busService));
		fragment.setArguments(args);
		FragmentTransaction transact = getSupportFragmentManager().beginTransaction();
		// replace() swaps out any fragment already in this container.
		transact.replace(R.id.bus_stop_predictions_fragment, fragment).commit();

	}
}
