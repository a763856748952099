// Stand-in for Google Mobile Ads (not served here): never has an ad. The listener only ever hears of a failure.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
