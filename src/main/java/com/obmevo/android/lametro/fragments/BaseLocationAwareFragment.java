package com.obmevo.android.lametro.fragments;

/**
 * The location-aware base of this app's fragments. Location handling comes from the shared base.
 */
public class BaseLocationAwareFragment extends com.elsarel.userinterface.base.BaseLocationAwareFragment {

    /**
     * Loads the subclass's data. Subclasses override it and call super first.
     */
    protected void getData() {
    }
}
