/*
 * Drives MainActivity under Robolectric through its rail-line, system-map, rail-prediction,
 * trip-planner, trip-option and scanner screens, with network answers coming from the stub server
 * held by the class rule. Each test builds a fresh activity, often through open, which clicks a
 * menu item and lets the main looper run; current then reads whichever fragment sits in the
 * content container. Asynchronous loads are awaited with until on adapter counts or view states,
 * while settle moves the main looper's clock forward so posted work and fragment transactions run.
 * Many assertions read what Robolectric's shadows recorded (toasts, dialogs, logs, started
 * activities), so they depend on the clicks before them having run in order.
 */
package com.obmevo.android.lametro;

import static com.obmevo.android.lametro.AppTestSupport.column;
import static com.obmevo.android.lametro.AppTestSupport.find;
import static com.obmevo.android.lametro.AppTestSupport.locationFix;
import static com.obmevo.android.lametro.AppTestSupport.relayout;
import static com.obmevo.android.lametro.AppTestSupport.row;
import static com.obmevo.android.lametro.AppTestSupport.tap;
import static com.obmevo.android.lametro.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.dixonmobility.com.tripplanner.fragment.TripPlannerFormFragment;
import android.dixonmobility.com.tripplanner.fragment.TripPlannerRouteOptionsFragment;
import android.dixonmobility.com.tripplanner.models.googleDirections.Route;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.elsarel.transitapis.database.DatabaseHelper;
import com.elsarel.transitapis.model.Favorite;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.libraries.places.compat.ui.PlaceAutocompleteActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obmevo.android.lametro.fragments.BusStopPredictionsRecyclerFragment;
import com.obmevo.android.lametro.fragments.TrainStationPredictionsRecyclerFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's jobs 6-11 (rail lines, system map, rail predictions, trip planner, trip options, QR scanner) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRailAndTripJobsTest {
    /** The Metro Blue Line's stations (route 801 of the stub's agency 55) in the order of its first direction. */
    private static final List<String> BLUE_LINE = Arrays.asList("Downtown Long Beach Station", "Compton Station",
            "Willowbrook - Rosa Parks Station - Metro Blue Line", "Washington Station", "Pico Station",
            "7th Street / Metro Center Station - Metro Blue & Expo Lines");
    /**
     * Serves both as the name picked in the places list and as the destination text the form is
     * expected to show.
     */
    private static final String HISTORY_MUSEUM = "Natural History Museum of Los Angeles County";

    /**
     * A class rule, so one stub server serves every test here; the trip-options test points
     * transit.server.url elsewhere for a while and puts server.url() back in a finally block so
     * later requests reach the stub again.
     */
    @ClassRule
    public static final AppTestSupport.StubServerRule server = new AppTestSupport.StubServerRule();

    @Test
    public void railLinesAreListedWithTheirColoursAndAPickedLineListsItsStationsThatOpenPredictions() {
        MainActivity activity = open(R.id.action_rail_lines);
        ListView lines = railLines(activity);
        List<String> names = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        // Rows are read from the ListView's child views, so only rows that are laid out count;
        // railLines relayouts the list first so all six lines are children.
        for (int i = 0; i < lines.getChildCount(); i++) {
            names.add(((TextView) lines.getChildAt(i).findViewById(R.id.itemName)).getText().toString());
            colours.add(fillColour(lines.getChildAt(i).findViewById(R.id.itemColorButton)));
        }
        assertEquals(Arrays.asList("Metro Blue Line", "Metro Red Line", "Metro Green Line", "Metro Gold Line",
                "Metro Purple Line", "Metro Expo Line"), names);
        assertEquals(Arrays.asList(0xFF0072BC, 0xFFE3131B, 0xFF58A738, 0xFFFDB913, 0xFFA05DA5, 0xFF5BC2E7), colours);

        // Position 0 is the Blue Line, the first name asserted above; openLine waits until its
        // station adapter holds at least one item.
        RecyclerView stations = openLine(activity, lines, 0);
        assertEquals(BLUE_LINE, column(stations, R.id.itemName)); // each station once
        // The first row's subtitle carries Downtown Long Beach's stop id with a "#" in front.
        assertEquals("#55_80101", column(stations, R.id.itemSub).get(0));

        // Row 3 is Washington Station in BLUE_LINE's order; the tap replaces the content fragment
        // with that station's predictions, whose stopId is checked next.
        tap(row(stations, 3));
        TrainStationPredictionsRecyclerFragment predictions = (TrainStationPredictionsRecyclerFragment) current(activity);
        assertEquals("55_80118", predictions.stopId);
        // predictionRows waits until the adapter holds exactly 7 items before any row is read.
        RecyclerView rows = predictionRows(predictions, 7);
        assertEquals("Washington Station", column(rows, R.id.stop_name).get(0));
    }

    /** The map caps its zoom by screen density (minimum tile dpi 250): at Robolectric's default mdpi it could not reach its 1.4 station zoom. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void systemMapZoomsToTheNearestStationAndToAStationPickedBySearchAndATappedStationOpensItsPredictions() throws Exception {
        // Built directly rather than through open, because the location fix has to arrive before
        // the map screen opens so it can zoom to the nearest station.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the rider stands by Expo Park / USC Station, drawn at (1072, 1554) on the 2448 x 3168 map
        locationFix(activity, 34.0183, -118.2858);
        shadowOf(activity).clickMenuItem(R.id.action_system_map);
        settle();
        SubsamplingScaleImageView map = activity.findViewById(R.id.rail_map);
        // drawFor keeps idling and drawing until the map reports ready; a source width of 2448
        // then confirms the full map image was loaded.
        drawFor(map, () -> map.isReady());
        assertEquals(2448, map.getSWidth());
        // 700 ms of drawing on the wall clock lets the zoom animation finish; assertCentredOn then
        // needs scale 1.4 within 0.001 and a centre within 1 source pixel.
        drawForMillis(map, 700);
        assertCentredOn(map, 1072, 1554);

        EditText search = activity.findViewById(R.id.station_search_field);
        // the rider taps into the field (Robolectric's activity reports its focused view only when told)
        search.requestFocus();
        shadowOf(activity).setCurrentFocus(search);
        // Typing "union" shows the matching stations in a popup window whose content view is a
        // RecyclerView; relayout creates its view holders so column can read them.
        search.setText("union");
        settle();
        RecyclerView found = (RecyclerView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        relayout(found);
        assertEquals(Arrays.asList("Union Station - Metro Red & Purple Lines", "Union Station - Metro Gold Line"),
                column(found, R.id.station_name));
        // Position 1 is the Gold Line's Union Station; picking it re-centres the map on (1564,
        // 1309) and clears the search field.
        found.findViewHolderForAdapterPosition(1).itemView.performClick();
        drawForMillis(map, 700);
        assertCentredOn(map, 1564, 1309);
        assertEquals("", search.getText().toString());

        // a single tap on Chinatown Station, drawn at (1563, 1214)
        PointF chinatown = map.sourceToViewCoord(1563, 1214);
        tap(map, chinatown.x, chinatown.y);
        TrainStationPredictionsRecyclerFragment predictions = (TrainStationPredictionsRecyclerFragment) current(activity);
        assertEquals("55_80410", predictions.stopId);
        RecyclerView rows = predictionRows(predictions, 7);
        assertEquals("Chinatown Station", column(rows, R.id.stop_name).get(0));
    }

    @Test
    public void railStationPredictionsAreSortedFilteredByRouteIconSavedAsFavouriteAndHaveTheHeaderImage() {
        MainActivity activity = open(R.id.action_rail_lines);
        ListView lines = railLines(activity);
        // 7th Street / Metro Center is where the Blue Line (801) and the Expo Line (806) start: 3 departures each
        tap(row(openLine(activity, lines, 0), 5));
        TrainStationPredictionsRecyclerFragment fragment = (TrainStationPredictionsRecyclerFragment) current(activity);
        RecyclerView rows = predictionRows(fragment, 7);
        List<String> headSigns = column(rows, R.id.itemHeadSign);
        assertEquals(3, Collections.frequency(headSigns, "Downtown Long Beach"));
        assertEquals(3, Collections.frequency(headSigns, "Downtown Santa Monica"));
        // Equality with its own sorted copy shows the minutes ascend across both lines' departures
        // together.
        List<Integer> minutes = minutes(rows);
        List<Integer> sorted = new ArrayList<>(minutes);
        Collections.sort(sorted);
        assertEquals(sorted, minutes);

        // the first route icon is the route of the soonest train; it filters, and a second tap clears the filter
        View firstIcon = row(rows, 0).findViewById(R.id.line_icon_0);
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.line_icon_1).getVisibility());
        // settle lets the adapter rebind; the filtered list should then hold three rows, all with
        // the soonest train's head sign.
        firstIcon.performClick();
        settle();
        assertEquals(Collections.nCopies(3, headSigns.get(0)), column(rows, R.id.itemHeadSign));
        // Row 0's icon is looked up again because the rows are rebound after filtering; the second
        // tap must give back the full original head-sign column.
        row(rows, 0).findViewById(R.id.line_icon_0).performClick();
        settle();
        assertEquals(headSigns, column(rows, R.id.itemHeadSign));

        // the header's street image comes from the stub, at the size asked for: screen width x 120 dp
        ImageView header = row(rows, 0).findViewById(R.id.street_view_image);
        // Polls until the image fetched from the stub has been set on the header.
        until("street view image", () -> header.getDrawable() instanceof BitmapDrawable);
        Bitmap image = ((BitmapDrawable) header.getDrawable()).getBitmap();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, image.getWidth());
        // 120 dp turned into pixels by the display density and truncated: at density 1.0 that is
        // 120 px, at 3.0 it is 360 px.
        assertEquals((int) (120 * activity.getResources().getDisplayMetrics().density), image.getHeight());

        // A separate helper on the same context reads the favourites table that the menu action
        // writes; 55_80122 is the stop id looked up for 7th Street.
        DatabaseHelper db = new DatabaseHelper(activity);
        shadowOf(activity).clickMenuItem(R.id.action_make_favorite);
        assertEquals("Stop saved to favorites", ShadowToast.getTextOfLatestToast());
        Favorite favorite = db.getFavoriteByStopId("55_80122");
        assertEquals("7th Street / Metro Center Station - Metro Blue & Expo Lines", favorite.getProviderName());
        assertEquals("RAIL", favorite.getType());
        // Removing deletes the saved row, so the same lookup then returns null.
        shadowOf(activity).clickMenuItem(R.id.action_remove_favorite);
        assertEquals("Stop removed from favorites", ShadowToast.getTextOfLatestToast());
        assertNull(db.getFavoriteByStopId("55_80122"));
    }

    @Test
    public void tripPlannerTakesTheLocationAndAPickedDestinationShowsThemOnTheMapAndSubmitsTheChosenTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fix arrives before the planner opens, so the origin field is filled with "My Current
        // Location".
        locationFix(activity, 34.0562, -118.2365);
        shadowOf(activity).clickMenuItem(R.id.action_trip_planner);
        settle();
        assertEquals("My Current Location", text(activity, R.id.trip_planner_form_origin_text));

        // submitting without a destination only shows its message
        activity.findViewById(R.id.trip_planner_form_submit2).performClick();
        settle();
        assertEquals("Enter a destination", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof TripPlannerFormFragment);

        pickPlace(activity, R.id.trip_planner_form_destination_field, "natural history", HISTORY_MUSEUM);
        assertEquals(HISTORY_MUSEUM, text(activity, R.id.trip_planner_form_destination_text));
        LatLng origin = new LatLng(34.0562, -118.2365), destination = new LatLng(34.0171, -118.2887);
        // The map view's first child holds the drawn overlays; only children after its own first
        // are read, and any tag that is not a Marker is cast to Polyline.
        ViewGroup map = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(0);
        List<LatLng> markers = new ArrayList<>();
        List<List<LatLng>> lines = new ArrayList<>();
        for (int i = 1; i < map.getChildCount(); i++) {
            Object tag = map.getChildAt(i).getTag();
            if (tag instanceof Marker) {
                markers.add(((Marker) tag).getPosition());
            } else {
                lines.add(((Polyline) tag).getPoints());
            }
        }
        // Both markers in origin-then-destination order, and one line joining exactly those two
        // points.
        assertEquals(Arrays.asList(origin, destination), markers);
        assertEquals(Collections.singletonList(Arrays.asList(origin, destination)), lines);

        // leave after 10:30 in three days, then arrive by that time
        activity.findViewById(R.id.trip_planner_form_when_field).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View when = dialog.getCustomView();
        ((RadioButton) when.findViewById(R.id.leave_after)).performClick();
        when.findViewById(R.id.trip_planner_dialog_when_time).performClick();
        // The pickers are shown on the framework FragmentManager, so shownPicker runs its pending
        // transactions before looking them up by tag.
        TimePickerDialog timePicker = (TimePickerDialog) shownPicker(activity, "TimePickerDialog");
        find(timePicker.getView(), RadialPickerLayout.class).setTime(new Timepoint(10, 30));
        timePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        when.findViewById(R.id.trip_planner_dialog_when_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) shownPicker(activity, "DatePickerDialog");
        DateTime day = new DateTime().plusDays(3);
        // The picker counts months from 0 while Joda counts them from 1, so March (3) is passed as
        // 2.
        datePicker.onDayOfMonthSelected(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        datePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        // Built with the same Joda short format the form uses, so the expected text follows the
        // test's locale.
        String chosen = DateTimeFormat.shortDateTime().print(day.withTime(10, 30, 0, 0));
        assertEquals("Leaving", text(activity, R.id.trip_planner_when_label));
        assertEquals("at " + chosen, text(activity, R.id.trip_planner_form_when_text));
        ((RadioButton) when.findViewById(R.id.arrive_by)).performClick();
        assertEquals("Arriving", text(activity, R.id.trip_planner_when_label));
        assertEquals("by " + chosen, text(activity, R.id.trip_planner_form_when_text));
        // The positive button keeps the arrive-by choice, which is why leave_after is false in the
        // submitted arguments.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        activity.findViewById(R.id.trip_planner_form_submit2).performClick();
        settle();
        Fragment options = current(activity);
        assertTrue(options instanceof TripPlannerRouteOptionsFragment);
        Bundle args = options.getArguments();
        assertEquals(origin, new LatLng(args.getDouble("origin_address_lat"), args.getDouble("origin_address_lon")));
        assertEquals(destination, new LatLng(args.getDouble("dest_address_lat"), args.getDouble("dest_address_lon")));
        assertFalse(args.getBoolean("leave_after"));
        // The time argument is epoch millis that must rebuild exactly 10:30 on the chosen day.
        assertEquals(day.withTime(10, 30, 0, 0), new DateTime(args.getLong("time")));
    }

    @Test
    public void tripOptionsListTheStubsItinerariesAPickReachesMainActivityAndNoRouteShowsTheEmptyText() throws Exception {
        // The controller is kept so the screen can be destroyed at the end of the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_trip_planner);
        settle();
        pickPlace(activity, R.id.trip_planner_form_origin_field, "union station", "Union Station");
        pickPlace(activity, R.id.trip_planner_form_destination_field, "natural history", HISTORY_MUSEUM);
        // leaving now, submitted two minutes after the form opened, asks for now and not for tomorrow
        DateTimeUtils.setCurrentMillisOffset(120_000);
        try {
            activity.findViewById(R.id.trip_planner_form_submit2).performClick();
            settle();
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
        // A time under now plus three minutes shows the request was not pushed to the next day,
        // which would be about 24 hours ahead.
        assertTrue(current(activity).getArguments().getLong("time") < System.currentTimeMillis() + 180_000);
        RecyclerView list = current(activity).getView().findViewById(R.id.recycler_view);
        until("trip options", () -> list.getAdapter().getItemCount() > 0);

        // The expected values come from the same stub answer the screen received, not from fixed
        // literals.
        JsonArray routes = directionsAskedOfTheStub();
        assertEquals(routes.size(), list.getAdapter().getItemCount());
        List<String> startTimes = column(list, R.id.routeStartTime), durations = column(list, R.id.routeDuration);
        for (int i = 0; i < routes.size(); i++) {
            JsonObject leg = routes.get(i).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
            assertEquals("Leaves at " + leg.getAsJsonObject("departure_time").get("text").getAsString(), startTimes.get(i));
            assertEquals(leg.getAsJsonObject("duration").get("text").getAsString(), durations.get(i));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            JsonArray steps = leg.getAsJsonArray("steps");
            // Each row has 19 footprint slots, leg0 to leg18, resolved by name; a slot is visible
            // only if the route has a step for it.
            for (int step = 0; step < 19; step++) {
                View footprint = row.findViewById(id(activity, "leg" + step));
                assertEquals(step < steps.size() ? View.VISIBLE : View.GONE, footprint.getVisibility());
                // Only transit steps carry transit_details; walking steps give null and are
                // checked for visibility only.
                JsonObject transit = step < steps.size() ? steps.get(step).getAsJsonObject().getAsJsonObject("transit_details") : null;
                if (transit != null) {
                    assertEquals(transit.getAsJsonObject("line").get("short_name").getAsString(),
                            ((TextView) row.findViewById(id(activity, "leg_bus_" + step))).getText().toString());
                }
            }
        }

        // a row shows the first 19 steps of a longer route, and a rail line without colours
        String walk = ", {\"travel_mode\": \"WALKING\", \"duration\": {\"value\": 60}}";
        // The leg's 1260 seconds equal its 21 steps of 60 seconds each; the TRAM line has no
        // colour fields.
        Route longRoute = new Gson().fromJson("{\"legs\": [{\"duration\": {\"value\": 1260}, \"steps\": [{\"travel_mode\": \"TRANSIT\","
                + " \"duration\": {\"value\": 60}, \"transit_details\": {\"line\": {\"vehicle\": {\"type\": \"TRAM\"}}}}"
                + String.join("", Collections.nCopies(20, walk)) + "]}]}", Route.class);
        // A holder is created straight from the adapter and bound to the hand-built route, outside
        // the list.
        TripPlannerRouteOptionsFragment.TripPlannerRouteSummaryViewHolder holder =
                (TripPlannerRouteOptionsFragment.TripPlannerRouteSummaryViewHolder) list.getAdapter().onCreateViewHolder(list, 0);
        holder.bind(longRoute);
        // leg18, the last slot, is shown for a 21-step route, so binding stops at the slot count
        // instead of failing.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(id(activity, "leg18")).getVisibility());

        // Tapping the first option hands the pick to MainActivity, which logs a line starting
        // "Route option selected".
        tap(row(list, 0));
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("Route option selected")));

        // Griffith Observatory has no stop within walking distance
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        pickPlace(activity, R.id.trip_planner_form_destination_field, "griffith", "Griffith Observatory");
        activity.findViewById(R.id.trip_planner_form_submit2).performClick();
        settle();
        TextView empty = current(activity).getView().findViewById(R.id.empty_results_text);
        // For a destination with no routes, the empty text becomes visible and the list is hidden.
        until("empty results text", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.trip_planner_no_routes), empty.getText().toString());
        assertEquals(View.GONE, current(activity).getView().findViewById(R.id.recycler_view).getVisibility());

        // the screen destroyed while the service has not answered closes the loading dialog
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        // Port 0 takes a free port and backlog 1 keeps one pending connection; nothing ever
        // accepts or answers it, so the request hangs and the loading dialog stays up.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("transit.server.url", "http://127.0.0.1:" + silent.getLocalPort());
            activity.findViewById(R.id.trip_planner_form_submit2).performClick();
            settle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Running the lifecycle to destroy while the request is pending must dismiss the
            // dialog.
            controller.pause().stop().destroy();
            assertFalse(loading.isShowing());
        } finally {
            // Restores the stub's address for any later request in this class.
            System.setProperty("transit.server.url", server.url());
        }
    }

    @Test
    public void aScannedStopCodeOpensThatStopsPredictions() throws Exception {
        // The scan menu item starts ScannerActivity for a result; the recorded intent is reused to
        // build the scanner and to return its result.
        MainActivity activity = open(R.id.action_scan);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Camera permission is granted and a back-facing camera 0 registered with ShadowCamera, so
        // the scanner can open a camera.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        ZXingScannerView view = find(scanner.getWindow().getDecorView(), ZXingScannerView.class);
        // Reads the library's private camera wrapper by reflection; it is set once the camera is
        // opened, which until polls for.
        Field wrapper = BarcodeScannerView.class.getDeclaredField("mCameraWrapper");
        wrapper.setAccessible(true);
        until("camera", () -> get(wrapper, view) != null);
        Camera camera = ((CameraWrapper) get(wrapper, view)).mCamera;
        // the preview fills the scanner view (the library takes its viewfinder rectangle as preview pixels): portrait 480 x 640
        Camera.Size size = camera.getParameters().getPreviewSize();
        view.measure(View.MeasureSpec.makeMeasureSpec(size.height, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.width, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size.height, size.width);
        // Feeds one NV21 frame of the preview's dimensions holding a QR code of a predictions URL
        // for stop 13564.
        view.onPreviewFrame(qrFrame("https://transit.example/stops/13564/predictions", size.width, size.height), camera);
        settle();
        // The scanner finishes with result code 2, which is passed back unchanged to MainActivity
        // below.
        assertEquals(2, shadowOf(scanner).getResultCode());

        shadowOf(activity).receiveResult(scan.intent, 2, shadowOf(scanner).getResultIntent());
        // the stop search finds the scanned code; route 720 serves it in both directions: 3 arrivals each
        until("the stop's predictions", () -> current(activity) instanceof BusStopPredictionsRecyclerFragment);
        RecyclerView rows = current(activity).getView().findViewById(R.id.recycler_view);
        until("bus predictions", () -> rows.getAdapter().getItemCount() == 7);
        assertEquals("Wilshire / Western (13564)", column(rows, R.id.stop_name).get(0));

        // a code that holds only the stop number gives that number
        ScannerActivity plain = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        // Calls handleResult directly with plain text, skipping the camera; the extra's key is a
        // string resource shared with MainActivity.
        plain.handleResult(new Result("1632", null, null, BarcodeFormat.QR_CODE));
        assertEquals("1632", shadowOf(plain).getResultIntent().getStringExtra(activity.getString(R.string.stopid_from_scanner)));

        // on first use the scanner asks for the camera; granted, it starts again for the same caller
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ScannerActivity asking = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 101 is passed as the scanner would receive it; once granted, the scanner
        // finishes and starts again with FLAG_ACTIVITY_FORWARD_RESULT so its result still reaches
        // MainActivity.
        asking.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(asking.isFinishing());
        assertTrue((shadowOf(asking).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity open(int menuItem) {
        // setup runs create, start and resume; settle afterwards commits the fragment transaction
        // the menu click queued.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(menuItem);
        settle();
        return activity;
    }

    private static Fragment current(MainActivity activity) {
        // Screens are placed in android.R.id.content, so the fragment found there is the one on
        // screen.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void settle() {
        // idleFor advances the looper's clock by 50 ms and runs tasks due by then; tasks delayed
        // further stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int id(Context context, String name) {
        // getIdentifier returns 0 when the package has no id of that name.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so callers, including lambdas passed to until, need not declare
            // the checked exception.
            throw new AssertionError(e);
        }
    }

    /** The colour the row set on its circle (drawables of one resource share their state, so that gives the last row's colour). */
    private static int fillColour(View view) {
        return shadowOf((GradientDrawable) view.getBackground()).getLastSetColor();
    }

    private static ListView railLines(MainActivity activity) {
        // Waits for all six lines, then relayouts so each of them is a child view that getChildAt
        // can reach.
        ListView lines = ((ListFragment) current(activity)).getListView();
        until("rail lines", () -> lines.getAdapter().getCount() == 6);
        relayout(lines);
        return lines;
    }

    /** Picks a rail line from the list and waits for its stations. */
    private static RecyclerView openLine(MainActivity activity, ListView lines, int position) {
        // Passing the child view, position and id fires the list's item-click listener as a user
        // tap would.
        lines.performItemClick(lines.getChildAt(position), position, lines.getAdapter().getItemId(position));
        settle();
        RecyclerView stations = current(activity).getView().findViewById(R.id.recycler_view);
        until("stations", () -> stations.getAdapter().getItemCount() > 0);
        return stations;
    }

    private static RecyclerView predictionRows(Fragment predictions, int rows) {
        RecyclerView list = predictions.getView().findViewById(R.id.recycler_view);
        // An exact count, so any other number of rows keeps until waiting.
        until("rail predictions", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The minutes of each prediction row ("7 min"). */
    private static List<Integer> minutes(RecyclerView rows) {
        List<Integer> minutes = new ArrayList<>();
        for (String text : column(rows, R.id.itemPrediction)) {
            // "12 min" becomes 12; text in any other shape makes parseInt throw.
            minutes.add(Integer.parseInt(text.replace(" min", "")));
        }
        return minutes;
    }

    /** Draws the map, as the screen would, until the condition holds; its loading and animations run on the wall clock. */
    private static void drawFor(SubsamplingScaleImageView map, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass idles the main looper so posted results are delivered, draws the map onto an
        // offscreen canvas of its size and sleeps 10 ms; after 10 seconds the loop stops and the
        // final assertion fails.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            map.draw(canvas);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void drawForMillis(SubsamplingScaleImageView map, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Reuses drawFor with a clock-only condition, e.g. 700 ms of drawing whatever the map
        // does.
        drawFor(map, () -> System.currentTimeMillis() > end);
    }

    private static void assertCentredOn(SubsamplingScaleImageView map, float x, float y) {
        // Scale must be 1.4 within 0.001, centre within 1 source pixel on each axis.
        assertEquals(1.4f, map.getScale(), 1e-3f);
        assertEquals(x, map.getCenter().x, 1f);
        assertEquals(y, map.getCenter().y, 1f);
    }

    /** Drives the Places picker stand-in: types the query, waits for the stub's places and picks one by name; the result goes back to the form. */
    private static void pickPlace(MainActivity activity, int field, String query, String name) {
        // Clicking the field starts the places picker for a result; building it from the same
        // intent lets its result code and intent be handed back through receiveResult.
        activity.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PlaceAutocompleteActivity.class, request.intent).setup().get();
        find(picker.getWindow().getDecorView(), EditText.class).setText(query);
        ListView places = find(picker.getWindow().getDecorView(), ListView.class);
        until("places for " + query, () -> places.getAdapter().getCount() > 0);
        int position = 0;
        // Linear search by name; if the name is missing, getItem is asked past the end and fails.
        while (!name.equals(places.getAdapter().getItem(position))) {
            position++;
        }
        // No view is needed; the position doubles as the item id.
        places.performItemClick(null, position, position);
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** A date or time picker, shown on the framework FragmentManager. */
    private static android.app.Fragment shownPicker(Activity activity, String tag) {
        // Runs the framework manager's pending transactions and settles, so a picker just shown is
        // added; the tag is the failure message if it is not.
        activity.getFragmentManager().executePendingTransactions();
        settle();
        android.app.Fragment picker = activity.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, picker);
        return picker;
    }

    /** The Directions answer the trip options asked for (the request it logged), asked of the stub again. */
    private static JsonArray directionsAskedOfTheStub() throws Exception {
        String asked = null;
        // The last logged directions request wins; getFile keeps its path and query, which are
        // appended to the stub's base URL.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("TripPlanner")) {
            if (log.msg.contains("/maps/api/directions/")) {
                asked = log.msg;
            }
        }
        try (Reader reader = new InputStreamReader(new URL(server.url() + new URL(asked).getFile()).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("routes");
        }
    }

    /** An NV21 camera frame (grey plane, then neutral colour) with a QR code of the text in its centre. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code is a third of the shorter side: for a 640 x 480 frame, 160 pixels.
        int side = Math.min(width, height) / 3;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width x height luma bytes followed by half as many interleaved chroma bytes:
        // 640 x 480 x 3 / 2 = 460,800.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Centres the code: with a 160-wide matrix in 640 x 480, left is 240 and top is 160.
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Dark modules are written as luma 0 onto the white (255) luma plane, row by
                    // row.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        // Chroma bytes set to 128 carry no colour, leaving a grey-scale image.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }
}
