package com.elsarel.userinterface.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;

/**
 * A fragment that receives GPS fixes through onLocationChanged while it is resumed. It asks for
 * fine location when created without it, and starts updates once the permission is granted.
 */
public class BaseLocationAwareFragment extends Fragment implements LocationListener {

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * The interval is read each time updates start, so a change applies from the next start.
     */
    protected LocationRequest mLocationRequest = LocationRequest.create().setInterval(30 * 1000);

    private LocationManager mLocationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasLocationPermission()) {
            promptUserForPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasLocationPermission()) {
            startLocationRequests();
        }
    }

    @Override
    public void onPause() {
        stopLocationRequests();
        super.onPause();
    }

    protected void promptUserForPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationRequests();
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Registers for GPS updates and passes the last known fix, if there is one, straight away.
     */
    private void startLocationRequests() {
        mLocationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mLocationRequest.getInterval(), 0, this);
        Location lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnownLocation != null) {
            onLocationChanged(lastKnownLocation);
        }
    }

    protected void stopLocationRequests() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    // Older platforms call these three; they are not used here.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
