// Stand-in for Google Mobile Ads (not served here): never has an ad. A plain frame that keeps the asset views registered on it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class NativeAppInstallAdView extends NativeAdView {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is never a video to play in it, so it is not kept. */
    public void setMediaView(MediaView view) {
    }

    /** The ad is not kept: nothing is shown or counted for it. */
    public void setNativeAd(NativeAppInstallAd ad) {
    }
}
