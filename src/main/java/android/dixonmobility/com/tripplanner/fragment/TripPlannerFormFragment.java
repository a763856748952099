/*
 * Collects a trip's origin, destination and time, shows them on an embedded Google map, and passes
 * them to the hosting activity. Tapping the origin or destination field opens a Places
 * autocomplete overlay, and the chosen place comes back through onActivityResult into originPlace
 * or destinationPlace; the first device location fills the origin if none was picked. A dialog
 * with radio buttons and time and date pickers sets whenType and dateTimeParameter, and the form's
 * when text mirrors them. redrawMap runs after place changes and once the map is ready. submitForm
 * checks the input, adjusts the time and calls the OnFormSubmittedListener, which onAttach
 * requires the activity to implement.
 */
package android.dixonmobility.com.tripplanner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.dixonmobility.com.tripplanner.R;
import android.dixonmobility.com.tripplanner.models.CustomPlace;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.ui.IconGenerator;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Fragment showing the entry form for trip planning parameters.
 */
public class TripPlannerFormFragment extends BaseLocationAwareFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, OnMapReadyCallback, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "TripPlannerEntry";
    private View view;
    /**
     * Both places start null; the origin can come from the picker or from the first location fix,
     * the destination from the picker or setDestination.
     */
    private CustomPlace originPlace, destinationPlace;
    /**
     * Holds the chosen date and time; onResume fills it with the current moment when null, and the
     * pickers then change only the fields they set.
     */
    private DateTime dateTimeParameter;
    /**
     * AFTER is what the arrive-by radio button selects; onResume defaults a null value to NOW.
     */
    private WhenType whenType;
    private FloatingActionButton submitButton;
    private TextView originTextView, destinationTextView, whenLabel, whenTextView;
    private enum WhenType { NOW, LEAVE, AFTER }
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which field the
     * picker result belongs to.
     */
    private static final int TRIP_PLANNER_ORIGIN_FIELD = 101, TRIP_PLANNER_DESTINATION_FIELD = 102;
    private Location currentLocation;
    /**
     * Kept across view recreation so the same map fragment is reused rather than built again.
     */
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    OnFormSubmittedListener mCallback;
    /**
     * These dialog views are looked up again each time the when dialog opens, and the picker and
     * radio callbacks write into them, so those callbacks rely on the dialog having been opened
     * first.
     */
    private View whenDialogView;
    private TextView whenDialogTimeText;
    private TextView whenDialogDateText;
    private RadioGroup leaveWhenGroup;
    private RadioButton leaveNow;
    private RadioButton leaveAfter;
    private RadioButton arriveBy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field and reused, so later calls skip inflation but still
        // look up the views and attach listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trip_planner_form, container, false);
        }

        submitButton = view.findViewById(R.id.trip_planner_form_submit2);

        LinearLayout originField = view.findViewById(R.id.trip_planner_form_origin_field);
        LinearLayout destinationField = view.findViewById(R.id.trip_planner_form_destination_field);
        originTextView = view.findViewById(R.id.trip_planner_form_origin_text);
        destinationTextView = view.findViewById(R.id.trip_planner_form_destination_text);
        LinearLayout whenField = view.findViewById(R.id.trip_planner_form_when_field);
        whenLabel = view.findViewById(R.id.trip_planner_when_label);
        whenTextView = view.findViewById(R.id.trip_planner_form_when_text);

        // A destination set through setDestination before the view existed is shown here, and the
        // map is redrawn for it.
        if (destinationPlace != null) {
            redrawMap();
            destinationTextView.setText(destinationPlace.getName());
        }

        originField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPlacePicker(TRIP_PLANNER_ORIGIN_FIELD);
            }
        });
        destinationField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchPlacePicker(TRIP_PLANNER_DESTINATION_FIELD);
            }
        });
        whenField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap, and the fields below are pointed at its
                // freshly inflated views.
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .title("Set Date and Time")
                        .customView(R.layout.trip_planner_when_dialog, false)
                        .positiveText("OK")
                        .negativeText("Cancel")
                        .show();

                whenDialogView = dialog.getCustomView();

                if (whenDialogView != null) {

                    leaveWhenGroup = whenDialogView.findViewById(R.id.leave_when_option);
                    leaveNow = whenDialogView.findViewById(R.id.leave_now);
                    leaveAfter = whenDialogView.findViewById(R.id.leave_after);
                    arriveBy = whenDialogView.findViewById(R.id.arrive_by);
                    whenDialogTimeText = whenDialogView.findViewById(R.id.trip_planner_dialog_when_time);
                    whenDialogDateText = whenDialogView.findViewById(R.id.trip_planner_dialog_when_date);

                    // The listener is attached before the buttons are preselected, so the
                    // setChecked calls below can fire onCheckedChanged, which applies the same
                    // whenType again and refreshes the form's when text.
                    leaveWhenGroup.setOnCheckedChangeListener(TripPlannerFormFragment.this);
                    if (whenType == WhenType.NOW) {
                        Log.d(TAG, "whenType = now");
                        leaveNow.setChecked(true);
                        leaveAfter.setChecked(false);
                        arriveBy.setChecked(false);
                        whenDialogDateText.setVisibility(View.INVISIBLE);
                        whenDialogTimeText.setVisibility(View.INVISIBLE);
                    } else if (whenType == WhenType.LEAVE) {
                        Log.d(TAG, "whenType = leave");
                        leaveNow.setChecked(false);
                        leaveAfter.setChecked(true);
                        arriveBy.setChecked(false);
                        whenDialogDateText.setVisibility(View.VISIBLE);
                        whenDialogTimeText.setVisibility(View.VISIBLE);
                    } else if (whenType == WhenType.AFTER) {
                        Log.d(TAG, "whenType = after");
                        leaveNow.setChecked(false);
                        leaveAfter.setChecked(false);
                        arriveBy.setChecked(true);
                        whenDialogDateText.setVisibility(View.VISIBLE);
                        whenDialogTimeText.setVisibility(View.VISIBLE);
                    }
                    // Both texts print dateTimeParameter, which onResume has already set to a
                    // non-null value.
                    DateTimeFormatter formatter = DateTimeFormat.shortTime();
                    whenDialogTimeText.setText(formatter.print(dateTimeParameter));
                    DateTimeFormatter dateFormatter = DateTimeFormat.longDate();
                    whenDialogDateText.setText(dateFormatter.print(dateTimeParameter).toUpperCase());

                    whenDialogTimeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The time picker always opens at the current hour and minute, not at
                            // the stored time; false selects the 12-hour layout.
                            Calendar now = Calendar.getInstance();
                            TimePickerDialog tpd = TimePickerDialog.newInstance(
                                    TripPlannerFormFragment.this,
                                    now.get(Calendar.HOUR_OF_DAY),
                                    now.get(Calendar.MINUTE),
                                    false
                            );
                            tpd.show(getActivity().getFragmentManager(), "TimePickerDialog");
                        }
                    });
                    whenDialogDateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The date picker likewise opens on today's date rather than the
                            // stored one.
                            Calendar now = Calendar.getInstance();
                            DatePickerDialog dpd = DatePickerDialog.newInstance(
                                    TripPlannerFormFragment.this,
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH)
                            );
                            dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");
                        }
                    });
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        GoogleMapOptions options = new GoogleMapOptions();
        options.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(false)
                .rotateGesturesEnabled(false)
                .tiltGesturesEnabled(false);
        // SupportMapFragment.newInstance only runs the first time; after that the options built
        // above go unused.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance(options);
        }
        // The fragment is added only when the child fragment manager has nothing in the map
        // container, which prevents a second map being stacked on top when the view is rebuilt.
        SupportMapFragment existingMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (existingMapFragment == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.map, mapFragment);
            fragmentTransaction.commit();
        }
        return view;
    }

    /**
     * Runs when a radio button in the when dialog changes; it sets whenType and updates both the
     * form's label and text and the visibility of the dialog's date and time texts.
     */
    public void onCheckedChanged(RadioGroup group,
                                 int checkedId) {

        // shortDateTime prints date and time in the default locale's short style, giving text such
        // as "at" or "by" followed by the stored moment.
        DateTimeFormatter formatter = DateTimeFormat.shortDateTime();

        if (checkedId == R.id.leave_now) {
            whenType = WhenType.NOW;
            whenLabel.setText(R.string.trip_planner_when_label_leaving);
            whenTextView.setText(R.string.trip_planner_when_text_now);
            whenDialogDateText.setVisibility(View.INVISIBLE);
            whenDialogTimeText.setVisibility(View.INVISIBLE);
        } else if (checkedId == R.id.leave_after) {
            whenType = WhenType.LEAVE;
            whenLabel.setText(R.string.trip_planner_when_label_leaving);
            whenTextView.setText("at " + formatter.print(dateTimeParameter));
            whenDialogDateText.setVisibility(View.VISIBLE);
            whenDialogTimeText.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.arrive_by) {
            whenType = WhenType.AFTER;
            whenLabel.setText(R.string.trip_planner_when_label_arriving);
            whenTextView.setText("by " + formatter.print(dateTimeParameter));
            whenDialogDateText.setVisibility(View.VISIBLE);
            whenDialogTimeText.setVisibility(View.VISIBLE);
        } else {
            // Default behavior is now
            whenType = WhenType.NOW;
            whenLabel.setText(R.string.trip_planner_when_label_leaving);
            whenTextView.setText(R.string.trip_planner_when_text_now);
            whenDialogDateText.setVisibility(View.INVISIBLE);
            whenDialogTimeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called from the submit button; each validation failure shows a toast and returns without
     * calling the listener.
     */
    protected void submitForm() {

        // onLocationChanged fills originPlace whenever it stores a location, so once this check
        // passes originPlace is not null.
        if (originPlace == null && currentLocation == null) {
            Toast.makeText(getActivity(), R.string.enter_starting_location, Toast.LENGTH_SHORT).show();
            return;
        }
        if (destinationPlace == null) {
            Toast.makeText(getActivity(), R.string.enter_destination, Toast.LENGTH_SHORT).show();
            return;
        }

        // NOW sends the current time. A chosen date and time still ahead are sent as they are;
        // otherwise only the hour and minute of dateTimeParameter are used, today, or tomorrow if
        // that time of day has already passed. Example: at 18:30, a chosen 09:15 gives tomorrow at
        // 09:15, while 18:45 or 18:30 stays today.
        DateTime rightNow = new DateTime();
        if (whenType == WhenType.NOW) {
            dateTimeParameter = rightNow;
        } else if (dateTimeParameter.isAfter(rightNow)) {
            rightNow = dateTimeParameter;
        }
        // With NOW, rightNow and dateTimeParameter are the same instant, so neither branch adds a
        // day.
        if (rightNow.getHourOfDay() > dateTimeParameter.getHourOfDay()) {
            rightNow = rightNow.plusDays(1);
        } else if (rightNow.getHourOfDay() == dateTimeParameter.getHourOfDay()) {
            if (rightNow.getMinuteOfHour() > dateTimeParameter.getMinuteOfHour()) {
                rightNow = rightNow.plusDays(1);
            }
        }

        // Seconds are set to 0 and milliseconds default to 0, so the time handed on is exact to
        // the minute.
        final DateTime correctedDateTime = new DateTime(
            rightNow.getYear(),
            rightNow.getMonthOfYear(),
            rightNow.getDayOfMonth(),
            dateTimeParameter.getHourOfDay(),
            dateTimeParameter.getMinuteOfHour(),
            0
        );

        // NOW and LEAVE both mean "leave after" and only AFTER (the arrive-by option) sends false.
        boolean leaveAfter = true;
        // A switch with no default branch keeps the initial true for any other value, but whenType
        // is never null here because onResume sets it.
        switch (whenType) {
            case NOW:
            case LEAVE:
                leaveAfter = true;
                break;
            case AFTER:
                leaveAfter = false;
                break;
        }

        mCallback.onFormSubmitted(originPlace, destinationPlace, leaveAfter, correctedDateTime);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Uses the Activity overload of onAttach; the cast fails at attach time, before any submit, if
     * the activity does not implement the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {

            // The listener is kept for the fragment's lifetime and used only by submitForm.
            mCallback = (OnFormSubmittedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFormSubmittedListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both defaults are applied only when the fields are still null, so values chosen earlier
        // survive a pause and resume.
        if (dateTimeParameter == null) {
            dateTimeParameter = new DateTime();
        }
        if (whenType == null) {
            whenType = WhenType.NOW;
        }
        // mapFragment is always set by onCreateView, which runs before onResume, so the map is
        // requested again on every resume and onMapReady redraws it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onDestroyView() {

        // Only the submit button is released; the other views stay referenced through the kept
        // view field.
        submitButton = null;

        super.onDestroyView();

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Public method to set destination.
     * @param place Place instance which will be the destination within the form
     */
    public void setDestination(CustomPlace place) {

        // A null place is ignored, so an existing destination is never cleared here.
        if (place != null) {
            destinationPlace = place;

            // When the view is not yet created, only the field is set, and onCreateView shows the
            // name later; the map is not redrawn from here.
            if (destinationTextView != null) {
                destinationTextView.setText(place.getName());
            }
        }
    }

    @Override
    public void onLocationChanged(Location currentLocation) {
        super.onLocationChanged(currentLocation);

        // The location is stored, and the origin is filled in only if the user has not picked one;
        // requests stop after the first non-null fix, so later movement does not move the origin.
        if (currentLocation != null) {
            this.currentLocation = currentLocation;
            if (originPlace == null) {
                originTextView.setText("My Current Location");
                // The first three constructor arguments are passed as null, and the coordinates
                // come from the fix.
                originPlace = new CustomPlace(
                        null,
                        null,
                        null,
                        "Current Location",
                        new LatLng(this.currentLocation.getLatitude(), this.currentLocation.getLongitude()),
                        "Current Location"
                );
                redrawMap();
            }
            stopLocationRequests();
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if (dateTimeParameter == null) {
            // With no stored value, today's date is used with seconds and milliseconds cleared.
            dateTimeParameter = new DateTime().withTime(hourOfDay, minute, 0, 0);
        } else {
            // Hour and minute are set one at a time on immutable copies, keeping the stored date.
            dateTimeParameter = dateTimeParameter.hourOfDay().setCopy(hourOfDay);
            dateTimeParameter = dateTimeParameter.minuteOfHour().setCopy(minute);
        }

        DateTimeFormatter timeFormatter = DateTimeFormat.shortTime();
        whenDialogTimeText.setText(timeFormatter.print(dateTimeParameter));

        // If the time was set after the fact (i.e. if whenType is not NOW)
        // then update the whenText
        DateTimeFormatter formatter = DateTimeFormat.shortDateTime();
        // NOW has no case, so the form keeps showing its now text and only the dialog's time text
        // changes.
        switch (whenType) {
            case LEAVE:
                whenTextView.setText("at " + formatter.print(dateTimeParameter));
                break;
            case AFTER:
                whenTextView.setText("by " + formatter.print(dateTimeParameter));
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker delivers months counting from 0 while Joda counts from 1; for example March
        // arrives as 2 and is stored as 3.
        monthOfYear = monthOfYear + 1;

        if (dateTimeParameter == null) {
            dateTimeParameter = new DateTime().withDate(year, monthOfYear, dayOfMonth);
        } else {
            // Joda clamps the day when the month changes: with January 31 stored, choosing
            // February 28 first gives February 28 from the month step, and the day step then sets
            // 28, so the chosen date is reached.
            dateTimeParameter = dateTimeParameter.year().setCopy(year);
            dateTimeParameter = dateTimeParameter.monthOfYear().setCopy(monthOfYear);
            dateTimeParameter = dateTimeParameter.dayOfMonth().setCopy(dayOfMonth);
        }

        DateTimeFormatter dateFormatter = DateTimeFormat.longDate();
        whenDialogDateText.setText(dateFormatter.print(dateTimeParameter).toUpperCase());

        // If the date was set after the fact (i.e. if whenType is not NOW)
        // then update the whenText
        DateTimeFormatter formatter = DateTimeFormat.shortDateTime();
        // As in onTimeSet, nothing changes on the form while whenType is NOW.
        switch (whenType) {
            case LEAVE:
                whenTextView.setText(String.format("at %s", formatter.print(dateTimeParameter)));
                break;
            case AFTER:
                whenTextView.setText(String.format("by %s", formatter.print(dateTimeParameter)));
                break;
        }
    }

    /**
     * The four bounds come from string resources parsed as doubles, and they bias autocomplete
     * results toward that box without restricting them to it.
     */
    private void launchPlacePicker(int requestCode) {
        Double neLat = Double.parseDouble(getContext().getString(R.string.northEastLat));
        Double neLon = Double.parseDouble(getContext().getString(R.string.northEastLon));
        Double swLat = Double.parseDouble(getContext().getString(R.string.southWestLat));
        Double swLon = Double.parseDouble(getContext().getString(R.string.southWestLon));
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .setBoundsBias(new LatLngBounds(
                            new LatLng(swLat, swLon),
                            new LatLng(neLat, neLon)
                    ))
                    .build(this.getActivity());
            startActivityForResult(intent, requestCode);
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.errorCode, 0).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == TRIP_PLANNER_ORIGIN_FIELD) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this.getActivity(), intent);
                // Make a new CustomPlace from this
                originPlace = new CustomPlace(place, null);
                originTextView.setText(originPlace.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this.getActivity(), intent);
                Log.d(TAG, status.getStatusMessage());
            }
        } else if (requestCode == TRIP_PLANNER_DESTINATION_FIELD) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this.getActivity(), intent);
                // Make a new CustomPlace from this
                destinationPlace = new CustomPlace(place, null);
                destinationTextView.setText(destinationPlace.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this.getActivity(), intent);
                Log.d(TAG, status.getStatusMessage());
            }
        }
        redrawMap();
    }

    /**
     * Does nothing until mapFragment exists; with no map or no origin it can only move the camera
     * to a default spot, and otherwise it redraws markers, line and camera from the current
     * places.
     */
    private void redrawMap() {
        if (mapFragment == null) {
            return;
        }
        // Until both the map and an origin are available, the camera is placed at zoom 12 on the
        // northeast bound from the resources when the map exists, and the inherited location
        // request's interval is set before returning.
        if (googleMap == null || originPlace == null) {
            if (googleMap != null) {
                Double neLat = Double.parseDouble(getContext().getString(R.string.northEastLat));
                Double neLon = Double.parseDouble(getContext().getString(R.string.northEastLon));
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(neLat, neLon), 12);
                googleMap.moveCamera(cameraUpdate);
            }
            mLocationRequest.setInterval(30000);
            return;
        }

        // Without fine location permission the user is prompted and nothing is drawn;
        // setMyLocationEnabled further down needs that permission.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            promptUserForPermission();
            return;
        }
        // Clearing first removes the previous markers and line so each redraw starts from an empty
        // map.
        googleMap.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        IconGenerator iconFactory = new IconGenerator(getActivity());
        iconFactory.setTextAppearance(R.style.iconGenText);

        // The same icon generator is reused: green for the start marker, then red for the end
        // marker.
        iconFactory.setColor(getResources().getColor(R.color.green));
        addIcon(iconFactory, "Start", originPlace.getLatLng());
        builder.include(originPlace.getLatLng());

        if (destinationPlace != null) {
            iconFactory.setColor(Color.RED);
            addIcon(iconFactory, "End", destinationPlace.getLatLng());
            builder.include(destinationPlace.getLatLng());

            // A straight two-point line from origin to destination, not a route; width 24 is in
            // screen pixels.
            List<LatLng> points = new ArrayList<>();
            points.add(originPlace.getLatLng());
            points.add(destinationPlace.getLatLng());
            PolylineOptions polylineOptions = new PolylineOptions()
                    .addAll(points)
                    .color(getResources().getColor(R.color.green))
                    .width(24);
            googleMap.addPolyline(polylineOptions);

        }

        if (originPlace != null && destinationPlace != null) {
            // The camera fits both places with 140 pixels of padding; newLatLngBounds can throw
            // IllegalStateException if the map has not been laid out yet, and then the camera
            // falls back to zoom 12 on the origin.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 140);
            try {
                googleMap.animateCamera(cameraUpdate);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(originPlace.getLatLng(), 12);
                googleMap.moveCamera(cameraUpdate);
            }
        } else if (originPlace != null && destinationPlace == null) {
            // With only an origin, the camera centers on it at zoom 12.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(originPlace.getLatLng(), 12);
            googleMap.moveCamera(cameraUpdate);

        }
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        // Returning true consumes marker clicks, so the map neither opens info windows nor moves
        // the camera when a marker is tapped.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

        mLocationRequest.setInterval(30000);
    }


    /**
     * Implemented by the hosting activity; leavingAfter is true for leave now and leave after and
     * false for arrive by, and dateTime has its seconds cleared.
     */
    public interface OnFormSubmittedListener {
        public void onFormSubmitted(CustomPlace origin, CustomPlace destination, boolean leavingAfter, DateTime dateTime);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            Log.d(TAG, "map is ready");
            this.googleMap = googleMap;
            redrawMap();
        } else {
            Log.d(TAG, "map is null");
        }
    }

    /**
     * Does nothing when no map is stored; the anchor comes from the icon generator so the bubble's
     * tip sits on the position.
     */
    private void addIcon(IconGenerator iconFactory, CharSequence text, LatLng position) {

        if (googleMap != null) {
            MarkerOptions markerOptions = new MarkerOptions().
                    icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text))).
                    position(position).
                    anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

            googleMap.addMarker(markerOptions);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            MenuItem submitItem = menu.getItem(0);
            submitItem.setVisible(false);
            MenuItem infoItem = menu.getItem(1);
            infoItem.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPrepareOptionsMenu(menu);
    }

}
