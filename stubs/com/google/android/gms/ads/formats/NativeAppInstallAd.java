// Stand-in for Google Mobile Ads (not served here): never has an ad. Nothing ever makes one.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getPrice();

    public abstract CharSequence getStore();

    public abstract Double getStarRating();

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
