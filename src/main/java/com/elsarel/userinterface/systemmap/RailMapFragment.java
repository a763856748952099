/*
 * Shows a pannable, zoomable rail system map image and lets the user pick a station by tapping it
 * or by searching for it. It can also zoom to the station nearest the reported location. A
 * built-in station list holds each stop's position in its own station coordinate space. Two
 * converters translate between that space and the image's source pixels, in both directions. A tap
 * goes from view pixels to source pixels to station coordinates and is hit-tested against the
 * list; a hit saves the current scale and center to shared preferences and reports the station to
 * the host activity. The image's ready event and each location update both decide whether to
 * auto-zoom, and a stored map center or a moved view is the signal that the user has already
 * navigated.
 */
package com.elsarel.userinterface.systemmap;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.userinterface.R;
import com.elsarel.userinterface.base.BaseLocationAwareFragment;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.otaliastudios.autocomplete.Autocomplete;
import com.otaliastudios.autocomplete.AutocompleteCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Depends on the host activity implementing OnStationSelectedListener, which onAttach checks. It
 * also depends on the fragment's root view being a RelativeLayout, because highlightStationOnMap
 * casts getView() to one.
 */
public class RailMapFragment extends BaseLocationAwareFragment {

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface OnStationSelectedListener {
        /**
         * Callback for when an item has been selected.
         */
        public void onStationSelected(String id, String name, double latitude, double longitude, String groupId, String group, String alternateId);
    }

    /**
     * Size of the station coordinate space used by the positions in getAllStations. Both
     * converters scale by the ratio of these to the image's source size, so they need nonzero
     * values before any tap, zoom or highlight converts a point.
     */
    protected int SYSTEM_MAP_WIDTH = 0;
    protected int SYSTEM_MAP_HEIGHT = 0;

    /**
     * Static, so every instance of this fragment shares it, and it holds whichever host attached
     * last.
     */
    static OnStationSelectedListener mCallback;

    // The minimum dpi used when tiling the source image
    protected int minimumDpi = 350;

    /**
     * Half-width of the square hit box around each station, in station coordinates, before scaling
     * by zoom. Since maxTapBuffer is also 35, the scaled box can only shrink, which happens at
     * scales below 1.
     */
    private final int tapBuffer = 35;
    private final int maxTapBuffer = 35;
    // Scale used when zooming to a station
    protected float defaultScale = 0.7F;
    /**
     * Number of extra runs of the highlight animation after the first. animationRepeatsExecuted
     * counts them and goes back to 0 when they finish, so the next highlight starts fresh.
     */
    private final int STATION_IDENTIFIER_ANIMATION_REPEAT = 2;
    private int animationRepeatsExecuted = 0;
    private Autocomplete stationAutocomplete;
    private EditText stationSearchField;

    private SubsamplingScaleImageView imageView;

    /**
     * Holds MAP_SCALE, MAP_CENTER_X and MAP_CENTER_Y. A stored center means a station was picked,
     * so the map reopens on that view instead of auto-zooming.
     */
    private SharedPreferences sharedPref;

    /**
     * Last location from onLocationChanged. It is null until the first update, and while it is
     * null onReady restores or centers the map instead of zooming.
     */
    private Location currentLocation;

    /**
     * Built once in onCreate, kept with the retained instance, and handed to the autocomplete
     * presenter, so taps and searches work on the same Stop objects.
     */
    List<Stop> stations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stations = getAllStations();
        // Because the instance is retained, onCreate runs only for a new fragment. The removals
        // below therefore reset the saved view for a fresh fragment, while a configuration change
        // keeps it. sharedPref is already set, since onAttach runs first.
        setRetainInstance(true);
        // Clear any previously stored map scale and center
        sharedPref.edit().remove("MAP_SCALE").apply();
        sharedPref.edit().remove("MAP_CENTER_X").apply();
        sharedPref.edit().remove("MAP_CENTER_Y").apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View mapContainer = inflater.inflate(R.layout.fragment_rail_map, container, false);

        imageView = mapContainer.findViewById(R.id.rail_map);

