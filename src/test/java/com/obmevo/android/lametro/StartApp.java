package com.obmevo.android.lametro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command, not a test (surefire runs it only when asked for by name): starts the stub
 * server, points the app at it through the setting, launches MainActivity, opens the screen named
 * by -Dscreen (a menu item: favorites, nearby, bus_routes, rail_lines, system_map, trip_planner),
 * prints the text on the screen and writes a screenshot to -Dscreenshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("transit.server.url", server.url());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            String screen = System.getProperty("screen", "favorites");
            shadowOf(activity).clickMenuItem(activity.getResources()
                    .getIdentifier("action_" + screen, "id", activity.getPackageName()));
            // the rider stands at Wilshire / Western
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(34.0619);
            location.setLongitude(-118.3090);
            location.setTime(System.currentTimeMillis());
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            // answers arrive and images (the system map) load while the screen is drawn
            for (int i = 0; i < 30; i++) {
                shadowOf(locationManager).simulateLocation(location);
                shadowOf(Looper.getMainLooper()).idle();
                draw(root, bitmap);
                Thread.sleep(100);
            }

            System.out.println("=== " + activity.getTitle() + " (" + screen + ") ===");
            printTexts(root);
            draw(root, bitmap);
            File file = new File(System.getProperty("screenshot", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            System.clearProperty("transit.server.url");
            server.stop();
        }
    }

    private static void draw(View root, Bitmap bitmap) {
        root.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        root.draw(new Canvas(bitmap));
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
