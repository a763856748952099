package com.obmevo.android.lametro.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row start a drag by itself, for example from a drag handle.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
