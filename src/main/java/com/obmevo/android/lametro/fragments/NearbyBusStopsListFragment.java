/*
 * Shows bus stops near the device's location both as a list sorted by distance and as markers on
 * an embedded Google map. Location fixes from the base class arrive in onLocationChanged, which
 * stores the fix and requests stops through TransitApiService; the reply comes back to
 * onBusStopsLoaded. That callback computes each stop's distance, sorts the shared stops list,
 * refreshes the adapter, and redraws markers if the map is ready. The stops list backs both the
 * list rows and the markers, and allMarkersMap links each marker back to its stop. A tap on a list
 * row or on an info window passes the stop, with the first transit service, to the hosting
 * activity through OnStopSelectedListener, which onAttach requires the host to implement.
 */
package com.obmevo.android.lametro.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.transitservice.TransitService;
import com.obmevo.android.lametro.R;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.elsarel.transitapis.util.GeoUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;

public class NearbyBusStopsListFragment extends BaseLocationAwareFragment implements OnMapReadyCallback, TransitApiService.BusStopsListener {
    private final String TAG = "NearbyBusStops";

    public static final String EXTRAS_TRANSITSERVICES = "EXTRAS_TRANSITSERVICES";

    /**
     * Backs both the adapter and the map markers. Each load clears and refills it, then keeps it
     * sorted by ascending distance.
     */
    private List<Stop> stops = new ArrayList<>();
    /**
     * Rebuilt as markers are added, so the info-window handler can map a tapped marker back to its
     * Stop.
     */
    private Map<Marker, Stop> allMarkersMap = new HashMap<>();

    private SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs. Until then, loaded stops are only listed, and onMapReady
     * draws them later.
     */
    private GoogleMap googleMap;
    private Button mapExpandButton;
    private ListView nearbyStopsListView;
    private TextView noNearbyStopsFoundMessage;

    private VolleyAdapter adapter;
    /**
     * The last accepted fix. It is null until the first update and is kept across recreation under
     * the "current_location" key.
     */
    protected Location currentLocation;

    /**
     * Decoded from the JSON argument. Only element 0 is ever read, when a stop is selected.
     */
    private List<TransitService> transitServices;

    @Override
    public void onBusStopsLoaded(List<Stop> busStops) {
        // Clearing first makes each load replace the earlier results instead of appending to them.
        stops.clear();
        allMarkersMap.clear();

        // A non-empty result shows the list. Otherwise the message is shown, the list is hidden,
        // and the toggle button is set to its "show list" label to match.
        if (busStops != null && busStops.size() != 0) {
            nearbyStopsListView.setVisibility(View.VISIBLE);
            noNearbyStopsFoundMessage.setVisibility(View.GONE);
        } else {
            noNearbyStopsFoundMessage.setVisibility(View.VISIBLE);
            nearbyStopsListView.setVisibility(View.GONE);

            mapExpandButton.setText(this.getResources().getString(R.string.show_list_button_label));
        }

        if (busStops != null) {
            for (Stop stop : busStops) {
                // Each stop is wrapped in a Location so that GeoUtil.calcDistance can take it. The
                // provider string is only a label.
                Location dummyLocation = new Location("dummyprovider");
                dummyLocation.setLatitude(stop.getLatitude());
                dummyLocation.setLongitude(stop.getLongitude());

                // Going through String.valueOf keeps the double's short decimal form instead of
                // its exact binary expansion. setScale then rounds half-up to one decimal, so 0.25
                // becomes 0.3 and 1.24 becomes 1.2.
                BigDecimal distanceFromLocation = new BigDecimal(String.valueOf(GeoUtil.calcDistance(dummyLocation, currentLocation)));
                stop.setDistanceFromLocation(distanceFromLocation.setScale(1, BigDecimal.ROUND_HALF_UP));

                stops.add(stop);
            }
        }

        // The comparator reads the distance set in the loop above, and every stop in the list has
        // passed through that loop.
        Collections.sort(stops, new StopComparator());

        // The adapter reads stops directly, so it only needs a change notification.
        adapter.notifyDataSetChanged();

        if (googleMap != null) { // if the googleMap was loaded, then add the marker
            addAllMapMarkers(googleMap, stops);
        }
    }

