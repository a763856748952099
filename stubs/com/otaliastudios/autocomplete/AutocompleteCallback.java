// Stand-in for com.otaliastudios:autocomplete (not served here): told when a popup item is
// clicked and when the popup shows or hides.
package com.otaliastudios.autocomplete;

import android.text.Editable;

public interface AutocompleteCallback<T> {

    /**
     * Returns true to dismiss the popup.
     */
    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
