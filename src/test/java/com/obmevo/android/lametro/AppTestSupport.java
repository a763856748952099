package com.obmevo.android.lametro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/** What the tests share: the stub server, waiting for the app's answers, and finding, reading and tapping views. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** A test class's @ClassRule: the stub server runs, and the setting points the app at it, while the class's tests run. */
    public static final class StubServerRule extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() {
            server = StubServer.start();
            System.setProperty("transit.server.url", server.url());
        }

        @Override
        protected void after() {
            System.clearProperty("transit.server.url");
            server.stop();
        }

        public String url() {
            return server.url();
        }
    }

    /** Runs the main looper, as the app's answers from the stub server arrive on other threads, until a condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the view with the id in each row of the list that has one, top down; a RecyclerView is scrolled through all its rows. */
    public static List<String> column(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        int count = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : list.getChildCount();
        for (int i = 0; i < count; i++) {
            View text = (list instanceof RecyclerView ? row((RecyclerView) list, i) : list.getChildAt(i)).findViewById(id);
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The row at the position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        relayout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " size " + list.getWidth() + "x" + list.getHeight() + " children " + list.getChildCount() + " count " + list.getAdapter().getItemCount() + " laidout " + list.isLaidOut());
        return h.itemView;
    }

    public static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    public static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** A single tap: down, up, then the wait after which a tap is no double tap. */
    public static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** A tap on a list row at its centre, through its list. */
    public static void tap(View row) {
        tap((View) row.getParent(), row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
    }

    /** A GPS fix at the point, as the platform location manager delivers it. */
    public static void locationFix(Activity activity, double latitude, double longitude) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
    }
}
