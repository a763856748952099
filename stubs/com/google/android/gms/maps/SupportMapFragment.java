// Stand-in for Google Maps (play-services-maps), which cannot draw here: a fragment whose view is the GoogleMap's plain list of views. A new
// map comes with each view; getMapAsync hands it over on the main thread once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    /** The options are not used, since nothing is drawn. */
    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(inflater.getContext());
        deliverMap();
        return map.view;
    }

    @Override
    public void onDestroyView() {
        map = null;
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        deliverMap();
    }

    /** Callbacks that are still waiting when the view is gone wait for the next view. */
    private void deliverMap() {
        if (map == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    return;
                }
                List<OnMapReadyCallback> ready = new ArrayList<>(callbacks);
                callbacks.clear();
                for (OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
