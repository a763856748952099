/*
 * Shows a searchable list of bus routes from the first transit service passed in the arguments,
 * and reports the chosen route to the host activity. On each resume the search query is cleared
 * and the active service is asked for routes. Its callback replaces the full list, which the
 * adapter copies and redraws. Typing filters the full list by name or id, and the adapter animates
 * from its current rows to the filtered ones. A tap reads the route id from the filtered list at
 * the tapped row, so that list and the adapter's rows must stay in the same order.
 */
package com.obmevo.android.lametro.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.model.Route;
import com.elsarel.transitapis.transitservice.TransitService;
import com.obmevo.android.lametro.R;
import com.obmevo.android.lametro.listeners.RecyclerItemClickListener;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles display of the bus routes list - with filtering ability
 * Passes id of selected route to the host activity
 * Contains BusRouteViewHolder and BusRouteAdapter
 *
 */

public class BusRoutesRecyclerFragment extends BaseLocationAwareFragment implements SearchView.OnQueryTextListener,
        RecyclerItemClickListener.OnItemClickListener, TransitApiService.BusRoutesListener {

    private final String TAG = "BusRoutesRecycler";
    /**
     * Argument key whose value is a JSON array of TransitService objects, parsed in onCreate.
     */
    public static final String EXTRAS_TRANSITSERVICES = "EXTRAS_TRANSITSERVICES";

    private BusRouteAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Routes currently shown, in adapter order; onItemClick indexes into it by row position.
     */
    private List<Route> filteredModelList;
    /**
     * Full list of loaded routes; every filter pass starts from this, never from the filtered
     * list.
     */
    private List<Route> routes = new ArrayList<>();
    private SearchView searchView;

    /**
     * Set in onAttach from the host context; onItemClick reports selections through it.
     */
    OnRouteSelectedListener mCallback;

    private List<TransitService> transitServices;
    /**
     * The first entry of transitServices; the only service routes are requested from.
     */
    private TransitService activeTransitService;
    public BusRoutesRecyclerFragment() {
    }

    // RecyclerItemClickListener implementation
    // When user selects a route, pass in the route Id to the activity
    @Override
    public void onItemClick(View view, int position) {
        //return results to the activity
        if (searchView != null) {
            // Hides the keyboard left open by the search box before handing control to the
            // activity.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }

        // The position comes from the RecyclerView, so it is valid only while filteredModelList
        // matches the adapter's rows.
        mCallback.onRouteSelected(activeTransitService, filteredModelList.get(position).getRouteID());
    }

    // TransitApiService implementation
    @Override
    public void onRoutesLoaded(List<Route> routes) {
        Log.d("PerformanceMilestones", this.getClass().getName() + " onRoutesLoaded");
        Log.d(TAG, "TransitApis");
        Log.d(TAG, String.valueOf(routes));
        // A null or empty result keeps the current rows rather than blanking the list.
        if(routes != null && !routes.isEmpty()) {
            Log.d("BusRoutes", "Routelist has " + routes.size());
            // Both fields point at the same list; the adapter gets its own copy in setModels.
            this.routes = routes;
            filteredModelList = routes;
            adapter.setModels(filteredModelList);
            // setModels does not notify, so the full redraw is triggered here.
            adapter.notifyDataSetChanged();
            if (searchView != null) {
                searchView.clearFocus();
            }
        } else {
            Log.d("BusRoutes", "Routelist is empty");
        }
    }

    @Override
    public void onRoutesError(String errorMessage) {
        Log.d(getClass().getSimpleName(), errorMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A TypeToken is needed because generic type arguments are erased at runtime, so Gson
            // could not tell the element type from ArrayList.class alone.
            Type listOfTransitService = new TypeToken<ArrayList<TransitService>>() {}.getType();
            transitServices = new Gson().fromJson(bundle.getString(EXTRAS_TRANSITSERVICES), listOfTransitService);
            Log.d(TAG, transitServices.toString());
            // Only the first service is used; later entries are kept in transitServices but never
            // read here.
            activeTransitService = transitServices.get(0);
        }

        // Missing services are reported only as a printed stack trace, and onCreate carries on.
        if (transitServices == null || transitServices.isEmpty()) {
            try {
                throw new Exception("BusRoutesRecyclerFragment must be initialized with TransitService(s)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.bus_route_list_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Taps come back through onItemClick with the touched row's adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));

        searchView = (SearchView) rootView.findViewById(R.id.route_search);
        searchView.setOnQueryTextListener(this);
        searchView.clearFocus();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // Casting the context checks at attach time that the host implements the callback, so
            // a mismatch fails at once instead of at the first tap.
            mCallback = (OnRouteSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnRouteSelectedListener");
        }
    }

    // SearchView.OnQueryTextListener implementation (BusRouteAdapter)
    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering always runs on the full list, so deleting characters brings back rows that an
        // earlier query hid.
        filteredModelList = filter(routes, newText);
        adapter.animateTo(filteredModelList);
        // Jumps to the top so the best matches stay in view after the rows change.
        recyclerView.scrollToPosition(0);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // unused
        return false;
    }

    @Override
    /**
     * Try loading the bus routes when the user navigates back to the list.
     */
    public void onResume() {
        super.onResume();
        if (searchView != null) {
            searchView.clearFocus();
        }

        // Routes are requested again on every resume, not just the first, so returning to the list
        // reloads it.
        getRoutesFromApi();

        FirebaseUtil.logScreenView(FirebaseAnalytics.getInstance(getActivity()), getActivity(), "Bus Routes");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The adapter is built here rather than in onCreateView, and before onResume, so it exists
        // when the route callback arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        routes = new ArrayList<Route>();
        adapter = new BusRouteAdapter(getActivity(), routes);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Uses the active TransitService to get the bus routes
     */
    private void getRoutesFromApi() {
        // Clears any filter query before reloading the routes
        if (searchView != null) {
            // Passing false sets the text without submitting it.
            searchView.setQuery("", false);
        }
        try {
            // The service reports back through onRoutesLoaded or onRoutesError; exceptions thrown
            // by the call itself are only printed.
            activeTransitService.getBusRoutes(this, getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring match on name or route id, keeping input order. For example,
     * query "72" keeps a route with id "720" even when its name holds no digits. An empty query
     * matches every route.
     */
    private List<Route> filter(List<Route> models, String query) {
        query = query.toLowerCase();

        final List<Route> filteredModelList = new ArrayList<>();
        for (Route model : models) {
            final String name = model.getName().toLowerCase();
            final String id = model.getRouteID().toLowerCase();
            if (name.contains(query)) {
                filteredModelList.add(model);
            }
            else if (id.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**********************************************************************************************
     * Child classes for RecyclerView
     *********************************************************************************************/
    // RecyclerView holder
    public class BusRouteViewHolder extends RecyclerView.ViewHolder {
        TextView textViewItem;
        TextView textViewRouteId;


        public BusRouteViewHolder(View itemView) {
            super(itemView);
            textViewRouteId = (TextView) itemView.findViewById(R.id.itemRouteId);
            textViewItem = (TextView) itemView.findViewById(R.id.itemName);
        }

        /**
         * This method binds the data to the ViewHolder (UI)
         * @param item the list item
         */
        public void bind(Route item) {
            // Drops everything up to and including the first hyphen. For "720 - Wilshire", indexOf
            // gives 4, so start is 5 and " Wilshire" is shown. With no hyphen, indexOf gives -1,
            // start is 0, and the whole name is kept.
            String routeName = item.getName();
            int start = routeName.indexOf("-") + 1;
            routeName = routeName.substring(start);
            textViewItem.setText(routeName);
            textViewRouteId.setText(item.getRouteID());
            // Setting the background color of the routeId to the primary color
            try {
                // Any failure while recoloring the background, such as a failed cast, is printed
                // and the row still shows its text.
                GradientDrawable routeIdBackground = (GradientDrawable) textViewRouteId.getBackground();
                routeIdBackground.setColor(getResources().getColor(R.color.primary));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // RecyclerView adapter
    public class BusRouteAdapter extends RecyclerView.Adapter<BusRouteViewHolder> {

        private List<Route> routes;
        private final LayoutInflater mInflater;

        // Constructor passes in the data source
        public BusRouteAdapter(Context context, List<Route> models) {
            mInflater = LayoutInflater.from(context);
            // Copies the list so the adapter's changes never reach the fragment's lists.
            routes = new ArrayList<Route>(models);
        }

        // You must override onCreateViewHolder, generally you inflate a layout from the
        // XML and return the Holder
        @Override
        public BusRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflate the layout from XML and return the holder
            View routeView = mInflater.inflate(R.layout.list_item_route, parent, false);
            return new BusRouteViewHolder(routeView);
        }

        // Called by the RecyclerView to display data at a specified position
        @Override
        public void onBindViewHolder(BusRouteViewHolder holder, final int position) {
            // Get the data model based on position
            final Route currentItem = routes.get(position);
            holder.bind(currentItem);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return routes.size();
        }

        public void setModels(List<Route> models) {
            // Replaces the rows without notifying; the caller must call a notify method
            // afterwards.
            this.routes = new ArrayList<Route>(models);
        }

        /*****************  Animation Updates  ****************************/
        public Route removeItem(int position) {
            // Each edit helper changes the list and fires the matching fine-grained notification,
            // which lets the RecyclerView animate that one row.
            final Route model = routes.remove(position);
            notifyItemRemoved(position);
            return model;
        }

        public void addItem(int position, Route model) {
            routes.add(position, model);
            notifyItemInserted(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            final Route model = routes.remove(fromPosition);
            routes.add(toPosition, model);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * The order matters: removals, then additions, then moves. For rows [A,B,C] and target
         * [C,A], B is removed giving [A,C], nothing is added, then A moves from 0 to 1, giving
         * [C,A]. Matching uses contains and indexOf, so it follows Route's equality.
         */
        public void animateTo(List<Route> filteredModelList) {
            applyAndAnimateRemovals(filteredModelList);
            applyAndAnimateAdditions(filteredModelList);
            applyAndAnimateMovedItems(filteredModelList);
        }

        private void applyAndAnimateRemovals(List<Route> newModels) {
            // Walks backward so removing a row does not shift the indexes still to be visited.
            for (int i = routes.size() - 1; i >= 0; i--) {
                final Route model = routes.get(i);
                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<Route> newModels) {
            for (int i = 0, count = newModels.size(); i < count; i++) {
                final Route model = newModels.get(i);
                if (!routes.contains(model)) {
                    // Inserts at the row's target index; since all stale rows are gone, earlier
                    // target rows are already present before it.
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<Route> newModels) {
            // Walks from the end so each placed row stays fixed while earlier ones are moved in
            // front of it.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
                final Route model = newModels.get(toPosition);
                final int fromPosition = routes.indexOf(model);
                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

    }

    /**
     * Implemented by the host activity; receives the active service along with the chosen route
     * id.
     */
    public interface OnRouteSelectedListener {
        void onRouteSelected(TransitService transitService, String routeID);
    }
}
