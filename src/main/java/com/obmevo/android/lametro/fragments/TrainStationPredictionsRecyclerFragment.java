/*
 * Shows arrival predictions for one rail station in a list headed by a street-view photo and
 * colored route icons, with native ads mixed in and a menu to save or remove the station as a
 * favorite. onCreate reads the station from the arguments. onResume and pull-to-refresh ask
 * TransitApiService for predictions, and the listener callbacks store them in railPredictions.
 * setFilteredRailPredictions then narrows them to selectedRoute, sorts them by minutes and hands a
 * copy to RecyclerAdapter, which shows a header at row 0 and shifts every item down by one row.
 * Tapping a header route icon toggles selectedRoute and filters again, and a loaded native ad is
 * inserted at index 2 of the filtered list.
 */
package com.obmevo.android.lametro.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.database.DatabaseHelper;
import com.elsarel.transitapis.model.Favorite;
import com.elsarel.transitapis.model.RailPrediction;
import com.elsarel.retrofitservicegenerator.Utilities;
import com.obmevo.android.lametro.R;
import com.obmevo.android.lametro.listeners.RecyclerItemClickListener;
import com.obmevo.android.lametro.util.CropImageView;
import com.obmevo.android.lametro.util.Display;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Registers itself both as the row-click listener of the RecyclerView and as the listener that
 * receives prediction results or errors from TransitApiService.
 */
