/*
 * Shows the arrival predictions for one bus stop as a list: a header row with the stop name, rows
 * of predictions sorted by minutes, and one native ad row. The first arrival of a chosen route can
 * be spoken aloud, and the options menu adds or removes the stop as a favorite. onCreate decodes
 * the stop and transit service from JSON arguments. onResume and pull-to-refresh ask the service
 * for predictions, which come back through onBusPredictionsLoaded or onBusPredictionsError. Loaded
 * predictions are highlighted, queued for speech, sorted and passed to the adapter, and then an ad
 * taken from MainActivity is inserted.
 */
package com.obmevo.android.lametro.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.database.DatabaseHelper;
import com.elsarel.transitapis.model.BusStopPrediction;
import com.elsarel.transitapis.model.Favorite;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.transitservice.TransitService;
import com.obmevo.android.lametro.MainActivity;
import com.obmevo.android.lametro.R;
import com.obmevo.android.lametro.listeners.RecyclerItemClickListener;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.obmevo.android.lametro.util.admob.UnifiedNativeAdViewHolder;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class BusStopPredictionsRecyclerFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener, TextToSpeech.OnInitListener, TransitApiService.BusStopPredictionsListener {

    /**
     * Decoded in onCreate from the EXTRAS_TRANSITSERVICE JSON argument; each fetch goes through it
     * with this fragment as the listener.
     */
    private TransitService activeTransitService;

    /**
     * After a load this holds the sorted predictions plus one UnifiedNativeAd. The adapter keeps
     * its own copy made by setModels, so changes here appear only after setModels is called again.
     */
    private List<Object> busStopPredictions = new ArrayList<>();
    private BusPredictionsAdapter adapter;

    private Stop stop;
    /**
     * Route to highlight and announce; when null, no row is highlighted and nothing is spoken.
     */
    private String routeId;

    public static final String ROUTE_ID = "ROUTE_ID";
    public static final String EXTRAS_STOP = "EXTRAS_STOP";
    public static final String EXTRAS_TRANSITSERVICE = "EXTRAS_TRANSITSERVICE";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Favorite favorite;

    // Variables for TTS engine
    private TextToSpeech tts;
    /**
     * Text waiting for the TTS engine. While it is non-null, no new announcement is prepared, so
     * reloads from onResume stay silent until initiateRefresh clears it. It is saved in
     * onSaveInstanceState and restored in onActivityCreated, so recreating the fragment does not
     * repeat the announcement.
     */
    private String queuedSpeech;
    /**
     * Set in onResume from the "audio_cues" preference.
     */
    private boolean prefTTSEnabled = false;

    private String TAG = "BusStopPredictions";
    private String NATIVE_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private UnifiedNativeAd nativeAd;

    public BusStopPredictionsRecyclerFragment() {
        // Required empty public constructor
    }

    private DatabaseHelper db;
    private MenuItem menuItemMakeFavorite, menuItemRemoveFavorite;
    /**
     * Static, but refilled from string resources in every onCreate.
     */
    private static CharSequence FAVORITE_MADE_MESSAGE;
    private static CharSequence FAVORITE_REMOVED_MESSAGE;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FAVORITE_MADE_MESSAGE = getResources().getString(R.string.stop_saved_to_favorites);
        FAVORITE_REMOVED_MESSAGE = getResources().getString(R.string.stop_removed_from_favorites);

        // The arguments carry the route id, plus the TransitService and the Stop as JSON strings
        // that Gson turns back into objects.
        Bundle args = getArguments();
        if (args != null) {
            routeId = args.getString(ROUTE_ID);
            Gson gson = new Gson();
            String jsonStringTransitService = args.getString(BusStopPredictionsRecyclerFragment.EXTRAS_TRANSITSERVICE);
            activeTransitService = gson.fromJson(jsonStringTransitService, TransitService.class);
            stop = gson.fromJson(args.getString(BusStopPredictionsRecyclerFragment.EXTRAS_STOP), Stop.class);
            Log.d(TAG, activeTransitService.toString());
        }

        // Used by the options menu to look up, create and delete the favorite for this stop.
        db = new DatabaseHelper(getActivity());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.bus_predictions_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Taps are routed to onItemClick, whose body is empty.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        DividerItemDecoration dividerHorizontal = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        final Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.divider_line);
        dividerHorizontal.setDrawable(drawable);

        recyclerView.addItemDecoration(dividerHorizontal);

        // notify the system that this fragment has menu items it can add to the activity's menu
        setHasOptionsMenu(true);

        // setup swipe refreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // A pull-to-refresh starts a new fetch; the spinner is stopped in both the success and the
        // error callback.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // notify the system that this fragment has menu items it can add to the activity's menu
        setHasOptionsMenu(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // A fresh empty list gives the adapter a copy with no items, so only the header row shows
        // until the first load.
        busStopPredictions = new ArrayList<>();
        adapter = new BusPredictionsAdapter(getActivity(), busStopPredictions);
        recyclerView.setAdapter(adapter);
    }

    private void initiateRefresh() {

        // Clearing the queue lets the next load prepare and speak a new announcement, unlike the
        // automatic load in onResume.
        queuedSpeech = null;

        getPredictionsFromApi();
    }

    @Override
    public void onResume() {

        super.onResume();

        // initialize global prefTTSEnabled variable
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true, so speech stays on until the user turns the preference off.
        prefTTSEnabled = sharedPref.getBoolean("audio_cues", true);

        // Every resume fetches again; queuedSpeech is not cleared here, so coming back to the
        // screen does not repeat an announcement.
        getPredictionsFromApi();

        // log current screen to Firebase Analytics
        FirebaseUtil.logScreenView(FirebaseAnalytics.getInstance(getActivity()), getActivity(), "Bus Stop Predictions");
    }

    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        super.onSaveInstanceState(bundle);

        // Keeps the pending announcement across recreation; onActivityCreated reads it back under
        // the same key.
        bundle.putString("queuedSpeech", queuedSpeech);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            queuedSpeech = savedInstanceState.getString("queuedSpeech");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Log.i("Predictions", "onCreateOptionsMenu");
        inflater.inflate(R.menu.stop_menu, menu);

        // Depends on stop_menu's order, with "make favorite" at index 0 and "remove favorite" at
        // index 1.
        menuItemMakeFavorite = menu.getItem(0);
        menuItemRemoveFavorite = menu.getItem(1);

        // The database is checked each time the menu is built. Exactly one of the two items is
        // visible, matching whether this stop is already a favorite.
        favorite = db.getFavoriteByStopId(stop.getId());

        if (favorite != null) {
            Log.i("Predictions", "onCreateOptionsMenu:is favorite");
            menuItemMakeFavorite.setVisible(false);
            menuItemRemoveFavorite.setVisible(true);
        } else {
            Log.i("Predictions", "onCreateOptionsMenu:is not favorite");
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
                // No existing favorite is checked for here; the item is visible only when
                // onCreateOptionsMenu found none.
                db.createFavorite(Favorite.createFavoriteFromBusStop(stop));

                // An exception from showing the toast is printed rather than thrown, so the
                // analytics log and the menu rebuild still run.
                try {
                    Toast.makeText(getActivity(), FAVORITE_MADE_MESSAGE, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                FirebaseUtil.logFavoriteBusStopCreated(mFirebaseAnalytics, stop.getId(), stop.getName());

                break;
            case R.id.action_remove_favorite:
                // Looked up again to get the database id that deleteFavorite needs; if none is
                // found, nothing is deleted or logged.
                favorite = db.getFavoriteByStopId(stop.getId());

                if (favorite != null) {
                    db.deleteFavorite(favorite.getId());

                    try {
                        Toast.makeText(getActivity(), FAVORITE_REMOVED_MESSAGE, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FirebaseUtil.logFavoriteBusStopDeleted(mFirebaseAnalytics, stop.getId(), stop.getName());
                }
                break;
            default:
                break;
        }

        // Rebuilding the menu runs onCreateOptionsMenu again, which swaps the visible favorite
        // item.
        getActivity().invalidateOptionsMenu();

        return super.onOptionsItemSelected(item);
    }

    private void getPredictionsFromApi() {
        try {
            // Results return through onBusPredictionsLoaded or onBusPredictionsError; an exception
            // thrown while starting the request is only printed.
            activeTransitService.getBusStopPredictions(this, getContext(), stop.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBusPredictionsLoaded(List<BusStopPrediction> arrivals) {

        Log.d(TAG, "onBusPredictionsLoaded: " + arrivals.size());

        // Removes the previous predictions and the previous ad before the new data is added.
        busStopPredictions.clear();

        // Only the first matching prediction in the API's order is highlighted. This check runs
        // before sorting, so it is not necessarily the soonest arrival.
        boolean first = true;
        String firstArrival = null;

        for (BusStopPrediction busStopPrediction : arrivals) {

            // go through and check for first route match
            if (routeId != null && routeId.contentEquals(busStopPrediction.getRouteId())
                    && first) {
                busStopPrediction.setUIHighlighted(true);
                first = false;
            }

            // go through and prepare string to speak if needed
            if (routeId != null
                    && queuedSpeech == null
                    && prefTTSEnabled == true
                    && isAdded()
                    && routeId.contentEquals(busStopPrediction.getRouteId())
                    && firstArrival == null) {

                // The minutes choose the message. 1 uses the one-minute string and any other value
                // uses the plural one; 0 first takes the plural string and is then overwritten
                // below with the immediate message.
                if (busStopPrediction.getPredictionMins() == 1) {
                    // set 1 minute message
                    firstArrival = String.format(getString(R.string.spoken_arrival_time_one_minute),
                            routeId,
                            busStopPrediction.getPredictionMins());
                } else {
                    // set multiple minutes message
                    firstArrival = String.format(getString(R.string.spoken_arrival_time_multiple_minutes),
                            routeId,
                            busStopPrediction.getPredictionMins());
                }
                if (busStopPrediction.getPredictionMins() == 0) {
                    // set immediate arrival message
                    firstArrival = String.format(getString(R.string.spoken_arrival_time_immediate),
                            routeId);
                }

                // set String that will be used to speak arrival time
                queuedSpeech = firstArrival;

                // initialize text to speech object, releasing the one an earlier load made
                if (tts != null) tts.shutdown();
                // The engine speaks only after it calls onInit with success, which leads to
                // speakPrediction.
                tts = new TextToSpeech(getActivity(), this);
            }
        }

        // Sorting happens before the ad is inserted because the comparator casts every element to
        // BusStopPrediction. If the sort throws, the list keeps the API order.
        busStopPredictions.addAll(arrivals);
        try {
            Collections.sort(busStopPredictions, new BusPredictionComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setModels copies the list, so the ad added next by loadNativeAd needs its own setModels
        // call, made in insertNativeAdIntoPredictions.
        adapter.setModels(busStopPredictions);

        loadNativeAd();

        adapter.notifyDataSetChanged();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBusPredictionsError(String error) {
        Log.d(getClass().getSimpleName(), error);

        // On error the list empties and only the header row remains.
        busStopPredictions.clear();
        adapter.setModels(busStopPredictions);

        adapter.notifyDataSetChanged();

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onInit(int status) {
        Log.i("TTS", "onInit");
        // Speech happens only when the engine starts and US English data is present and supported.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                speakPrediction();
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    private void speakPrediction() {
        Log.i("TTS", "speakPrediction()");

        // These conditions are checked again because the preference, the queue or the attachment
        // may change between creating the engine and onInit. QUEUE_FLUSH drops anything the engine
        // is already saying.
        if (prefTTSEnabled && queuedSpeech != null && isAdded()) {
            tts.speak(queuedSpeech, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private void loadNativeAd() {
        if (getActivity() == null) {
            Log.e(TAG, "activity is null");
            return;
        }

        try {
            // The cast requires the host to be MainActivity. If the call throws, the exception is
            // printed and nativeAd keeps its value from an earlier load.
            nativeAd = ((MainActivity) getActivity()).getNativeAd(NATIVE_AD_UNIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (nativeAd != null) {
            Log.d(TAG, "nativeAd pulled successfully from MainActivity");
            insertNativeAdIntoPredictions();
        } else {
            Log.d(TAG, "nativeAd is null");
        }
    }

    private void insertNativeAdIntoPredictions() {

        if (nativeAd != null || busStopPredictions != null) {
            Log.d(TAG, "busStopPrections size = " + busStopPredictions.size());
            Log.d(TAG, "busStopPrections contents = " + busStopPredictions.toString());

            try {
                // With five predictions the ad goes to index 2, shown in row 3 after the header
                // and two predictions. With two or fewer it is appended, so [p1] becomes [p1, ad].
                if (busStopPredictions.size() > 2) {
                    busStopPredictions.add(2, nativeAd);
                } else {
                    Log.d(TAG, "Adding native ad to end of small list");
                    busStopPredictions.add(nativeAd);
                }
                Log.d(TAG, "busStopPrections contents after adding ad = " + busStopPredictions.toString());
                adapter.setModels(busStopPredictions);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Binds the header row, showing the stop name followed by its id through one formatted string
     * resource.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView stopNameTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            stopNameTextView = (TextView) itemView.findViewById(R.id.stop_name);
        }

        public void bind(Stop busStop) {

            stopNameTextView.setText(getResources().getString(
                    R.string.bus_stop_name_with_number_in_paren,
                    busStop.getName(),
                    busStop.getId()));
        }
    }

    private class PredictionsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutPrediction;
        TextView textViewPrediction;
        TextView textHeadSign;
        TextView textViewPredictionLocalTime;
        TextView textViewRouteId;

        public PredictionsViewHolder(View view) {
            super(view);

            layoutPrediction = (LinearLayout) view.findViewById(R.id.layoutPrediction);
            textViewPrediction = (TextView) view.findViewById(R.id.itemPrediction);
            textViewPredictionLocalTime = (TextView) view.findViewById(R.id.itemPredictionLocalTime);
            textViewRouteId = (TextView) view.findViewById(R.id.itemRouteId);
            textHeadSign = (TextView) view.findViewById(R.id.itemHeadSign);
        }

        public void bind(BusStopPrediction prediction) {

            textViewPrediction.setText(getResources().getString(R.string.predictions_in_mins, prediction.getPredictionMins()));
            textHeadSign.setText(prediction.getHeadSign());

            // The clock time is the device's current time plus the predicted minutes; at 2:50 PM
            // with 12 minutes, "h:mm a" shows "3:02 PM".
            LocalDateTime predictionLocalDateTime = new LocalDateTime().plusMinutes(prediction.getPredictionMins());

            DateTimeFormatter fmt = DateTimeFormat.forPattern("h:mm a");
            textViewPredictionLocalTime.setText(fmt.print(predictionLocalDateTime));

            textViewRouteId.setText(prediction.getRouteId());

            // The route badge's background must be a GradientDrawable; its color is set to primary
            // on every bind.
            GradientDrawable routeIdBackground = (GradientDrawable) textViewRouteId.getBackground();
            routeIdBackground.setColor(getResources().getColor(R.color.primary));
        }
    }

    /**
     * Row 0 is always the header, and row n shows mRecyclerViewItems element n-1, which may be a
     * prediction or the ad.
     */
    public class BusPredictionsAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> mRecyclerViewItems;

        private final LayoutInflater mInflater;

        /**
         * Values returned by getItemViewType and switched on in both onCreateViewHolder and
         * onBindViewHolder.
         */
        private static final int NATIVE_AD_VIEW_TYPE = 5;
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_PREDICTION = 1;

        public BusPredictionsAdapter(Context context, List<Object> models) {
            super();
            mInflater = LayoutInflater.from(context);
            setModels(models);
        }

        /**
         * Copies element by element into a new list, so later changes to the caller's list are not
         * seen until setModels is called again.
         */
        public void setModels(List<Object> models) {

            mRecyclerViewItems = new ArrayList<>();

            for (Object object : models) {
                mRecyclerViewItems.add(object);
            }

            return;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;

            switch (viewType) {
                case NATIVE_AD_VIEW_TYPE:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.unified_native_ad_1, parent, false);
                    return new UnifiedNativeAdViewHolder(view);
                case VIEW_TYPE_HEADER:
                    view = mInflater.inflate(R.layout.list_item_image_header, parent, false);
                    return new HeaderViewHolder(view);
                case VIEW_TYPE_PREDICTION:
                    view = mInflater.inflate(R.layout.list_item_prediction, parent, false);
                    return new PredictionsViewHolder(view);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(
                RecyclerView.ViewHolder holder,
                int position) {

            int viewType = getItemViewType(position);

            switch (viewType) {
                case NATIVE_AD_VIEW_TYPE:

                    // position - 1 maps the row to the list index, skipping the header.
                    populateUnifiedNativeAdView((UnifiedNativeAd)mRecyclerViewItems.get(position - 1), (UnifiedNativeAdView) holder.itemView.findViewById(R.id.unified_native_ad_view));
                    break;
                case VIEW_TYPE_HEADER:
                    ((HeaderViewHolder) holder).bind(stop);
                    break;
                case VIEW_TYPE_PREDICTION:


                    // If the element is not a BusStopPrediction, the cast fails and the message is
                    // logged, leaving the row unbound.
                    try {

                        BusStopPrediction currentBusStopPrediction = (BusStopPrediction) mRecyclerViewItems.get(position - 1);

                        ((PredictionsViewHolder) holder).bind(currentBusStopPrediction);

                    } catch (Exception e) {
                        Log.i("BusPredictionsRecycler", e.getMessage());
                    }
                    break;
            }
        }

        /**
         * Example: three predictions plus the ad give four items and five rows.
         */
        @Override
        public int getItemCount() {
            // one extra row for the header
            return mRecyclerViewItems.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {

            // position - 1 because the header occupies position 0
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else if (mRecyclerViewItems.size() > 0 && mRecyclerViewItems.get(position - 1) instanceof UnifiedNativeAd) {
                return NATIVE_AD_VIEW_TYPE;
            } else {
                return VIEW_TYPE_PREDICTION;
            }
        }

        /**
         * Populates a {@link UnifiedNativeAdView} object with data from a given
         * {@link UnifiedNativeAd}.
         *
         * @param nativeAd the object containing the ad's assets
         * @param adView   the view to be populated
         */
        private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

            // Hide ad assets that are not shown.
            adView.getIconView().setVisibility(View.GONE);
            // The icon, body, price, store and star rating views are collapsed so they take up no
            // space.
            adView.getBodyView().setVisibility(View.GONE);
            adView.getPriceView().setVisibility(View.GONE);
            adView.getStoreView().setVisibility(View.GONE);
            adView.getStarRatingView().setVisibility(View.GONE);

            // INVISIBLE hides the headline but keeps its space, so the layout does not shift when
            // an ad has no headline.
            if (nativeAd.getHeadline() == null) {
                adView.getHeadlineView().setVisibility(View.INVISIBLE);
            } else {
                adView.getHeadlineView().setVisibility(View.VISIBLE);
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            }

            // This overrides the earlier GONE, so the body keeps its layout space while staying
            // hidden.
            adView.getBodyView().setVisibility(View.INVISIBLE);

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // Attaches the ad to the view so the Mobile Ads SDK can handle it after the asset
            // views are filled.
            adView.setNativeAd(nativeAd);
        }
    }

    /**
     * Orders predictions by ascending minutes; both arguments are cast to BusStopPrediction, so
     * this runs before the ad is in the list.
     */
    public class BusPredictionComparator implements Comparator<Object> {
        @Override
        public int compare(Object object1, Object object2) {
            return ((BusStopPrediction) object1).getPredictionMins().compareTo(
                    ((BusStopPrediction) object2).getPredictionMins());
        }
    }

}
