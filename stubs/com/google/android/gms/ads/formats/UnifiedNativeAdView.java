// Stand-in for Google Mobile Ads (not served here): never has an ad. A plain frame that keeps the asset views registered on it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public class UnifiedNativeAdView extends NativeAdView {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad is not kept: nothing is shown or counted for it. */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