    @Override
    public void onBusStopsError(String message) {
        // Errors are only logged, so the list and the map keep whatever they showed before.
        Log.d(TAG, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, including stops, mapFragment and currentLocation, when the activity
        // is recreated.
        setRetainInstance(true);

        Bundle extras = getArguments();
        if (extras != null) {
            // The TypeToken carries the generic type, so Gson builds an ArrayList of
            // TransitService rather than raw maps.
            Type transitServicesList = new TypeToken<ArrayList<TransitService>>(){}.getType();
            transitServices = new Gson().fromJson(extras.getString(EXTRAS_TRANSITSERVICES), transitServicesList);
            Log.d(TAG, transitServices.toString());
        }

        // The exception is thrown and caught on the spot, so a missing list is only printed as a
        // stack trace and creation carries on.
        if (transitServices == null || transitServices.isEmpty()){
            try {
                throw new Exception("NearbyBusStopsListFragment must be initialized with TransitService(s)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nearby, container, false);

        nearbyStopsListView = (ListView) rootView.findViewById(R.id.nearby_list);
        TextView emptyText = new TextView(getContext());
        emptyText.setText("The list is empty");

        noNearbyStopsFoundMessage = (TextView) rootView.findViewById(R.id.no_nearby_stops_found_message);
        nearbyStopsListView.setEmptyView(emptyText);

        adapter = new VolleyAdapter();
        nearbyStopsListView.setAdapter(adapter);
        // The row position indexes stops directly, because each adapter row maps one-to-one onto a
        // list entry.
        nearbyStopsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCallback.onStopSelected(transitServices.get(0), stops.get(position), null);
            }
        });

        GoogleMapOptions options = new GoogleMapOptions()
                .mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(false)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(false);
        // A retained instance reuses the map fragment it already has when its view is rebuilt.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance(options);
        }
        // The map fragment is added only when the container holds none, so a restored child
        // fragment is not added twice.
        if (getChildFragmentManager().findFragmentById(R.id.nearby_map) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.nearby_map, mapFragment);
            fragmentTransaction.commit();
        }

        mapExpandButton = (Button) rootView.findViewById(R.id.map_expand_toggle);
        mapExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the list between shown and hidden. The label then names the next action:
                // "show" while the list is hidden, "hide" while it is shown.
                int visibility = nearbyStopsListView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                nearbyStopsListView.setVisibility(visibility);

                String buttonLabel = nearbyStopsListView.getVisibility() == View.GONE ?
                        NearbyBusStopsListFragment.this.getResources().getString(R.string.show_list_button_label) :
                        NearbyBusStopsListFragment.this.getResources().getString(R.string.hide_list_button_label);

                mapExpandButton.setText(buttonLabel);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a clearer message if the host activity cannot receive stop selections.
        try {
            mCallback = (OnStopSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnStopSelectedListener");
        }

        // A location kept from before, such as in a retained instance, triggers a new request on
        // reattach.
        if (currentLocation != null) {
            Log.i("Nearby", "currentLocation is null");
            makeWebRequest();
        }

    }

    /**
     * Every accepted fix causes a new stop request.
     */
    private void setCurrentLocation(Location location) {
        currentLocation = location;
        makeWebRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both setUpMapIfNeeded and the getMapAsync call below lead to onMapReady. Each run of
        // onMapReady redraws markers from stops and reinstalls the click listeners.
        setUpMapIfNeeded();

        mapFragment.getMapAsync(this);
        if (currentLocation != null) {
            Log.i("Nearby", "currentLocation is null");
            makeWebRequest();
        }
        FirebaseUtil.logScreenView(FirebaseAnalytics.getInstance(getActivity()), getActivity(), "Nearby Map");
    }

    @Override
    public void onPause(){
        mapFragment.getMapAsync(this);
        // Detaches the click listeners while paused. onMapReady installs them again.
        if (googleMap != null) {
            googleMap.setOnInfoWindowClickListener(null);
            googleMap.setOnMarkerClickListener(null);
        }
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore the previously saved location.
        if (savedInstanceState != null)
            currentLocation = savedInstanceState.getParcelable("current_location");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persist the current location.
        if (currentLocation != null)
            outState.putParcelable("current_location", currentLocation);
    }

    /**
     * A listener interface so we can return the selected stop back to
     * the parent activity.
     */
    public interface OnStopSelectedListener {
        public void onStopSelected(TransitService transitService, Stop stop, String route);
    }

    /**
     * Reference to the parent activity
     */
    OnStopSelectedListener mCallback;

    /**
     * The request needs a context, so it only runs while the fragment is added. currentLocation
     * must be non-null here. Results return through onBusStopsLoaded or onBusStopsError on this
     * fragment. The fixed radius argument, endpoint and key are passed through unchanged.
     */
    private void makeWebRequest() {
        if (isAdded()) {
            TransitApiService.getObaNearbyStops(
                    this, getContext(),
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(), 500,
                    "https://api.transit.example/api/where/stops-for-location.json", "YOUR_OBA_API_KEY");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes are dropped before anything is logged or stored.
        if (location == null) {
            return;
        }

        Log.i(this.getClass().getSimpleName(), "Updated Location: " +
                Double.toString(location.getLatitude()) + "," +
                Double.toString(location.getLongitude()));

        // Ignore updates closer than 25 meters to the current location
        if (currentLocation == null || currentLocation.distanceTo(location) >= 25) {
            // The first fix is always taken, because currentLocation is still null. After that, a
            // fix 10 m away is dropped and one 30 m away is stored and triggers a new request.
            setCurrentLocation(location);

            // Asks for the map so onMapReady redraws the markers.
            mapFragment.getMapAsync(this);

            if (googleMap != null) {
                // show my location at startup
                try {
                    // Without fine-location permission, the method returns here. It then skips the
                    // camera move, the my-location layer and the interval change below. Any
                    // exception from the check is only printed, and execution falls through to the
                    // camera move.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        promptUserForPermission();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Zoom to current location
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude())) // Sets the center of the map to the location
                        .zoom(15)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                // Centres the camera on the new fix at zoom level 15.
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Shows the device's position on the map. The permission check above precedes
                // this.
                googleMap.setMyLocationEnabled(true);
            }

            // mLocationRequest belongs to the base class. Its interval is set to 30 000 ms, that
            // is 30 seconds, once a fix has been accepted.
            mLocationRequest.setInterval(30 * 1000);
        }

    }