        // onReady fires once the image size is known, so getSWidth, getSHeight and both converters
        // give real values from then on.
        imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {

                Log.d(getClass().getSimpleName(), "onReady");

                // Zoom to the nearest station unless a map center was stored, otherwise restore the stored scale and center
                if (currentLocation != null && sharedPref.getFloat("MAP_CENTER_X", -100000.0F) == -100000.0F) {
                    // The -100000 default is a sentinel for "no stored center". Only with a known
                    // location and no saved view does the map jump to the closest station.
                    zoomToNearestStation(currentLocation);
                } else {
                    // With nothing stored, this lands on defaultScale at the image center, using
                    // integer division exactly as onLocationChanged does. Its exact-equality check
                    // therefore still matches, and a later location fix can still trigger the
                    // auto-zoom.
                    imageView.setScaleAndCenter(
                            sharedPref.getFloat("MAP_SCALE", defaultScale),
                            new PointF(
                                    sharedPref.getFloat("MAP_CENTER_X", imageView.getSWidth()/2),
                                    sharedPref.getFloat("MAP_CENTER_Y", imageView.getSHeight()/2)));
                }
            }

            @Override
            public void onImageLoaded() {
                Log.d(getClass().getSimpleName(), "onImageLoaded");
            }

            @Override
            public void onPreviewLoadError(Exception e) {}

            @Override
            public void onImageLoadError(Exception e) {}

            @Override
            public void onTileLoadError(Exception e) {}

