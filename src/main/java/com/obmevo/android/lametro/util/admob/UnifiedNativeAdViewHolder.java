package com.obmevo.android.lametro.util.admob;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obmevo.android.lametro.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Holds a unified_native_ad_1 row and registers its asset views once, so binding only has to set
 * content.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdViewHolder(View view) {
        super(view);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) view.findViewById(R.id.unified_native_ad_view);

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
    }
}
