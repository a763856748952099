package com.obmevo.android.lametro.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs a user action to Firebase Analytics: the category is the event name, the action and label
 * go in its parameters.
 */
public class Analytics {

    public static void logEvent(Context context, String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        FirebaseAnalytics.getInstance(context).logEvent(category, bundle);
    }
}