public class TrainStationPredictionsRecyclerFragment extends Fragment
        implements RecyclerItemClickListener.OnItemClickListener, TransitApiService.RailStationPredictionsListener {

    /**
     * Keys of the arguments Bundle that onCreate reads; the caller must put them in before the
     * fragment is created.
     */
    public static final String STOP_ID = "STOP_ID";
    public static final String STOP_NAME = "STOP_NAME";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String ROUTE_LIST = "ROUTE_LIST";
    public static final String ROUTE_ID = "ROUTE_ID";

    /**
     * Holds every item from the last load. When no route is selected, filteredRailPredictions is
     * this same list object, so a change to one shows in the other.
     */
    private List<Object> railPredictions = new ArrayList<>();
    /**
     * Holds the sorted and possibly route-filtered items, plus at most one ad at index 2. The
     * adapter keeps its own copy, so each change here is followed by setModels.
     */
    private List<Object> filteredRailPredictions = new ArrayList<>();

    /**
     * Route id used to filter the list and to draw its header icon opaque; null means all routes
     * are shown.
     */
    private String selectedRoute;
    private String TAG = "RailStopPredictions";

    private RecyclerAdapter adapter;

    public String stopId;
    public String stopName;
    public double latitude;
    public double longitude;
    /**
     * Comma-joined, sorted route ids served by the stop. It is seeded from the arguments and
     * rebuilt on each load, so a favorite created later from the menu stores the latest list.
     */
    public String routeList;
    /**
     * Screen width in pixels, set in onCreateView and used as the width of the street-view image
     * request.
     */
    private int screenWidth;
    /**
     * Saved favorite for stopId, or null. It is read from the database again on each load and each
     * time the menu is built.
     */
    private Favorite favorite;
    /**
     * Static, so every instance shares these; onCreate sets them from string resources before any
     * menu action can show them.
     */
    private static CharSequence FAVORITE_MADE_MESSAGE;
    private static CharSequence FAVORITE_REMOVED_MESSAGE;
    private DatabaseHelper db;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last loaded ad, kept across refreshes so that later loads insert it again instead of
     * requesting a new one.
     */
    private NativeAd nativeAd;
    private RecyclerView recyclerView;
    /**
     * These two items are shown one at a time, depending on whether the stop is already a
     * favorite.
     */
    private MenuItem menuItemMakeFavorite;
    private MenuItem menuItemRemoveFavorite;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onRailPredictionsLoaded(List<RailPrediction> predictions) {
        Log.d(TAG, "onRailPredictionsLoaded: " + predictions.size());
        railPredictions.clear();
        railPredictions.addAll(predictions);

        //collect route ids served by this stop
        Set<String> routeIds = new HashSet<>();
        // Looked up again on each load, so a favorite added or removed through the menu is picked
        // up.
        favorite = db.getFavoriteByStopId(stopId);
        if (favorite!=null && favorite.getRouteList()!=null) {
            // The regex splits on commas and consumes the spaces around them, so "801, 802" gives
            // {801, 802}. The set then drops duplicates as route ids from the predictions are
            // added.
            routeIds = new HashSet<>(Arrays.asList(favorite.getRouteList().split("\\s*,\\s*")));
        }

        for (RailPrediction prediction : predictions) {
            routeIds.add(prediction.getRouteId());
        }

        setFilteredRailPredictions();
        // Stops the pull-to-refresh spinner, whether the request came from a swipe or from
        // onResume.
        swipeRefreshLayout.setRefreshing(false);

        //save route list to favorite
        List<String> routeStringIds = new LinkedList<>();
        routeStringIds.addAll(routeIds);
        // Sorts the ids as strings, so {804, 801, 802} joins to "801,802,804". Ids of different
        // lengths sort by character, which puts "10" before "9".
        Collections.sort(routeStringIds);
        routeList = TextUtils.join(",", routeStringIds);
        // Only an existing favorite is updated. Otherwise routeList is kept in memory for a
        // favorite created later from the menu.
        if (favorite!=null) {
            favorite.setRouteList(routeList);
            db.updateFavorite(favorite);
        }

        //ad network
        loadNativeAd();
    }

    @Override
    public void onRailPredictionsError(String error) {
        railPredictions.clear();
        setFilteredRailPredictions();
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FAVORITE_MADE_MESSAGE = getResources().getString(R.string.stop_saved_to_favorites);
        FAVORITE_REMOVED_MESSAGE = getResources().getString(R.string.stop_removed_from_favorites);


        // The arguments must be set; with no arguments the reads below throw.
        final Bundle extras = getArguments();

        stopId = extras.getString(STOP_ID);
        stopName = extras.getString(STOP_NAME);
        // A missing coordinate reads as 0.0.
        latitude = extras.getDouble(LATITUDE);
        longitude = extras.getDouble(LONGITUDE);
        routeList = extras.getString(ROUTE_LIST);

        // Serves the favorite lookups made during loads, menu building and menu actions.
        db = new DatabaseHelper(getActivity());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the bus predictions layout, which must contain both recycler_view and
        // swipeRefreshLayout.
        View view = inflater.inflate(R.layout.bus_predictions_fragment, container, false);

        recyclerView =  (RecyclerView) view.findViewById(R.id.recycler_view);
        // Row taps go to onItemClick, which is empty, so only the header route icons react to taps
        // through their own listeners.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        DividerItemDecoration divider = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_line));
        recyclerView.addItemDecoration(divider);

        // Measures the whole default display, not the fragment's view.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        // enable options
        setHasOptionsMenu(true);

        //refresh control
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // A swipe reloads through the same request that onResume makes.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        initiateRefresh();
                    }
                }
        );

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts from an empty list. The adapter is built from filteredRailPredictions, so before
        // the first load it shows only the header row.
        railPredictions = new ArrayList<>();
        adapter = new RecyclerAdapter(getActivity(), filteredRailPredictions);
        recyclerView.setAdapter(adapter);
    }

    private void initiateRefresh() {
        makeWebRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh predictions each time the fragment resumes, so returning to the screen
        // reloads the data.
        makeWebRequest();

        FirebaseUtil.logScreenView(FirebaseAnalytics.getInstance(getActivity()), getActivity(), "Rail Station Predictions");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.i("Predictions","onCreateOptionsMenu");
        // getItem(0) and getItem(1) rely on stop_menu listing the make-favorite item first and the
        // remove item second.
        inflater.inflate(R.menu.stop_menu, menu);
        menuItemMakeFavorite = menu.getItem(0);
        menuItemRemoveFavorite = menu.getItem(1);
        // Reads the database each time the menu is built, so the invalidateOptionsMenu call after
        // an action flips which item is visible.
        favorite = db.getFavoriteByStopId(stopId);
        if (favorite!= null) {
            Log.i("Predictions","onCreateOptionsMenu:is favorite");
            menuItemMakeFavorite.setVisible(false);
            menuItemRemoveFavorite.setVisible(true);
        } else {
            Log.i("Predictions","onCreateOptionsMenu:is not favorite");
            menuItemMakeFavorite.setVisible(true);
            menuItemRemoveFavorite.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_make_favorite:
                // Create favorite
                Favorite favorite = new Favorite();
                favorite.setLatitude(latitude);
                favorite.setLongitude(longitude);
                favorite.setProviderId(stopId);
                favorite.setProviderName(stopName);
                favorite.setRouteList(routeList);
                favorite.setType("RAIL");
                // Places the new favorite after all the existing ones; with three saved favorites,
                // its sort order is 3.
                favorite.setSortOrder(db.getAllFavorites(null).size());
                db.createFavorite(favorite);
                try {
                    Toast.makeText(getActivity(), FAVORITE_MADE_MESSAGE, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FirebaseUtil.logFavoriteRailStopCreated(mFirebaseAnalytics, stopId, stopName);
                break;
            case R.id.action_remove_favorite:
                Favorite existingFavorite = db.getFavoriteByStopId(stopId);
                this.favorite = existingFavorite;
                // If the stop is not saved, nothing is deleted and only the menu is rebuilt.
                if (existingFavorite != null) {
                    // delete favorite
                    db.deleteFavorite(existingFavorite.getId());
                    try {
                        Toast.makeText(getActivity(), FAVORITE_REMOVED_MESSAGE, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FirebaseUtil.logFavoriteRailStopDeleted(mFirebaseAnalytics, stopId, stopName);
                }
                break;

        }
        // Rebuilds the menu after every item, including items not handled above, so the favorite
        // items reflect the current state.
        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    // region WEB REQUEST
    private void makeWebRequest() {
        // Queries the "lametro-rail" agency with the first "55_" removed from the stop id, so
        // "55_80211" becomes "80211". Results arrive through onRailPredictionsLoaded or
        // onRailPredictionsError.
        TransitApiService.getNextbusTrainPredictionsForStop(
                this, this.getContext(), "lametro-rail", stopId.replaceFirst("55_",""));
    }

    /**
     * Starts true. If reading the preference throws, the previous value stays, so a failure on the
     * first call requests no ad.
     */
    private boolean isAdFreeVersion = true;
    private void loadNativeAd() {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Defaults to false, so users without the stored flag get ads.
            isAdFreeVersion = preferences.getBoolean("AD_FREE_PURCHASED", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isAdFreeVersion) {
            // A cached ad is inserted again rather than loaded again, so one ad serves every
            // refresh.
            if (nativeAd != null) {
                insertNativeAdIntoPredictions();
            } else {
                // getContext and getString need the fragment to be attached; when it is not, no ad
                // is requested this time.
                if (isAdded()) {
                    // Accepts either native format. Whichever one loads is cached in nativeAd and
                    // inserted, and the adapter picks the view type from the ad's class.
                    AdLoader adLoader = new AdLoader.Builder(getContext(),
                            getString(R.string.admob_native_rail_prediction_unit_id))
                            .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                @Override
                                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                                    // Show the app install ad.
                                    nativeAd = ad;
                                    insertNativeAdIntoPredictions();
                                }
                            })
                            .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                                @Override
                                public void onContentAdLoaded(NativeContentAd ad) {
                                    // Show the content ad.
                                    nativeAd = ad;
                                    insertNativeAdIntoPredictions();
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    // Log the failure.
                                    Log.e(TAG,"The previous native ad failed to load. Attempting to"
                                            + " load another.");
                                }
                            })
                            .build();

                    adLoader.loadAd(new AdRequest.Builder()
                            .build());
                }
            }
        }
    }

    // endregion

    // region DATA MANAGEMENT
    private void setFilteredRailPredictions() {
        // With no route selected, the filtered list is the same object as railPredictions, not a
        // copy.
        if (selectedRoute == null) {
            filteredRailPredictions = railPredictions;
        } else {
            // Keeps only predictions whose route matches, ignoring case; ads are left out here.
            filteredRailPredictions = new ArrayList<>();
            for (Object object : railPredictions) {
                if (object instanceof RailPrediction) {
                    RailPrediction prediction = (RailPrediction) object;
                    if (selectedRoute.equalsIgnoreCase(prediction.getRouteId())) {
                        filteredRailPredictions.add(object);
                    }
                }
            }
        }
        // Takes out only the predictions, so an ad inserted earlier is removed before the next
        // insertion.
        List<RailPrediction> predictions = new ArrayList<>();
        for (Object object : filteredRailPredictions) {
            if (object instanceof RailPrediction) {
                predictions.add((RailPrediction)object);
            }
        }
        Collections.sort(predictions, new RailPredictionComparator());
        // Clears and refills in place, keeping the same list object. When that object is
        // railPredictions, that list also ends up sorted and free of ads.
        filteredRailPredictions.clear();
        for (RailPrediction prediction : predictions) {
            filteredRailPredictions.add(prediction);
        }

        //ad network
        loadNativeAd();

        // The adapter copies the list, so it must receive the new contents before
        // notifyDataSetChanged.
        adapter.setModels(filteredRailPredictions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Orders predictions by predicted minutes, ascending, so arrivals of 15, 2 and 7 minutes sort
     * to 2, 7, 15.
     */
    public class RailPredictionComparator implements Comparator<RailPrediction> {
        @Override
        public int compare(RailPrediction p1, RailPrediction p2) {
            return p1.getPredictionMins().compareTo(p2.getPredictionMins());
        }
    }

    private void insertNativeAdIntoPredictions() {

        // Returns early only when there is no ad and at most one item; every other case goes on to
        // the index check.
        if (nativeAd == null && (filteredRailPredictions == null || filteredRailPredictions.size()<=1)) {
            return;
        }

        try {
            // get(2) throws when there are fewer than three items, and the catch ignores it, so an
            // ad needs at least three items. [a, b, c] becomes [a, b, ad, c], shown in rows 1 to 4
            // under the header. If index 2 already holds an ad, nothing is added.
            if (filteredRailPredictions.get(2) instanceof RailPrediction) {
                filteredRailPredictions.add(2, nativeAd);
                adapter.setModels(filteredRailPredictions);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // endregion

    // region ADAPTER
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater mInflater;
        /**
         * The adapter's own copy of the items. Row p of the RecyclerView maps to index p-1 here,
         * because row 0 is the header.
         */
        private List<Object> mRecyclerViewItems;

        /**
         * View type ids. They must stay distinct because both getItemViewType and
         * onCreateViewHolder switch on them.
         */
        private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 2;
        private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 3;

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_PREDICTION = 1;


        public RecyclerAdapter(Context context, List<Object> predictions) {
            mInflater = LayoutInflater.from(context);
            setModels(predictions);
        }

        /**
         * Copies element by element, so later changes to the passed list are not seen until
         * setModels is called again.
         */
        public void setModels(List<Object> predictions) {
            mRecyclerViewItems = new ArrayList<>();
            for (Object prediction: predictions) {
                mRecyclerViewItems.add(prediction);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            View view;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    view = mInflater.inflate(R.layout.list_item_image_header_rail, parent, false);
                    viewHolder = new HeaderViewHolder(view);
                    break;
                case VIEW_TYPE_PREDICTION:
                    view = mInflater.inflate(R.layout.list_item_rail_prediction, parent, false);
                    viewHolder = new PredictionsViewHolder(view);
                    break;
                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_app_install, parent, false);
                    viewHolder = new NativeAppInstallAdViewHolder(view);
                    break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_content, parent, false);
                    viewHolder = new NativeContentAdViewHolder(view);
                    break;
                default:
                    // getItemViewType only returns the four types handled above, so it never leads
                    // to this branch.
                    viewHolder = null;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            Object recyclerViewItem;
            int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    // Header image height: 120 dp converted to pixels for the current screen
                    // density.
                    int dpHeight = (int) Display.convertDpToPixel(120, getActivity());
                    String streetViewUrl = "http://maps.googleapis.com/maps/api/streetview?size=" +
                            screenWidth + "x" + dpHeight + "&location=" + latitude + "," + longitude +
                            "&fov=110&pitch=20&sensor=false";

                    ((HeaderViewHolder) holder).bind(stopName, stopId, streetViewUrl);
                    break;
                case VIEW_TYPE_PREDICTION:
                    try {
                        // Subtracts one for the header, so row 3 shows item 2. Any exception while
                        // binding is swallowed, and the row keeps whatever it showed before.
                        RailPrediction prediction = (RailPrediction) mRecyclerViewItems.get(position - 1);
                        if (prediction == null) {
                            Log.i(TAG, "Position " + (position - 1) + " is null");
                        }
                        ((PredictionsViewHolder) holder).bind(prediction);
                    } catch (Exception e) {
                    }
                    break;
                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                    // Uses the same one-row offset. The cast holds because getItemViewType chose
                    // this type from the item's class.
                    recyclerViewItem = mRecyclerViewItems.get(position-1);
                    populateAppInstallAdView((NativeAppInstallAd) recyclerViewItem,
                            (NativeAppInstallAdView) holder.itemView);
                    break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                    recyclerViewItem = mRecyclerViewItems.get(position-1);
                    populateContentAdView((NativeContentAd) recyclerViewItem,
                            (NativeContentAdView) holder.itemView);
                    break;

            }

        }

        @Override
        public int getItemCount() {
            // Adds one row for the header, so an empty list still shows the header: 0 items give 1
            // row.
            return mRecyclerViewItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                // populate non-headers
                if (mRecyclerViewItems.size()>0) {
                    Object recyclerViewItem = mRecyclerViewItems.get(position-1);
                    if (recyclerViewItem instanceof NativeAppInstallAd) {
                        return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
                    } else if (recyclerViewItem instanceof NativeContentAd) {
                        return NATIVE_CONTENT_AD_VIEW_TYPE;
                    }
                }

                return VIEW_TYPE_PREDICTION;
            }

        }

        /**
         * Populates a {@link NativeAppInstallAdView} object with data from a given
         * {@link NativeAppInstallAd}.
         *
         * @param nativeAppInstallAd the object containing the ad's assets
         * @param adView          the view to be populated
         */
        private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                              NativeAppInstallAdView adView) {

            // Some assets are guaranteed to be in every NativeAppInstallAd.
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

            // Some aren't guaranteed, however, and should be checked.
            if (nativeAppInstallAd.getPrice() == null) {
                // INVISIBLE rather than GONE keeps the space of the missing asset in the layout.
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
            }

            if (nativeAppInstallAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
            }

            if (nativeAppInstallAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAppInstallAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            // Registers the ad with its view after the assets are set, so the ads SDK can track
            // clicks and impressions on it.
            adView.setNativeAd(nativeAppInstallAd);

        }

        /**
         * Populates a {@link NativeContentAdView} object with data from a given
         * {@link NativeContentAd}.
         *
         * @param nativeContentAd the object containing the ad's assets
         * @param adView          the view to be populated
         */
        private void populateContentAdView(NativeContentAd nativeContentAd,
                                           NativeContentAdView adView) {

            // Some assets are guaranteed to be in every NativeContentAd.
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
            ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

            List<NativeAd.Image> images = nativeContentAd.getImages();

            // Only the first image is shown; an ad with no images leaves the image view as it was.
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            // Some aren't guaranteed, however, and should be checked.
            NativeAd.Image logoImage = nativeContentAd.getLogo();

            if (logoImage == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }

            // Registers the ad with the populated view, as for the app install format.
            adView.setNativeAd(nativeContentAd);
        }

    }

    /**
     * Holds the station title, the street-view image and sixteen route icon slots; bind runs each
     * time the header row is rebound.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        //street view
        CropImageView streetViewImage;
        TextView stopNameTextView;


        TextView routeIcon0;
        TextView routeIcon1;
        TextView routeIcon2;
        TextView routeIcon3;
        TextView routeIcon4;
        TextView routeIcon5;
        TextView routeIcon6;
        TextView routeIcon7;
        TextView routeIcon8;
        TextView routeIcon9;
        TextView routeIcon10;
        TextView routeIcon11;
        TextView routeIcon12;
        TextView routeIcon13;
        TextView routeIcon14;
        TextView routeIcon15;

        /**
         * Holds the same sixteen views by index, so routes can be assigned to slots in a loop.
         */
        TextView[] routeIconArray = new TextView[16];

        public HeaderViewHolder(View view) {
            super(view);

            streetViewImage = (CropImageView) view.findViewById(R.id.street_view_image);
            stopNameTextView = (TextView) view.findViewById(R.id.stop_name);

            routeIcon0 = (TextView)view.findViewById(R.id.line_icon_0);
            routeIcon1 = (TextView)view.findViewById(R.id.line_icon_1);
            routeIcon2 = (TextView)view.findViewById(R.id.line_icon_2);
            routeIcon3 = (TextView)view.findViewById(R.id.line_icon_3);
            routeIcon4 = (TextView)view.findViewById(R.id.line_icon_4);
            routeIcon5 = (TextView)view.findViewById(R.id.line_icon_5);
            routeIcon6 = (TextView)view.findViewById(R.id.line_icon_6);
            routeIcon7 = (TextView)view.findViewById(R.id.line_icon_7);
            routeIcon8 = (TextView)view.findViewById(R.id.line_icon_8);
            routeIcon9 = (TextView)view.findViewById(R.id.line_icon_9);
            routeIcon10 = (TextView)view.findViewById(R.id.line_icon_10);
            routeIcon11 = (TextView)view.findViewById(R.id.line_icon_11);
            routeIcon12 = (TextView)view.findViewById(R.id.line_icon_12);
            routeIcon13 = (TextView)view.findViewById(R.id.line_icon_13);
            routeIcon14 = (TextView)view.findViewById(R.id.line_icon_14);
            routeIcon15 = (TextView)view.findViewById(R.id.line_icon_15);

            routeIconArray[0]=routeIcon0;
            routeIconArray[1]=routeIcon1;
            routeIconArray[2]=routeIcon2;
            routeIconArray[3]=routeIcon3;
            routeIconArray[4]=routeIcon4;
            routeIconArray[5]=routeIcon5;
            routeIconArray[6]=routeIcon6;
            routeIconArray[7]=routeIcon7;
            routeIconArray[8]=routeIcon8;
            routeIconArray[9]=routeIcon9;
            routeIconArray[10]=routeIcon10;
            routeIconArray[11]=routeIcon11;
            routeIconArray[12]=routeIcon12;
            routeIconArray[13]=routeIcon13;
            routeIconArray[14]=routeIcon14;
            routeIconArray[15]=routeIcon15;

        }

        /**
         * Sets the title and starts the street-view image load. It then shows one colored icon for
         * each distinct route in railPredictions, in the order the routes are first seen.
         */
        public void bind(String stopName, String stopId, String streetViewUrl) {
            stopNameTextView.setText(stopName);
            //street view

            int dpHeight = (int) Display.convertDpToPixel(120, getActivity());
            // Rebuilds the URL that was passed in, with the same size and location plus a key
            // parameter. The size is the screen width by 120 dp in pixels, for example 1080x360 on
            // a 3x screen.
            streetViewUrl = "http://maps.googleapis.com/maps/api/streetview?size=" +
                    screenWidth + "x" + dpHeight + "&location=" + latitude + "," + longitude +
                    "&fov=110&pitch=20&sensor=false&key=YOUR_API_KEY";

            // Loads through Utilities.redirect into target, whose callback sets the image and the
            // title colors.
            Picasso.with(TrainStationPredictionsRecyclerFragment.this.getActivity())
                    .load(Utilities.redirect(streetViewUrl))
                    .into(target);

            // hide all routes
            routeIcon0.setVisibility(View.GONE);
            routeIcon1.setVisibility(View.GONE);
            routeIcon2.setVisibility(View.GONE);
            routeIcon3.setVisibility(View.GONE);
            routeIcon4.setVisibility(View.GONE);
            routeIcon5.setVisibility(View.GONE);
            routeIcon6.setVisibility(View.GONE);
            routeIcon7.setVisibility(View.GONE);
            routeIcon8.setVisibility(View.GONE);
            routeIcon9.setVisibility(View.GONE);
            routeIcon10.setVisibility(View.GONE);
            routeIcon11.setVisibility(View.GONE);
            routeIcon12.setVisibility(View.GONE);
            routeIcon13.setVisibility(View.GONE);
            routeIcon14.setVisibility(View.GONE);
            routeIcon15.setVisibility(View.GONE);

            // Collects route ids from all loaded predictions, not only the filtered ones, so every
            // route keeps its icon while one route is selected.
            List<String> routeIds = new ArrayList<>();
            for (Object object : railPredictions) {
                if (object instanceof RailPrediction) {
                    RailPrediction prediction = (RailPrediction) object;
                    if(!routeIds.contains(prediction.getRouteId())) {
                        routeIds.add(prediction.getRouteId());
                    }
                }
            }

            int i = 0;
            for (final String routeId: routeIds) {
                // Only the first sixteen routes get an icon; i keeps counting past the end, and
                // the routes after the sixteenth are skipped.
                if (routeIconArray.length>i) {

                    final GradientDrawable routeIconDrawable = (GradientDrawable) routeIconArray[i].getBackground();
                    routeIconArray[i].setVisibility(View.VISIBLE);

                    // Routes 801 to 806 get their named colors; any other id stays white.
                    Integer colorId = R.color.white;
                    if (routeId.equalsIgnoreCase("806")) {
                        colorId = R.color.expo;
                    } else if (routeId.equalsIgnoreCase("805")) {
                        colorId = R.color.purple;
                    } else if (routeId.equalsIgnoreCase("804")) {
                        colorId = R.color.gold;
                    } else if (routeId.equalsIgnoreCase("803")) {
                        colorId = R.color.green;
                    } else if (routeId.equalsIgnoreCase("802")) {
                        colorId = R.color.red;
                    } else if (routeId.equalsIgnoreCase("801")) {
                        colorId = R.color.blue;
                    }
                    // Drops the first two hex digits, which are the alpha byte of an opaque color:
                    // 0xFF0000FF gives "ff0000ff" and then "0000ff".
                    String colorHex = Integer.toHexString(getResources().getColor(colorId)).substring(2);
                    Log.d("TrainPredictionsColor", routeId + " " + colorHex);

                    // selected route is drawn opaque, others slightly transparent
                    if (selectedRoute == null || !selectedRoute.equalsIgnoreCase(routeId)) {
                        // Unselected routes get the D9 alpha prefix, for example "#D90000ff",
                        // while the selected route is drawn fully opaque.
                        routeIconDrawable.setColor(Color.parseColor("#D9" + colorHex));
                    } else {
                        routeIconDrawable.setColor(Color.parseColor("#" + colorHex));
                    }


                    routeIconArray[i].setOnClickListener(
                        new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the selected route clears the filter, and tapping any other
                            // route selects it. setFilteredRailPredictions calls
                            // notifyDataSetChanged, which rebinds this header and redraws the icon
                            // alphas.
                            if (selectedRoute!=null
                                    && selectedRoute.equalsIgnoreCase(routeId)) {
                                selectedRoute = null;
                            } else {
                                selectedRoute = routeId;
                            }
                            setFilteredRailPredictions(); //will reload predictions
                        }
                    });
                }
                i++;
            }
        }

        /**
         * Picasso delivers the street-view bitmap here. On failure, or while the load is still
         * pending, the image is left unchanged.
         */
        public Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Callback is invoked with the Bitmap instance
                streetViewImage.setScaleType(ImageView.ScaleType.MATRIX);
                // CropImageView places the bitmap with MATRIX scaling and its own offset setting.
                streetViewImage.setOffset(0, 1.0f);
                streetViewImage.setImageBitmap(bitmap);

                // Palette
                try {
                    // Colors the title from the photo: the vibrant swatch is tried first, then the
                    // light muted one. The background color is passed through Display.changeAlpha
                    // with 0.8f, and the text uses the swatch's title color; with neither swatch,
                    // the title keeps its colors.
                    Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
                        public void onGenerated(Palette palette) {
                            // Use palette color

                            Palette.Swatch swatch = palette.getVibrantSwatch();
                            if (swatch != null) {
                                int bgColor = Display.changeAlpha(swatch.getRgb(), 0.8f);
                                stopNameTextView.setBackgroundColor(bgColor);
                                stopNameTextView.setTextColor(swatch.getTitleTextColor());
                            } else {
                                swatch = palette.getLightMutedSwatch();
                                if (swatch != null) {
                                    stopNameTextView.setBackgroundColor(Display.changeAlpha(swatch.getRgb(), 0.8f));
                                    stopNameTextView.setTextColor(swatch.getTitleTextColor());
                                }
                            }

                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    /**
     * One arrival row, showing the minutes until arrival, the clock time, the head sign and a dot
     * in the route's color.
     */
    private class PredictionsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutPrediction;
        TextView textViewPrediction;
        TextView textViewPredictionLocalTime;
        View itemColorButton;
        TextView textHeadSign;

        public PredictionsViewHolder(View view) {
            super(view);
            layoutPrediction = (LinearLayout)view.findViewById(R.id.layoutPrediction);
            textViewPrediction = (TextView)view.findViewById(R.id.itemPrediction);
            textViewPredictionLocalTime = (TextView)view.findViewById(R.id.itemPredictionLocalTime);
            itemColorButton = view.findViewById(R.id.itemColorButton);
            textHeadSign = (TextView)view.findViewById(R.id.itemHeadSign);
        }

        public void bind(RailPrediction prediction) {
            textViewPrediction.setText(getResources().getString(R.string.predictions_in_mins, prediction.getPredictionMins().intValue()));
            LocalDateTime localDateTime = new LocalDateTime();
            // The clock time is now plus the minutes, so at 2:50 PM a 15-minute prediction shows
            // "3:05 PM".
            localDateTime = localDateTime.plusMinutes(prediction.getPredictionMins().intValue());
            DateTimeFormatter dtf = DateTimeFormat.forPattern("h:mm a");
            textViewPredictionLocalTime.setText(dtf.print(localDateTime));
            textHeadSign.setText(prediction.getHeadSign());

            // Uses the same route-to-color mapping as the header icons; unknown routes show white.
            Integer colorId = R.color.white;
            String routeId = prediction.getRouteId();
            if (routeId.equalsIgnoreCase("806")) {
                colorId = R.color.expo;
            } else if (routeId.equalsIgnoreCase("805")) {
                colorId = R.color.purple;
            } else if (routeId.equalsIgnoreCase("804")) {
                colorId = R.color.gold;
            } else if (routeId.equalsIgnoreCase("803")) {
                colorId = R.color.green;
            } else if (routeId.equalsIgnoreCase("802")) {
                colorId = R.color.red;
            } else if (routeId.equalsIgnoreCase("801")) {
                colorId = R.color.blue;
            }

            // The background must be a GradientDrawable for this cast to succeed.
            GradientDrawable routeIconDrawable = (GradientDrawable) itemColorButton.getBackground();
            routeIconDrawable.setColor(getResources().getColor(colorId));
        }
    }

    /**
     * Registers each asset view of the inflated ad_content layout once per holder, and
     * populateContentAdView fills them on bind. The root of that layout must be a
     * NativeContentAdView.
     */
    public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {
        NativeContentAdViewHolder(View view) {
            super(view);
            NativeContentAdView adView = (NativeContentAdView) view;

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
            adView.setImageView(adView.findViewById(R.id.contentad_image));
            adView.setBodyView(adView.findViewById(R.id.contentad_body));
            adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
            adView.setLogoView(adView.findViewById(R.id.contentad_logo));
            adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        }
    }

    /**
     * Registers the asset views of the ad_app_install layout once per holder, including the
     * MediaView. populateAppInstallAdView fills them on bind, and the root of that layout must be
     * a NativeAppInstallAdView.
     */
    public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {
        NativeAppInstallAdViewHolder(View view) {
            super(view);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) view;

            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
            adView.setMediaView(mediaView);

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
            adView.setBodyView(adView.findViewById(R.id.appinstall_body));
            adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
            adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
            adView.setPriceView(adView.findViewById(R.id.appinstall_price));
            adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
            adView.setStoreView(adView.findViewById(R.id.appinstall_store));
        }
    }
    // endregion

    @Override
    public void onItemClick(View view, int position) {
    }
}