            @Override
            public void onPreviewReleased() {}

        });

        // Setup the subject imageView
        // Limit the minimum dpi of the tiled images
        imageView.setMinimumDpi(minimumDpi);
        imageView.setImage(ImageSource.resource(R.drawable.system_map));
        // Constrain the panning so the center stays within the map
        imageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER);

        // Detect taps on the map that aren't panning
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // onSingleTapConfirmed fires only when the tap is not the first half of a double tap,
            // so double-tap zooming is not read as a station pick.
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                // Coordinate conversion needs the image to be ready, so taps before that are
                // ignored.
                if (imageView.isReady()) {
                    final PointF sCoord = imageView.viewToSourceCoord(e.getX(), e.getY());
                    // The tap goes from view pixels to image source pixels to station coordinates
                    // before hit-testing.
                    checkMapTouchForStation(convertMapTouchToStationMapping(sCoord), imageView);
                }
                return true;
            }
        });

        // Listen for touch events that aren't panning
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        stationSearchField = mapContainer.findViewById(R.id.station_search_field);

        GradientDrawable searchFieldDrawable = new GradientDrawable();
        searchFieldDrawable.setCornerRadius(10);
        searchFieldDrawable.setColor(Color.WHITE);
        searchFieldDrawable.setStroke(2, Color.GRAY);

        stationSearchField.setBackground(searchFieldDrawable);

        // Has to run after stationSearchField is found, since the autocomplete attaches to it. It
        // also relies on onCreate having filled stations for the presenter.
        setupStationAutocomplete();

        return mapContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseUtil.logScreenView(FirebaseAnalytics.getInstance(getActivity()), getActivity(), "Metro System Map");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Assigned here rather than in onCreate because onAttach runs first and onCreate already
        // uses it.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnStationSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnStationSelectedListener");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        Log.d(getClass().getSimpleName(), "Location changed");

        currentLocation = location;

        // Auto-zooms only while the map still shows its untouched default view, using exact float
        // comparisons against defaultScale and the integer-divided image center. Any pan or zoom
        // by the user stops it. Before onReady, isReady is false, so the location is only stored
        // for onReady to use.
        if (imageView != null && imageView.isReady() && imageView.getScale() == defaultScale &&
                imageView.getCenter().x == imageView.getSWidth()/2 &&
                imageView.getCenter().y == imageView.getSHeight()/2) {
            Log.d(getClass().getSimpleName(), "Criteria met for closest station search.");
            zoomToNearestStation(location);
        } else {
            Log.d(getClass().getSimpleName(), "Criteria NOT met for closest station search.");
        }
    }

    /**
     * Linear scan that keeps the stop with the smallest distanceTo from the given location. On a
     * tie the earlier stop in list order wins. The current closest stop's distance is recomputed
     * on each comparison.
     */
    private void zoomToNearestStation(Location location) {
        Log.d(getClass().getSimpleName(), "zoomToNearestStation");

        // stations is filled in onCreate, so it is null only if this runs before that.
        if (stations != null) {
            Stop closestStop = null;

            for (Stop stop : stations) {

                if (closestStop == null) {
                    closestStop = stop;
                } else {
                    if (location.distanceTo(stop.getLocation()) < location.distanceTo(closestStop.getLocation())) {
                        closestStop = stop;
                    }
                }
            }

            Log.d(getClass().getSimpleName(), "Closest station is " + closestStop.getName());
            Log.d(getClass().getSimpleName(), "Center should be " + convertStationMappingToMapLocation(new PointF((float)closestStop.getSystemMapX(), (float)closestStop.getSystemMapY())).toString());

            zoomToStation(closestStop);
        }
    }

    private void zoomToStation(final Stop stop) {
        Log.d(getClass().getSimpleName(), "zoomToStation");
        // Animates over 500 ms to defaultScale, centered on the stop's converted source position.
        // Because withInterruptible(false) is set, the user cannot cut the animation short.
        if (stop != null) {
            // Zoom the map to the station and highlight the station when finished
            imageView.animateScaleAndCenter(defaultScale, convertStationMappingToMapLocation(new PointF((float)stop.getSystemMapX(), (float)stop.getSystemMapY()))).withOnAnimationEventListener(new SubsamplingScaleImageView.OnAnimationEventListener() {
                @Override
                public void onComplete() {
                    // The highlight waits for completion so that sourceToViewCoord uses the final
                    // scale and center. An animation interrupted by a new one draws no highlight.
                    highlightStationOnMap(stop);
                }

                @Override
                public void onInterruptedByUser() {
                }

                @Override
                public void onInterruptedByNewAnim() {
                }

            }).withDuration(500L).withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD).withInterruptible(false).start();
        }
    }

    // Shows an animated indicator over the station's position on the map
    private void highlightStationOnMap(Stop stop) {
        // sCoord is in image source pixels; sourceToViewCoord below turns it into on-screen pixels
        // for the current scale and center.
        PointF sCoord = convertStationMappingToMapLocation(new PointF((float)stop.getSystemMapX(), (float)stop.getSystemMapY()));

        PointF currCenter = imageView.getCenter();

        Log.d(getClass().getSimpleName(), "Center is " + currCenter.toString());
        Log.d(getClass().getSimpleName(), "Station is " + sCoord.toString());
        Log.d(getClass().getSimpleName(), "Scale is " + imageView.getScale());

        // Convert the station's source coordinates to view coordinates
        PointF vCoord = imageView.sourceToViewCoord(sCoord);
        Log.d(getClass().getSimpleName(), "View coordinates: " + vCoord.toString());

        // Truncated to whole pixels for the layout margins.
        int touchX = (int)vCoord.x;
        int touchY = (int)vCoord.y;

        // The indicator is 20 by 20 pixels before it animates. The margins put its center on the
        // station, so a view point of (300, 500) gives margins of (290, 490).
        int circleSize = 20;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(circleSize, circleSize);
        ImageView circleView = new ImageView(getContext());
        circleView.setImageDrawable(getResources().getDrawable(R.drawable.map_circle_indictor));

        // A new indicator view is added to the root layout for each highlight.
        RelativeLayout mapLayout = (RelativeLayout)getView();

        // Center the indicator on the station
        params.leftMargin = touchX - (circleSize/2);
        params.topMargin = touchY - (circleSize/2);

        mapLayout.addView(circleView, params);
        // Raises the indicator above its sibling views so it draws over the map.
        circleView.bringToFront();
        scaleUpAndHideImage(circleView);
    }

    // Finds the station under the tapped point, stores the map state and notifies the callback
    private Stop checkMapTouchForStation(final PointF realCoord, final SubsamplingScaleImageView imageView) {

        // Scale the tap buffer with the current zoom level
        double adjustedTapBuffer = tapBuffer * imageView.getScale();

        // Cap the tap buffer at its maximum
        if (adjustedTapBuffer > maxTapBuffer) {
            // For example, scale 0.5 gives a buffer of 17.5, while scale 2 gives 70, which is
            // capped to 35.
            adjustedTapBuffer = maxTapBuffer;
        }

        // The first stop in list order whose square contains the tap wins. At a buffer of 17.5, a
        // station at (1286, 1371) is hit by taps with x from 1268.5 to 1303.5 and y from 1353.5 to
        // 1388.5.
        Stop foundStation = null;
        for (Stop stop: stations) {
            // The station is touchable within this x range
            if (realCoord.x >= stop.getSystemMapX()-adjustedTapBuffer && realCoord.x <= stop.getSystemMapX()+adjustedTapBuffer) {
                // True only if the user tapped within the station's y range
                boolean hasTappedOnIcon = realCoord.y >= stop.getSystemMapY()-adjustedTapBuffer && realCoord.y <= stop.getSystemMapY()+adjustedTapBuffer;

                if (hasTappedOnIcon) {
                    // Entries that share a name also share coordinates, such as Metro Center A01
                    // and C01. The earlier entry is found, and the later one supplies the
                    // alternate id.
                    foundStation = stop;

                    // If another station has the same name, add its id as the alternate station id
                    for (Stop alternateStop: stations) {
                        if (foundStation.getName().equals(alternateStop.getName()) && !foundStation.getId().equals(alternateStop.getId())) {
                            // Sets the field on the shared Stop in stations, so the alternate id
                            // stays set for later taps. The first other id with the same name is
                            // the one used.
                            foundStation.setExtraStation1(alternateStop.getId());
                            break;
                        }
                    }

                    break;
                }
            }
        }

        if (foundStation != null) {

            Log.d(getClass().getSimpleName(), foundStation.toString());

            // Saving the view before notifying lets onReady restore this scale and center, instead
            // of auto-zooming, when the map is shown again.
            sharedPref.edit().putFloat("MAP_SCALE", imageView.getScale()).apply();
            sharedPref.edit().putFloat("MAP_CENTER_X", imageView.getCenter().x).apply();
            sharedPref.edit().putFloat("MAP_CENTER_Y", imageView.getCenter().y).apply();

            // groupId is passed as null, and the stop's route list goes in the group argument.
            mCallback.onStationSelected(foundStation.getId(), foundStation.getName(), foundStation.getLatitude(), foundStation.getLongitude(), null, foundStation.getRouteList(), foundStation.getExtraStation1());
        }

        // Returns null when no station lies within the buffer. The tap handler ignores the result.
        return foundStation;
    }

    private void setupStationAutocomplete() {
        ColorDrawable backgroundDrawable = new ColorDrawable(Color.WHITE);
        AutocompleteCallback callback;
        // The presenter is given the same stations list that taps hit-test against, so a popup
        // pick is one of those Stop objects.
        StationPresenter presenter = new StationPresenter(getContext(), stations);

        callback = new AutocompleteCallback<Stop>() {
            @Override
            public boolean onPopupItemClicked(Editable editable, Stop station) {
                // The name written here is replaced by setText("") below, so the field ends up
                // empty after a pick. Hiding the keyboard between these steps also clears the
                // field's focus.
                editable.clear();
                editable.append(station.getName());

                hideKeyboard(stationSearchField);

                stationSearchField.setText("");

                zoomToStation(station);

                return true;
            }

            @Override
            public void onPopupVisibilityChanged(boolean shown) {}
        };

        stationAutocomplete = Autocomplete.<Stop>on(stationSearchField)
                .with(6)
                .with(backgroundDrawable)
                .with(presenter)
                .with(callback)
                .build();
    }

    /**
     * One run lasts 2500 ms. The indicator scales from 0 to 20 times its size about the point (10,
     * 10), which is its center for a 20-pixel view. It fades in over the first 1250 ms and fades
     * out over the last 1250 ms, and the accelerating interpolator is shared by all three
     * animations.
     */
    private void scaleUpAndHideImage(final ImageView img) {
        final AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());

        Animation scale = new ScaleAnimation(0f, 20f, 0f, 20f, 10, 10);
        scale.setDuration(2500L);
        set.addAnimation(scale);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(1250L);
        scale.setFillAfter(true);
        set.addAnimation(fadeIn);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1250L);
        // Starts exactly when fadeIn ends, so within one run opacity rises and then falls.
        fadeOut.setStartOffset(1250L);
        set.addAnimation(fadeOut);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(getClass().getSimpleName(), "animationRepeatsExecuted " + animationRepeatsExecuted);
                // The set runs once plus STATION_IDENTIFIER_ANIMATION_REPEAT times, three runs in
                // all, before the indicator is hidden.
                if (animationRepeatsExecuted < STATION_IDENTIFIER_ANIMATION_REPEAT) {
                    animationRepeatsExecuted++;
                    // Replays the same set. The counter is a field, so highlights that overlap
                    // share it.
                    img.startAnimation(set);
                } else {
                    // Detaching the listener stops this set from re-entering the repeat logic.
                    set.setAnimationListener(null);
                    set.cancel();
                    // The indicator is hidden with GONE and stays in the layout.
                    img.setVisibility(View.GONE);
                    animationRepeatsExecuted = 0;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        img.startAnimation(set);
    }

    /**
     * Rescales image source pixels into station coordinates by the ratio of SYSTEM_MAP size to
     * source size. For example, with a 4800-pixel-wide source and SYSTEM_MAP_WIDTH of 2400, source
     * x 2572 becomes station x 1286.
     */
    private PointF convertMapTouchToStationMapping(PointF location) {
        return new PointF(
                location.x / imageView.getSWidth() * SYSTEM_MAP_WIDTH,
                location.y / imageView.getSHeight() * SYSTEM_MAP_HEIGHT);
    }

    /**
     * Inverse of convertMapTouchToStationMapping: with the same sizes, station x 1286 becomes
     * source x 2572. Both converters divide before multiplying, in float.
     */
    private PointF convertStationMappingToMapLocation(PointF location) {
        return new PointF(
                location.x / SYSTEM_MAP_WIDTH * imageView.getSWidth(),
                location.y / SYSTEM_MAP_HEIGHT * imageView.getSHeight());
    }

    /**
     * Each entry gives name, id, latitude, longitude, then x and y in station coordinates. Order
     * matters, because the nearest-station scan and the tap hit-test both keep the first match.
     * Metro Center, Gallery Place, L'Enfant Plaza and Fort Totten each appear under two ids with
     * identical coordinates.
     */
    protected List<Stop> getAllStations() {
        List<Stop> list = new ArrayList<>();

        list.add(createStation("Metro Center", "A01", 38.89831447, -77.028078, 1286, 1371));
        list.add(createStation("Farragut North", "A02", 38.90320195, -77.03970083, 1177, 1193));
        list.add(createStation("Dupont Circle", "A03", 38.90959806, -77.04341436, 1144, 1143));
        list.add(createStation("Woodley Park Zoo", "A04", 38.92508514, -77.05241802, 1103, 1102));
        list.add(createStation("Cleveland Park", "A05", 38.93476289, -77.05804252, 1062, 1061));
        list.add(createStation("Van Ness UDC", "A06", 38.94326529, -77.06298618, 1028, 1026));
        list.add(createStation("Tenleytown", "A07", 38.94885144, -77.07958733, 976, 1020));
        list.add(createStation("Friendship Heights", "A08", 38.95948387, -77.08499581, 936, 991));
        list.add(createStation("Bethesda", "A09", 38.98439366, -77.09412919, 883, 937));
        list.add(createStation("Medical Center", "A10", 39.00005648, -77.09695229, 825, 881));
        list.add(createStation("Grosvenor", "A11", 39.02926895, -77.10384972, 767, 823));
        list.add(createStation("White Flint", "A12", 39.04815136, -77.11282986, 710, 764));
        list.add(createStation("Twinbrook", "A13", 39.06246765, -77.12081795, 653, 708));
        list.add(createStation("Rockville", "A14", 39.08432161, -77.14612534, 595, 651));
        list.add(createStation("Shady Grove", "A15", 39.11992732, -77.16462733, 538, 592));
        list.add(createStation("Gallery Place", "B01", 38.89831681, -77.02191539, 1440, 1370));
        list.add(createStation("Judiciary Square", "B02", 38.89609032, -77.01663896, 1539, 1372));
        list.add(createStation("Union Station", "B03", 38.89776604, -77.00741429, 1644, 1326));
        list.add(createStation("Rhode Island Avenue", "B04", 38.92105969, -76.99593692, 1664, 1154));
        list.add(createStation("Brookland", "B05", 38.93321099, -76.99453429, 1644, 1127));
        list.add(createStation("Fort Totten", "B06", 38.95184677, -77.00220308, 1514, 969));
        list.add(createStation("Takoma", "B07", 38.97607853, -77.0181767, 1367, 822));
        list.add(createStation("Silver Spring", "B08", 38.99394937, -77.03101783, 1342, 672));
        list.add(createStation("Forest Glen", "B09", 39.01495428, -77.04291655, 1342, 609));
        list.add(createStation("Wheaton", "B10", 39.03752714, -77.05010705, 1342, 545));
        list.add(createStation("Glenmont", "B11", 39.06178377, -77.05355736, 1342, 482));
        list.add(createStation("NoMa Gallaudet U", "B35", 38.90701621, -77.00302045, 1644, 1257));
        list.add(createStation("Metro Center", "C01", 38.89831447, -77.028078, 1286, 1371));
        list.add(createStation("McPherson Square", "C02", 38.9013328, -77.03363417, 1225, 1268));
        list.add(createStation("Farragut West", "C03", 38.90131289, -77.04069542, 1116, 1268));
        list.add(createStation("Foggy Bottom", "C04", 38.90069801, -77.05027774, 1056, 1268));
        list.add(createStation("Rosslyn", "C05", 38.8959791, -77.07090869, 861, 1375));
        list.add(createStation("Arlington Cemetery", "C06", 38.88468686, -77.06281013, 993, 1667));
        list.add(createStation("Pentagon", "C07", 38.8694627, -77.05371567, 1101, 1820));
        list.add(createStation("Pentagon City", "C08", 38.86188239, -77.05953892, 1101, 1920));
        list.add(createStation("Crystal City", "C09", 38.85790432, -77.05028981, 1148, 2005));
        list.add(createStation("National Arpt", "C10", 38.85341639, -77.04404229, 1231, 2054));
        list.add(createStation("Braddock Road", "C12", 38.81414367, -77.05366757, 1231, 2118));
        list.add(createStation("King Street", "C13", 38.80658612, -77.06081121, 1231, 2201));
        list.add(createStation("Eisenhower Avenue", "C14", 38.80042545, -77.07087439, 1249, 2298));
        list.add(createStation("Huntington", "C15", 38.79391585, -77.07520579, 1249, 2390));
        list.add(createStation("Federal Triangle", "D01", 38.89318087, -77.028132, 1286, 1450));
        list.add(createStation("Smithsonian", "D02", 38.8880187, -77.02806623, 1286, 1509));
        list.add(createStation("L'Enfant Plaza", "D03", 38.88483773, -77.02190848, 1440, 1574));
        list.add(createStation("Federal Center SW", "D04", 38.88507236, -77.01586822, 1529, 1573));
        list.add(createStation("Capitol South", "D05", 38.8850625, -77.00513942, 1608, 1573));
        list.add(createStation("Eastern Market", "D06", 38.88462226, -76.99600113, 1680, 1559));
        list.add(createStation("Potomac Avenue", "D07", 38.88126327, -76.98549532, 1722, 1517));
        list.add(createStation("Stadium Armory", "D08", 38.88670909, -76.9770889, 1807, 1498));
        list.add(createStation("Minnesota Avenue", "D09", 38.89919122, -76.94674773, 1949, 1443));
        list.add(createStation("Deanwood", "D10", 38.9081785, -76.93525678, 1995, 1397));
        list.add(createStation("Cheverly", "D11", 38.91663185, -76.91662804, 2040, 1350));
        list.add(createStation("Landover", "D12", 38.93350623, -76.89119797, 2087, 1304));
        list.add(createStation("New Carrollton", "D13", 38.94778486, -76.87184129, 2133, 1259));
        list.add(createStation("Mt Vernon Sq", "E01", 38.90643681, -77.02191438, 1440, 1285));
        list.add(createStation("Shaw", "E02", 38.91347687, -77.0219117, 1440, 1211));
        list.add(createStation("U Street", "E03", 38.9170024, -77.02749589, 1380, 1142));
        list.add(createStation("Columbia Heights", "E04", 38.92783797, -77.03255212, 1321, 1072));
        list.add(createStation("Georgia Avenue", "E05", 38.93743463, -77.0234609, 1380, 1014));
        list.add(createStation("Fort Totten", "E06", 38.95184677, -77.00220308, 1514, 969));
        list.add(createStation("West Hyattsville", "E07", 38.95504017, -76.96957668, 1591, 892));
        list.add(createStation("Prince Georges Plaza", "E08", 38.96538545, -76.95588151, 1637, 845));
        list.add(createStation("College Park", "E09", 38.97863363, -76.92812498, 1684, 798));
        list.add(createStation("Greenbelt", "E10", 39.01114586, -76.91105757, 1731, 751));
        list.add(createStation("Gallery Place", "F01", 38.89831681, -77.02191539, 1440, 1370));
        list.add(createStation("Archives", "F02", 38.89366522, -77.02191439, 1440, 1450));
        list.add(createStation("L'Enfant Plaza", "F03", 38.88483773, -77.02190848, 1440, 1574));
        list.add(createStation("Waterfront", "F04", 38.87646187, -77.01750521, 1521, 1780));
        list.add(createStation("Navy Yard", "F05", 38.87648108, -77.00508565, 1583, 1780));
        list.add(createStation("Anacostia", "F06", 38.86296312, -76.99537074, 1693, 1821));
        list.add(createStation("Congress Height", "F07", 38.8456577, -76.98851193, 1732, 1861));
        list.add(createStation("Southern Ave", "F08", 38.84108578, -76.97505414, 1789, 1894));
        list.add(createStation("Naylor Road", "F09", 38.85130138, -76.95626271, 1865, 1881));
        list.add(createStation("Suitland", "F10", 38.84396455, -76.93187016, 1913, 1928));
        list.add(createStation("Branch Avenue", "F11", 38.82644635, -76.91146422, 1960, 1975));
        list.add(createStation("Benning Road", "G01", 38.89097568, -76.93836487, 2028, 1517));
        list.add(createStation("Capitol Heights", "G02", 38.88946586, -76.91180811, 2085, 1517));
        list.add(createStation("Addison Road", "G03", 38.88674782, -76.89410791, 2142, 1517));
        list.add(createStation("Morgan Blvd", "G04", 38.89383493, -76.86807477, 2198, 1517));
        list.add(createStation("Largo Town Center", "G05", 38.90506881, -76.84203752, 2254, 1517));
        list.add(createStation("Van Dorn St", "J02", 38.79930767, -77.12911152, 922, 2250));
        list.add(createStation("Franconia-Springfield", "J03", 38.76652189, -77.16797018, 807, 2390));
        list.add(createStation("Court House", "K01", 38.89017553, -77.08713123, 782, 1438));
        list.add(createStation("Clarendon", "K02", 38.88670484, -77.0953941, 727, 1438));
        list.add(createStation("Virginia Square", "K03", 38.88336615, -77.10297729, 672, 1438));
        list.add(createStation("Ballston", "K04", 38.88218287, -77.11316884, 616, 1438));
        list.add(createStation("E Falls Church", "K05", 38.88595317, -77.15688302, 546, 1438));
        list.add(createStation("W Falls Church", "K06", 38.90078055, -77.18909482, 449, 1438));
        list.add(createStation("Dunn Loring", "K07", 38.88362514, -77.22716067, 375, 1438));
        list.add(createStation("Vienna", "K08", 38.87760112, -77.27262226, 301, 1438));
        list.add(createStation("McLean", "N01", 38.924432, -77.210295, 452, 1394));
        list.add(createStation("Tysons Corner", "N02", 38.920496, -77.222262, 414, 1355));
        list.add(createStation("Greensboro", "N03", 38.921732, -77.234607, 376, 1317));
        list.add(createStation("Spring Hill", "N04", 38.928872, -77.241472, 338, 1279));
        list.add(createStation("Wiehle-Reston East", "N06", 38.947780, -77.340270, 300, 1240));

        return list;
    }

    /**
     * Sets only name, id, latitude, longitude and map position. Every other Stop field keeps
     * whatever new Stop() gives it until set elsewhere, as the alternate id is on a tap.
     */
    protected Stop createStation(String name, String id, double latitude, double longitude, double systemMapX, double systemMapY) {
        Stop station = new Stop();
        station.setName(name);
        station.setId(id);
        station.setLatitude(latitude);
        station.setLongitude(longitude);
        station.setSystemMapX(systemMapX);
        station.setSystemMapY(systemMapY);
        return station;
    }

    /**
     * Hides the keyboard of the currently focused view
     * and clears the focus of the given {@link EditText}.
     */
    void hideKeyboard(EditText textEditor) {
        // Expects some view in the activity to have focus, because that view's window token is
        // used to hide the keyboard.
        View currentFocus = getActivity().getCurrentFocus();

        // hide the keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

        // remove focus from text field
        if (textEditor != null) {
            // The null check covers only the field; the keyboard is hidden either way.
            textEditor.clearFocus();
        }
    }
}
