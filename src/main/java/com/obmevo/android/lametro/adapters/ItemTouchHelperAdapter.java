package com.obmevo.android.lametro.adapters;

/**
 * Implemented by an adapter whose rows can be moved or dismissed through
 * SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called each time a dragged row passes another row. Returns true if the row was moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