    /**
     * The marker title reads as the name followed by the id in parentheses. The marker-to-stop
     * entry is what lets the info-window tap find the stop.
     */
    private void addMapMarker(GoogleMap googleMap, Stop stop) {
        if (googleMap != null) {
            Marker marker = googleMap.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                            .title(stop.getName() + "(" + stop.getId() + ")"));

            allMarkersMap.put(marker, stop);
        }
    }

    private void addAllMapMarkers(GoogleMap googleMap, List<Stop> stops) {
        // With no stops, the map is only cleared, so no marker from an earlier load remains.
        if (googleMap != null) {
            // Clear all before adding new markers
            googleMap.clear();

            // Then, add all stops to map
            for (Stop stop : stops) {
                addMapMarker(NearbyBusStopsListFragment.this.googleMap, stop);
            }
        }
    }

    /**
     * Requests the map asynchronously if it has not been received yet.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            ((SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.nearby_map)).getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so that later loads in onBusStopsLoaded can draw markers straight away.
        NearbyBusStopsListFragment.this.googleMap = googleMap;

        if (googleMap != null) {
            addAllMapMarkers(googleMap, stops);

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker clickedMarker) {
                    // find stop from clicked marker
                    Stop selStop = null;
                    // Matches by marker position, not by marker identity. If two stops share
                    // coordinates, the first matching entry in HashMap iteration order wins.
                    for (Map.Entry<Marker, Stop> entry : allMarkersMap.entrySet()) {
                        Marker marker = entry.getKey();
                        if (clickedMarker.getPosition().equals(marker.getPosition())) {
                            selStop = entry.getValue();
                            break;
                        }
                    }

                    // No match means the tap is only logged, with the map size, and ignored.
                    if (selStop == null) {
                        Log.i("Nearby", "stop is null:" + allMarkersMap.size());
                        return;
                    }

                    NearbyBusStopsListFragment.this.mCallback.onStopSelected(transitServices.get(0), selStop, null);
                }
            });

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker clickedMarker) {
                    // Returning true consumes the tap, so the map's default handling is skipped
                    // and the info window is opened here instead.
                    clickedMarker.showInfoWindow();
                    return true;
                }
            });
        } else {
            Log.i("Nearby", "map is null");
        }
    }

    @Override
    protected void getData() {
        super.getData();
        makeWebRequest();
    }

    /**
     * BigDecimal.compareTo ignores scale. In any case, every distance here has scale 1.
     */
    public class StopComparator implements Comparator<Stop> {
        public int compare(Stop left, Stop right) {
            return left.getDistanceFromLocation().compareTo(right.getDistanceFromLocation());
        }
    }

    private class VolleyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stops.size();
        }

        @Override
        public Stop getItem(int position) {
            return stops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return stops.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // A newly inflated row caches its three TextViews in its tag, and recycled rows reuse
            // them instead of looking them up again.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater()
                        .inflate(R.layout.list_item_nearby_stop, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.textViewItem = (TextView) convertView.findViewById(R.id.itemName);
                viewHolder.textViewStopId = (TextView) convertView.findViewById(R.id.itemStopId);
                viewHolder.textViewDistance = (TextView) convertView.findViewById(R.id.itemDistance);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Hyphens are padded with spaces, then each space-separated word is capitalised. For
            // example, "MAIN ST-1ST AV" becomes "main st - 1st av" and then "Main St - 1st Av".
            viewHolder.textViewItem.setText(
                    WordUtils.capitalizeFully(stops
                            .get(position)
                            .getName()
                            .replaceAll("-", " - ")
                            .toLowerCase()));

            viewHolder.textViewStopId.setText(String.format(
                    NearbyBusStopsListFragment.this.getResources().getString(R.string.bus_stop_with_hash_sign),
                    getItem(position).getId()));

            // The distance's string form keeps one decimal, for example "0.3", and is inserted
            // into the distance_in_miles resource format.
            viewHolder.textViewDistance.setText(String.format(
                    NearbyBusStopsListFragment.this.getResources().getString(R.string.distance_in_miles),
                    getItem(position).getDistanceFromLocation().toString()));

            return convertView;
        }
    }

    /**
     * Caches one row's views in the row's tag.
     */
    static class ViewHolder {
        TextView textViewItem;
        TextView textViewStopId;
        TextView textViewDistance;
    }

}
