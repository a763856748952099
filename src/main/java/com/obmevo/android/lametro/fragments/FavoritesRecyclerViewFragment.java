/*
 * Shows the user's saved favorite stops from the local database as a reorderable list, drawing bus
 * stops and rail stations with separate row layouts. onCreate reads the transit services from a
 * JSON argument, and onCreateView loads the favorites, builds a matching Stop list, renumbers sort
 * orders and wires up the adapter and ItemTouchHelper. Dragging a row swaps entries in both the
 * Stop and Favorite lists and rewrites every sort order. A long-press opens an action mode whose
 * discard item deletes the remembered row. Row taps reach the host activity through the static
 * listener set in onAttach.
 */
package com.obmevo.android.lametro.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsarel.transitapis.database.DatabaseHelper;
import com.elsarel.transitapis.model.Favorite;
import com.elsarel.transitapis.model.Stop;
import com.elsarel.transitapis.transitservice.TransitService;
import com.obmevo.android.lametro.MainActivity;
import com.obmevo.android.lametro.R;
import com.obmevo.android.lametro.adapters.ItemTouchHelperAdapter;
import com.obmevo.android.lametro.adapters.ItemTouchHelperViewHolder;
import com.obmevo.android.lametro.adapters.OnStartDragListener;
import com.obmevo.android.lametro.adapters.SimpleItemTouchHelperCallback;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class FavoritesRecyclerViewFragment extends Fragment implements OnStartDragListener {

    private static final String TAG = "FavoritesRecycler";

    public final static String EXTRAS_TRANSITSERVICES = "EXTRAS_TRANSITSERVICES";

    /**
     * View-type code returned by getItemViewType for a null type, "BUS", or any type other than
     * "RAIL".
     */
    private final int TYPE_BUS_STOP = 0;

    /**
     * View-type code returned only when a stop's type equals "RAIL", ignoring case.
     */
    private final int TYPE_RAIL_STATION = 1;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Kept index-aligned with stops, so entry n in each list describes the same favorite; drag and
     * delete both rely on this.
     */
    List<Favorite> favorites;

    private DatabaseHelper db;

    private ItemTouchHelper mItemTouchHelper;

    private ActionMode mActionMode;

    /**
     * Adapter position captured when the action mode opens; deleteFavorite removes this index from
     * both lists.
     */
    private int itemLongClicked;

    /**
     * Static so the static view holder classes can index into it. The adapter holds this same list
     * object, so clearing or removing here changes what the adapter shows.
     */
    private static List<Stop> stops = new ArrayList<>();

    /**
     * Static and filled in onCreate; because it outlives any one instance, a list parsed earlier
     * stays in place when a later instance gets no arguments.
     */
    private static List<TransitService> transitServices;

    public FavoritesRecyclerViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            //handle any arguments here
            Gson gson = new Gson();
            // A TypeToken keeps the generic element type, so Gson builds TransitService objects
            // rather than untyped maps.
            Type listType = new TypeToken<ArrayList<TransitService>>(){}.getType();
            transitServices = gson.fromJson(args.getString(EXTRAS_TRANSITSERVICES), listType);
            Log.d(TAG, String.valueOf(transitServices));

        }


        // An empty list is substituted, so the loop in BusStopViewHolder.onClick runs zero times
        // instead of hitting null. The exception is only printed, and the fragment carries on.
        if (transitServices == null || transitServices.isEmpty()) {
            transitServices = new ArrayList<>();
            try {
                throw new Exception("FavoritesRecyclerViewFragment must be initialized with TransitService(s)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.favorites_card_list_fragment, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.favorites_recycler_view);
        // Fixed size tells RecyclerView that item changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        db = new DatabaseHelper(getActivity());
        favorites = db.getAllFavorites(null);
        int i = 0;
        // The static list may still hold rows from an earlier view, so it is emptied before being
        // refilled.
        stops.clear();
        // Copies each favorite into a Stop and renumbers sort orders from 1 in the order the
        // database returned them; three favorites get 1, 2 and 3, each written back at once.
        for (Favorite favorite : favorites) {

            Stop stop = new Stop();
            stop.setId(favorite.getProviderId());
            stop.setName(favorite.getProviderName());
            stop.setLatitude(favorite.getLatitude());
            stop.setLongitude(favorite.getLongitude());
            stop.setType(favorite.getType());
            stop.setRouteList(favorite.getRouteList());
            stop.setAgencyId(favorite.getAgencyId());
            stop.setAgency(favorite.getAgency());
            stops.add(stop);
            favorite.setSortOrder(++i);
            db.updateFavorite(favorite);
        }

        // The adapter gets the static list itself rather than a copy, which keeps adapter rows and
        // the fragment's stops identical.
        adapter = new FavoritesAdapter(stops, this);
        recyclerView.setAdapter(adapter);

        // The callback forwards drag moves to the adapter's onItemMove.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        return v;
    }

    @Override
    public void onResume() {

        // The adapter is null until onCreateView has run. Rebinding refreshes every visible row on
        // return.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        FirebaseUtil.logScreenView(FirebaseAnalytics.getInstance(getActivity()), getActivity(),
                "Favorites");
        super.onResume();
    }

    // Container Activity must implement this interface
    public interface OnFavoriteSelectedListener {
        public void onStopSelected(TransitService transitService, Stop stop, String searchMode);
        public void onStationSelected(String stopId, String name, double lat, double lon, String agencyId, String tag);
    }


    /**
     * Static, so the static view holders can call the host activity; it is replaced on each
     * onAttach.
     */
    static OnFavoriteSelectedListener mCallback;

    // Override onAttach to make sure that the container activity has implemented the callback
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here with a ClassCastException
            // that names the context.
            mCallback = (OnFavoriteSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFavoriteSelectedListener");
        }
    }

    private class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter{

        /**
         * The initial empty list is replaced by the constructor argument.
         */
        private List<Stop> stops = new ArrayList<>();
        private OnStartDragListener mDragStartListener;

        public FavoritesAdapter(List<Stop> data, OnStartDragListener dragStartListener) {
            this.stops = data;
            this.mDragStartListener = dragStartListener;
        }

        @Override
        public int getItemCount() {
            return stops.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null type is checked first so the equalsIgnoreCase calls below are never made on
            // null.
            if (stops.get(position).getType() == null) {
                return TYPE_BUS_STOP;
            }

            if (stops.get(position).getType().equalsIgnoreCase("BUS")) {
                return TYPE_BUS_STOP;
            } else if (stops.get(position).getType().equalsIgnoreCase("RAIL")) {
                return TYPE_RAIL_STATION;
            }
            return TYPE_BUS_STOP;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            switch (viewType) {
                case TYPE_BUS_STOP:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_stop, parent, false);
                    return new BusStopViewHolder(v);
                case TYPE_RAIL_STATION:
                    View railStation = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_train_station, parent, false);
                    return new RailStationViewHolder(railStation);
                default:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_stop, parent, false);
                    return new BusStopViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Must agree with getItemViewType, because the holder is cast to the class chosen
            // there.
            if (stops.get(position).getType() == null || stops.get(position).getType().equalsIgnoreCase("BUS")) {
                BusStopViewHolder busStopViewHolder = (BusStopViewHolder) holder;
                // Dashes get spaces, then the text is lowercased and each word capitalized: "UNION
                // STATION-GATEWAY" becomes "Union Station - Gateway".
                busStopViewHolder.textViewItem.setText(WordUtils.capitalizeFully(stops.get(position)
                        .getName().replaceAll("-", " - ").toLowerCase()));
                String stopNumber = stops.get(position).getId();
                busStopViewHolder.textViewStopId.setText(String.format(getResources()
                        .getString(R.string.bus_stop_with_hash_sign), stopNumber));
                busStopViewHolder.handleView.setVisibility(View.VISIBLE);
                // mutate() gives this row its own drawable state, so the tint does not spread to
                // other views sharing the same drawable.
                busStopViewHolder.handleView.getDrawable().mutate().setColorFilter(
                        getResources().getColor(R.color.secondaryText), PorterDuff.Mode.MULTIPLY);
                // A touch on the handle starts an ItemTouchHelper drag at once. Returning false
                // leaves the event unconsumed.
                busStopViewHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });
                busStopViewHolder.v.setOnLongClickListener(new View.OnLongClickListener() {
                    // Called when the user long-clicks on someView
                    public boolean onLongClick(View view) {
                        // Opens the delete menu for the row's position now, after any drag.
                        startActionMode(holder.getAdapterPosition());
                        return true;
                    }
                });
            } else if (stops.get(position).getType().equalsIgnoreCase("RAIL")) {
                // With no route list the loop below runs zero times and all color slots stay
                // hidden.
                List<String> routes = new ArrayList<>();
                if (stops.get(position).getRouteList() != null) {
                    String routesString = stops.get(position).getRouteList();
                    // Splits on commas with any surrounding whitespace: "801 , 804" gives ["801",
                    // "804"].
                    routes = Arrays.asList(routesString.split("\\s*,\\s*"));
                }

                RailStationViewHolder railStationViewHolder = (RailStationViewHolder) holder;

                railStationViewHolder.textViewItem.setText(WordUtils.capitalizeFully(stops.get(position)
                        .getName().replaceAll("-", " - ").toLowerCase()));

                railStationViewHolder.handleView.getDrawable().mutate().setColorFilter(
                        getResources().getColor(R.color.secondaryText), PorterDuff.Mode.MULTIPLY);
                railStationViewHolder.handleView.setVisibility(View.VISIBLE);
                railStationViewHolder.handleView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() ==
                                MotionEvent.ACTION_DOWN) {
                            mDragStartListener.onStartDrag(holder);
                        }
                        return false;
                    }
                });

                // Holders are recycled, so every slot is hidden first; otherwise colors from a
                // previously bound station would remain.
                railStationViewHolder.line_color_0.setVisibility(View.GONE);
                railStationViewHolder.line_color_1.setVisibility(View.GONE);
                railStationViewHolder.line_color_2.setVisibility(View.GONE);
                railStationViewHolder.line_color_3.setVisibility(View.GONE);
                railStationViewHolder.line_color_4.setVisibility(View.GONE);
                railStationViewHolder.line_color_5.setVisibility(View.GONE);
                int i = 0;
                // i counts every route, including unrecognized codes, which leave their slot
                // hidden: "801,999,804" shows slot 0 blue, slot 1 hidden, slot 2 gold.
                for (String route : routes) {
                    Integer colorId = null;
                    if (route.equalsIgnoreCase("806")) {
                        colorId = R.color.expo;
                    } else if (route.equalsIgnoreCase("805")) {
                        //purple
                        colorId = R.color.purple;
                    } else if (route.equalsIgnoreCase("804")) {
                        colorId = R.color.gold;
                    } else if (route.equalsIgnoreCase("803")) {
                        colorId = R.color.green;
                    } else if (route.equalsIgnoreCase("802")) {
                        colorId = R.color.red;
                    } else if (route.equalsIgnoreCase("801")) {
                        colorId = R.color.blue;
                    }
                    if (colorId != null) {
                        // Only slots 0 to 5 exist, so routes after the sixth are ignored. The
                        // background must be a GradientDrawable for the cast to succeed.
                        if (i == 0) {
                            railStationViewHolder.line_color_0.setVisibility(View.VISIBLE);
                            ((GradientDrawable)railStationViewHolder.line_color_0.getBackground()).setColor(getResources()
                                    .getColor(colorId));
                        } else if (i == 1) {
                            railStationViewHolder.line_color_1.setVisibility(View.VISIBLE);
                            ((GradientDrawable)railStationViewHolder.line_color_1.getBackground()).setColor(getResources()
                                    .getColor(colorId));
                        } else if (i == 2) {
                            railStationViewHolder.line_color_2.setVisibility(View.VISIBLE);
                            ((GradientDrawable)railStationViewHolder.line_color_2.getBackground()).setColor(getResources()
                                    .getColor(colorId));
                        } else if (i == 3) {
                            railStationViewHolder.line_color_3.setVisibility(View.VISIBLE);
                            ((GradientDrawable)railStationViewHolder.line_color_3.getBackground()).setColor(getResources()
                                    .getColor(colorId));
                        } else if (i == 4) {
                            railStationViewHolder.line_color_4.setVisibility(View.VISIBLE);
                            ((GradientDrawable)railStationViewHolder.line_color_4.getBackground()).setColor(getResources()
                                    .getColor(colorId));
                        } else if (i == 5) {
                            railStationViewHolder.line_color_5.setVisibility(View.VISIBLE);
                            ((GradientDrawable)railStationViewHolder.line_color_5.getBackground()).setColor(getResources()
                                    .getColor(colorId));
                        }
                    }
                    i++;
                }
                railStationViewHolder.v.setOnLongClickListener(new View.OnLongClickListener() {
                    // Called when the user long-clicks on someView
                    public boolean onLongClick(View view) {
                        startActionMode(holder.getAdapterPosition());
                        return true;
                    }
                });
            }

        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the two rows in the shared stops list and animates the move.
            Collections.swap(stops, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);

            // Applies the same swap to favorites so both lists stay aligned, then persists the new
            // order.
            reorderAndSaveFavorites(fromPosition, toPosition);
            return true;
        }

        /**
         * Nothing is removed here; rows are deleted only through the action mode.
         */
        @Override
        public void onItemDismiss(int position) {

        }
    }

    /**
     * Reorder and renumber all Favorites, and renumber sortOrder
     */
    public void reorderAndSaveFavorites(int fromPosition, int toPosition) {
        // Swapping the same indices keeps favorites aligned with stops. Example: moving position 2
        // to 1 in [A, B, C] gives [A, C, B], then sort orders A=1, C=2, B=3 are saved.
        Collections.swap(favorites, fromPosition, toPosition);
        int i = 0;
        for (Favorite favorite : favorites) {
            favorite.setSortOrder(++i);
            db.updateFavorite(favorite);
        }
    }

    /**
     * Drives the contextual menu opened by a long-press and tracks when it closes.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.favorites_context_menu, menu);
            return true;
        }

        //this is the method called whenever invalidate() is called
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was left unchanged.
            return false;
        }

        //this method is called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                // Deletes the row stored in itemLongClicked, then closes the mode.
                case R.id.action_discard:
                    deleteFavorite();
                    //finish() the action mode. onDestroyActionMode wil be called next
                    mode.finish();
                    return true;
            }
            return false;
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the reference lets the next long-press open a new action mode.
            mActionMode = null;

        }
    };

    /**
     * Start an ActionMode. This is used the handle the contextual menu when the use long clicks
     * an item.
     */
    private void startActionMode(int position) {

        // While a mode is open, further long-presses are ignored, so the stored position cannot
        // change under an open menu.
        if (mActionMode == null) {
            //position is the clicked item of recycler view
            itemLongClicked = position;
            // The host must be a MainActivity, or this cast throws.
            mActionMode = ((MainActivity)getActivity()).startActionMode(mActionModeCallback);

        }
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called from the drag handles; begins the drag on the touched row's holder.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public static class BusStopViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener, ItemTouchHelperViewHolder {

        public View v;
        public TextView textViewItem;
        public TextView textViewStopId;
        public ImageView handleView;

        public BusStopViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            textViewItem = (TextView) itemView.findViewById(R.id.itemName);
            textViewStopId = (TextView) itemView.findViewById(R.id.itemSub);
            handleView = (ImageView) itemView.findViewById(R.id.drag_handle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's position indexes the static stops list shared with the adapter.
            int pos = getPosition();
            // Sends the first service whose agency API code equals the stop's agency. If none
            // match, or the stop has no agency, the tap does nothing.
            for (TransitService transitService : transitServices) {
                if (stops.get(pos) != null && stops.get(pos).getAgency() != null && stops
                        .get(pos).getAgency().equals(transitService.getAgencyApiCode())) {
                    mCallback.onStopSelected(transitService, stops.get(pos), null);
                    break;
                }
            }
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    public static class RailStationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {

        public View v;
        public TextView textViewItem;

        public ImageView handleView;

        public View line_color_0;

        public View line_color_1;

        public View line_color_2;

        public View line_color_3;

        public View line_color_4;

        public View line_color_5;

        public RailStationViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            textViewItem = (TextView) itemView.findViewById(R.id.itemName);
            line_color_0 = itemView.findViewById(R.id.line_color_0);
            line_color_1 = itemView.findViewById(R.id.line_color_1);
            line_color_2 = itemView.findViewById(R.id.line_color_2);
            line_color_3 = itemView.findViewById(R.id.line_color_3);
            line_color_4 = itemView.findViewById(R.id.line_color_4);
            line_color_5 = itemView.findViewById(R.id.line_color_5);
            handleView = (ImageView) itemView.findViewById(R.id.drag_handle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getPosition();
            // Passes null for the agency id and the stop's route list string as the last argument.
            mCallback.onStationSelected(stops.get(pos).getId(), stops.get(pos).getName(), stops
                            .get(pos).getLatitude(), stops
                            .get(pos).getLongitude(), null, stops.get(pos).getRouteList());
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    //Delete a single item
    private void deleteFavorite() {

        // Looks up the stop at the long-pressed index, deletes it from the database by stop id,
        // then removes that index from both lists so they stay aligned.
        Log.i("Favorites", stops.get(itemLongClicked).getId());
        db.deleteFavoriteByStopId(stops.get(itemLongClicked).getId());
        Stop deletedStop = stops.remove(itemLongClicked);
        favorites.remove(itemLongClicked);

        // A full rebind is used, so every visible row is redrawn after the removal.
        adapter.notifyDataSetChanged();


        try {
            // These checks are case-sensitive, unlike the adapter's; a null or differently cased
            // type logs nothing.
            if ("BUS".equals(deletedStop.getType())) {
                FirebaseUtil.logFavoriteBusStopDeleted(FirebaseAnalytics.getInstance(
                        getActivity()), deletedStop.getId(), deletedStop
                        .getName());
            } else if ("RAIL".equals(deletedStop.getType())) {
                FirebaseUtil.logFavoriteRailStopDeleted(FirebaseAnalytics.getInstance(
                        getActivity()), deletedStop.getId(), deletedStop
                        .getName());
            }
        } catch (Exception e) {
            // Failures while logging analytics are printed and never undo the deletion.
            e.printStackTrace();
        }
    }
}
