/*
 * Shows a RecyclerView list in which each entry is either a UnifiedNativeAd or a Stop.
 * getItemViewType picks the row type from the runtime class of the item. onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder checks the item's class again before
 * filling the row. The list is held by reference, and setModels swaps it without notifying the
 * RecyclerView.
 */
package com.obmevo.android.lametro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsarel.transitapis.model.Stop;
import com.obmevo.android.lametro.R;
import com.obmevo.android.lametro.util.admob.UnifiedNativeAdViewHolder;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Shows a list of stops in which native ads may be mixed. The adapter keeps the list it is given,
 * so changes the caller makes to that list show after a notify call.
 */
public class BusStopsNativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The value returned by getItemViewType for every item that is not a UnifiedNativeAd;
     * onCreateViewHolder compares the view type only against NATIVE_AD_VIEW_TYPE.
     */
    private static final int STOP_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;

    private final Context mContext;
    private List<Object> mRecyclerViewItems;

    public BusStopsNativeAdsAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
    }

    public void setModels(List<Object> recyclerViewItems) {
        mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an ad counts as a stop here, and onBindViewHolder casts it to Stop,
        // so the list may hold only these two kinds of object or binding throws
        // ClassCastException.
        if (mRecyclerViewItems.get(position) instanceof UnifiedNativeAd) {
            return NATIVE_AD_VIEW_TYPE;
        }
        return STOP_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new UnifiedNativeAdViewHolder(inflater.inflate(R.layout.unified_native_ad_1, parent, false));
        }
        return new StopViewHolder(inflater.inflate(R.layout.list_item_stop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mRecyclerViewItems.get(position);
        if (item instanceof UnifiedNativeAd) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) item;
            // The headline view is cast to TextView, so the ad layout's ad_headline must be a
            // TextView; only the headline text is set before setNativeAd hands the ad to the view.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) holder.itemView.findViewById(R.id.unified_native_ad_view);
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.setNativeAd(nativeAd);
        } else {
            Stop stop = (Stop) item;
            StopViewHolder stopViewHolder = (StopViewHolder) holder;
            stopViewHolder.textViewItem.setText(stop.getName());
            // The format string is read from the adapter's context, and the stop id is its single
            // argument.
            stopViewHolder.textViewStopId.setText(String.format(mContext.getResources()
                    .getString(R.string.bus_stop_with_hash_sign), stop.getId()));
        }
    }

    /**
     * Looks up the name and id views once per holder, so each bind only sets text.
     */
    static class StopViewHolder extends RecyclerView.ViewHolder {
        TextView textViewItem;
        TextView textViewStopId;

        StopViewHolder(View itemView) {
            super(itemView);
            textViewItem = (TextView) itemView.findViewById(R.id.itemName);
            textViewStopId = (TextView) itemView.findViewById(R.id.itemSub);
        }
    }
}
