// Stand-in for Google Mobile Ads (not served here): never has an ad. Nothing ever makes one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();
}
