package com.obmevo.android.lametro.listeners;

import android.content.Context;

/**
 * Reports single taps on RecyclerView rows by adapter position. The behaviour comes from the trip
 * planner's listener.
 */
public class RecyclerItemClickListener extends android.dixonmobility.com.tripplanner.listeners.RecyclerItemClickListener {

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
