package com.obmevo.android.lametro.adapters;

/**
 * Implemented by a view holder that is told when its row is picked up and let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
