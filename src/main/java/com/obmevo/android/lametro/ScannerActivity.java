package com.obmevo.android.lametro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obmevo.android.lametro.util.Analytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one QR code, returns the stop id in the result intent with result code 2, then closes.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler, ActivityCompat.OnRequestPermissionsResultCallback {

    private ZXingScannerView mScannerView;
    private List<BarcodeFormat> formats;
    private final String TAG = "ScannerActivity";

    private final int CAMERA_PERMISSION_CALLBACK_CODE = 101;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Only QR codes are decoded.
        formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);

        mScannerView = new ZXingScannerView(this);
        mScannerView.setFormats(formats);

        setContentView(mScannerView);
        // If permission is granted later, the activity restarts itself through
        // onRequestPermissionsResult.
        if(!userHasGrantedCameraPermission())promptUserForPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupCamera();

    }

    /**
     * Runs on every resume because onPause stops the camera. The handler is registered before the
     * camera starts.
     */
    private void setupCamera(){
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
    }
    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v( TAG, rawResult.getText() );
        Log.v( TAG, rawResult.getBarcodeFormat().toString() );

        // extract the stop id that follows "stops/" in the scanned text

        String sourceString = rawResult.getText();
        Analytics.logEvent(this,"ui_action","scanned_code",sourceString);
        // "stops/" is 6 characters. For "x/stops/12345/y" the id is "12345", and with no later
        // slash it runs to the end. If the text has no "stops/", the id starts at its beginning.
        int indexAfterStops = sourceString.contains("stops/") ? sourceString.indexOf("stops/") + 6 : 0;

        int end = sourceString.indexOf("/", indexAfterStops) > -1 ? sourceString.indexOf("/", indexAfterStops) : sourceString.length();
        String stopId = sourceString.substring(indexAfterStops,end);
        Log.v(TAG,stopId);


        Intent intent = new Intent();
        intent.putExtra(getString(R.string.stopid_from_scanner), stopId);
        // Callers must check for result code 2, not RESULT_OK.
        setResult(2, intent);
        finish();
    }


    protected void promptUserForPermission(){
        if (!userHasGrantedCameraPermission()) {
            //ask user for permission
            //ActivityCompat.shouldShowRequestPermissionRationale() returns true if a permission was denied before
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Log.i(TAG, "We need to show the user WHY we need permission");

                // Permission is requested only on the positive button. Declining closes the dialog
                // and requests nothing.
                MaterialDialog.SingleButtonCallback listener = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reached only on API 23 or later, because the check always passes below
                        // that.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CALLBACK_CODE);
                    }
                };

                new MaterialDialog.Builder(this)
                        .title(R.string.camera_permission_prompt_title)
                        .content(R.string.camera_permission_prompt_content)
                        .positiveText(R.string.agree)
                        .negativeText(R.string.disagree)
                        .onPositive(listener)
                        .show();
            } else {
                //request user for the permission
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CALLBACK_CODE);
            }
        } else {
            Log.i(TAG, "We already have CAMERA");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult : " + permissions.toString());
        switch( requestCode ) {
            case CAMERA_PERMISSION_CALLBACK_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "User granted the permission");
                    // Relaunches with the same intent, handing it this activity's caller, so
                    // onCreate rebuilds the scanner with camera access and the scan still reaches
                    // the caller. On denial nothing happens and the activity stays open.
                    startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                    finish();
                }
        }
    }

    protected boolean userHasGrantedCameraPermission(){
        // Below API 23 permissions are granted at install, so there is no runtime check.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED );
    }
}
