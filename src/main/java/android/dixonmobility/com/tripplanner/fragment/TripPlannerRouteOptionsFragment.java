/*
 * Requests transit directions between two coordinates passed as fragment arguments and lists the
 * returned routes, one row per route. Each row shows the first leg's start time and duration above
 * a strip of coloured segments whose widths follow each step's share of the trip. onAttach takes
 * the host activity as the selection callback. onCreateView builds an empty list, reads the
 * arguments and starts an asynchronous request. The Retrofit callback then replaces the adapter's
 * data or shows a message, and a tapped row's Route is passed to the host.
 */
package android.dixonmobility.com.tripplanner.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.dixonmobility.com.tripplanner.R;
import android.dixonmobility.com.tripplanner.listeners.RecyclerItemClickListener;
import android.dixonmobility.com.tripplanner.models.googleDirections.GoogleDirectionsResponse;
import android.dixonmobility.com.tripplanner.models.googleDirections.Leg;
import android.dixonmobility.com.tripplanner.models.googleDirections.Route;
import android.dixonmobility.com.tripplanner.models.googleDirections.Step;
import android.dixonmobility.com.tripplanner.util.Display;
import android.dixonmobility.com.tripplanner.web.GoogleApiInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsarel.retrofitservicegenerator.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripPlannerRouteOptionsFragment extends Fragment implements RecyclerItemClickListener.OnItemClickListener
{
    /**
     * Assigned in onAttach from the host activity and used only in onItemClick, so taps rely on
     * the fragment being attached.
     */
    OnRouteOptionSelectedListener mCallback;
    private RecyclerView recyclerView;
    private TripPlannerRouteAdapter adapter;
    /**
     * Holds the routes in row order so a tapped position indexes the same Route the adapter shows;
     * the response callback replaces the whole list rather than editing it.
     */
    private List<Route> routeOptions;
    private TextView emptyResultsMessage;
    private String destinationName;
    private ProgressDialog progressDialog;
    /**
     * Kept as a field so onDestroy can cancel the request if it is still running when the fragment
     * goes away.
     */
    private Call<GoogleDirectionsResponse> call;

    /**
     * Floors for a segment's layout weight, applied in bind after the step's percentage of the leg
     * is computed. A bus step worth 5 percent is widened to 16, and a walking step worth 2 percent
     * is widened to 3.
     */
    private final float MIN_WALKING_LEG_WEIGHT = 3F;
    private final float MIN_BUS_LEG_WEIGHT = 16F;
    private final float MIN_RAIL_LEG_WEIGHT = 6F;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This fragment adjusts the options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Starts empty so the adapter reports zero rows until the directions response arrives.
        routeOptions = new ArrayList<>();

        View view = inflater.inflate(R.layout.trip_planner_route_options, container, false);

        emptyResultsMessage = (TextView) view.findViewById(R.id.empty_results_text);

        // Configure recyclerview display
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Setup recyclerview adapter/listeners
        adapter = new TripPlannerRouteAdapter(getActivity(), routeOptions);
        recyclerView.setAdapter(adapter);
        // Taps on rows reach onItemClick with the row position, which is used as an index into
        // routeOptions.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));

        // Bundle.getDouble and getLong return 0 when a key is absent, so a missing coordinate is
        // sent as 0.0 rather than failing.
        Bundle bundle = getArguments();
        Double originAddressLat = bundle.getDouble("origin_address_lat");
        Double originAddressLon = bundle.getDouble("origin_address_lon");

        Double destAddressLat = bundle.getDouble("dest_address_lat");
        Double destAddressLon = bundle.getDouble("dest_address_lon");

        boolean leaveAfter = bundle.getBoolean("leave_after");
        // Passed on unchanged; makeWebRequest divides it by 1000 before sending it, so 1,500,000
        // is sent as "1500".
        Long time = bundle.getLong("time");
        destinationName = bundle.getString("destination_name");


        // The request is only queued here, so the visibility changes below run before any
        // response. The list is shown and the message hidden while loading.
        makeWebRequest(originAddressLat, originAddressLon, destAddressLat, destAddressLon, leaveAfter, time);

        emptyResultsMessage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        return view;
    }



    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; any other host fails here with a
            // ClassCastException naming the activity.
            mCallback = (OnRouteOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRouteOptionSelectedListener");
        }
    }




    @Override
    public void onDestroy()
    {
        // A request still running is cancelled and its dialog closed with the screen.
        if (call != null) call.cancel();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }


    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void makeWebRequest(Double originAddressLat, Double originAddressLon, Double destAddressLat, Double destAddressLon, boolean leaveAfter, Long time)
    {
        // ProgressDialog.show already displays the dialog. It is dismissed in both callbacks and
        // again in onDestroy.
        progressDialog  = ProgressDialog.show(getActivity(), getString(R.string.loading), getString(R.string.getting_your_information));
        progressDialog.show();

        // ServiceGenerator supplies the Retrofit implementation of GoogleApiInterface for this
        // context.
        GoogleApiInterface service = ServiceGenerator.createService(GoogleApiInterface.class, getContext());

        if(leaveAfter)
        {
            // leaveAfter only chooses which interface method is called; every argument is built
            // the same way in both branches. Coordinates are joined as "lat,lon", so 40.5 and
            // -75.25 become "40.5,-75.25".
            call = service.getDirectionsForDepartureTime("https://maps.googleapis.com/maps/api/directions/json",
                    Double.toString(originAddressLat) + "," + Double.toString(originAddressLon),
                    Double.toString(destAddressLat) + "," + Double.toString(destAddressLon),
                    "true",
                    "transit",
                    Long.toString(time/1000),
                    "true",
                    "us",
                    getResources().getString(R.string.trip_planner_api_key));
        }
        else
        {
            call = service.getDirectionsForArrivalTime("https://maps.googleapis.com/maps/api/directions/json",
                    Double.toString(originAddressLat) + "," + Double.toString(originAddressLon),
                    Double.toString(destAddressLat) + "," + Double.toString(destAddressLon),
                    "true",
                    "transit",
                    Long.toString(time/1000),
                    "true",
                    "us",
                    getResources().getString(R.string.trip_planner_api_key));
        }

        Log.d("TripPlanner", call.request().url().toString());

        // enqueue runs the call in the background; Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<GoogleDirectionsResponse>() {
            @Override
            public void onResponse(Call<GoogleDirectionsResponse> call, Response<GoogleDirectionsResponse> response)
            {

                // The dialog is closed first so it disappears whatever the outcome.
                progressDialog.dismiss();
                // A response with no body, a null route list or an empty list is treated the same
                // as no result and shows the empty message.
                if (response != null && response.body() != null && response.body().getRoutes() != null && !response.body().getRoutes().isEmpty())
                {
                    // The field takes the response's list, so onItemClick indexes the same routes,
                    // in the same order, that the adapter copies below.
                    routeOptions = response.body().getRoutes();

                    Log.d("TripPlannerRoutes", routeOptions.toString());

                    emptyResultsMessage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // A fresh empty list keeps the row count at zero and removes rows left from an
                    // earlier result.
                    routeOptions = new ArrayList<>();
                    emptyResultsMessage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                // setModels only swaps in a copy without notifying the RecyclerView, so
                // notifyDataSetChanged is needed for the rows to redraw.
                adapter.setModels(routeOptions);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<GoogleDirectionsResponse> call, Throwable t)
            {
                // On failure the message says so in place of the list.
                progressDialog.dismiss();
                Log.d("TripPlannerError", String.valueOf(t.getMessage()));
                // The message view is reused for errors by replacing its text with the error
                // string before showing it.
                emptyResultsMessage.setText(R.string.error_retrieving_data);
                emptyResultsMessage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

    }



    @Override
    public void onItemClick(View view, int position)
    {
        // Notify the host of the route option that was clicked.
        Log.d("TripPlanner", routeOptions.get(position).toString());
        // Position comes from the item touch listener and is assumed to be within routeOptions;
        // the selected Route goes to the host.
        mCallback.onRouteOptionSelected(routeOptions.get(position));
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        try
        {
            // Hides the first two items of whatever menu the host built. A menu with fewer items
            // throws, and the exception is printed and skipped so super still runs.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Creates the RecyclerView adapter for the list of route options
     */
    public class TripPlannerRouteAdapter extends RecyclerView.Adapter<TripPlannerRouteSummaryViewHolder>
    {
        private final LayoutInflater mInflater;
        /**
         * At construction this is the fragment's own list object; after the first setModels it is
         * a private copy.
         */
        private List<Route> routes;

        public TripPlannerRouteAdapter(Context context, List<Route> routes)
        {
            mInflater = LayoutInflater.from(context);
            this.routes = routes;
        }

        @Override
        public TripPlannerRouteSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = mInflater.inflate(R.layout.list_item_trip_planner_route_summary, parent, false);
            return new TripPlannerRouteSummaryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(TripPlannerRouteSummaryViewHolder holder, int position)
        {
            // All drawing for a row happens in the holder's bind, using the Route at this
            // position.
            holder.bind(routes.get(position));
        }

        @Override
        public int getItemCount()
        {
            return routes.size();
        }

        public void setModels(List<Route> models)
        {
            // Copying means later changes to the caller's list do not change what the adapter
            // shows until setModels is called again.
            routes = new ArrayList<>(models);
        }


    }


    /**
     * A non-static inner class, so bind can reach the enclosing fragment's getResources and
     * getActivity; binding therefore needs the fragment attached to an activity.
     */
    public class TripPlannerRouteSummaryViewHolder extends RecyclerView.ViewHolder
    {
        TextView textViewStartTime;
        TextView textViewDuration;

        /**
         * Nineteen fixed footprint slots. Slot i pairs frame legi, icon legiconi and text legBusi,
         * and bind walks all three in step by index.
         */
        FrameLayout leg0, leg1, leg2, leg3, leg4, leg5, leg6, leg7, leg8, leg9, leg10, leg11, leg12, leg13, leg14, leg15, leg16, leg17, leg18;
        TextView legBus0, legBus1, legBus2, legBus3, legBus4, legBus5, legBus6, legBus7, legBus8, legBus9, legBus10, legBus11, legBus12, legBus13, legBus14, legBus15, legBus16, legBus17, legBus18;
        ImageView legicon0, legicon1, legicon2, legicon3, legicon4, legicon5, legicon6, legicon7, legicon8, legicon9, legicon10, legicon11, legicon12, legicon13, legicon14, legicon15, legicon16, legicon17, legicon18;



        /**
         * Each view is looked up once here, so bind never searches the layout again for recycled
         * rows.
         */
        public TripPlannerRouteSummaryViewHolder(View itemView)
        {
            super(itemView);

            textViewStartTime = (TextView) itemView.findViewById(R.id.routeStartTime);
            textViewDuration = (TextView) itemView.findViewById(R.id.routeDuration);

            leg0 = (FrameLayout) itemView.findViewById(R.id.leg0);
            leg1 = (FrameLayout) itemView.findViewById(R.id.leg1);
            leg2 = (FrameLayout) itemView.findViewById(R.id.leg2);
            leg3 = (FrameLayout) itemView.findViewById(R.id.leg3);
            leg4 = (FrameLayout) itemView.findViewById(R.id.leg4);
            leg5 = (FrameLayout) itemView.findViewById(R.id.leg5);
            leg6 = (FrameLayout) itemView.findViewById(R.id.leg6);
            leg7 = (FrameLayout) itemView.findViewById(R.id.leg7);
            leg8 = (FrameLayout) itemView.findViewById(R.id.leg8);
            leg9 = (FrameLayout) itemView.findViewById(R.id.leg9);
            leg10 = (FrameLayout) itemView.findViewById(R.id.leg10);
            leg11 = (FrameLayout) itemView.findViewById(R.id.leg11);
            leg12 = (FrameLayout) itemView.findViewById(R.id.leg12);
            leg13 = (FrameLayout) itemView.findViewById(R.id.leg13);
            leg14 = (FrameLayout) itemView.findViewById(R.id.leg14);
            leg15 = (FrameLayout) itemView.findViewById(R.id.leg15);
            leg16 = (FrameLayout) itemView.findViewById(R.id.leg16);
            leg17 = (FrameLayout) itemView.findViewById(R.id.leg17);
            leg18 = (FrameLayout) itemView.findViewById(R.id.leg18);

            legicon0 = (ImageView) itemView.findViewById(R.id.legicon0);
            legicon1 = (ImageView) itemView.findViewById(R.id.legicon1);
            legicon2 = (ImageView) itemView.findViewById(R.id.legicon2);
            legicon3 = (ImageView) itemView.findViewById(R.id.legicon3);
            legicon4 = (ImageView) itemView.findViewById(R.id.legicon4);
            legicon5 = (ImageView) itemView.findViewById(R.id.legicon5);
            legicon6 = (ImageView) itemView.findViewById(R.id.legicon6);
            legicon7 = (ImageView) itemView.findViewById(R.id.legicon7);
            legicon8 = (ImageView) itemView.findViewById(R.id.legicon8);
            legicon9 = (ImageView) itemView.findViewById(R.id.legicon9);
            legicon10 = (ImageView) itemView.findViewById(R.id.legicon10);
            legicon11 = (ImageView) itemView.findViewById(R.id.legicon11);
            legicon12 = (ImageView) itemView.findViewById(R.id.legicon12);
            legicon13 = (ImageView) itemView.findViewById(R.id.legicon13);
            legicon14 = (ImageView) itemView.findViewById(R.id.legicon14);
            legicon15 = (ImageView) itemView.findViewById(R.id.legicon15);
            legicon16 = (ImageView) itemView.findViewById(R.id.legicon16);
            legicon17 = (ImageView) itemView.findViewById(R.id.legicon17);
            legicon18 = (ImageView) itemView.findViewById(R.id.legicon18);

            legBus0 = (TextView) itemView.findViewById(R.id.leg_bus_0);
            legBus1 = (TextView) itemView.findViewById(R.id.leg_bus_1);
            legBus2 = (TextView) itemView.findViewById(R.id.leg_bus_2);
            legBus3 = (TextView) itemView.findViewById(R.id.leg_bus_3);
            legBus4 = (TextView) itemView.findViewById(R.id.leg_bus_4);
            legBus5 = (TextView) itemView.findViewById(R.id.leg_bus_5);
            legBus6 = (TextView) itemView.findViewById(R.id.leg_bus_6);
            legBus7 = (TextView) itemView.findViewById(R.id.leg_bus_7);
            legBus8 = (TextView) itemView.findViewById(R.id.leg_bus_8);
            legBus9 = (TextView) itemView.findViewById(R.id.leg_bus_9);
            legBus10 = (TextView) itemView.findViewById(R.id.leg_bus_10);
            legBus11 = (TextView) itemView.findViewById(R.id.leg_bus_11);
            legBus12 = (TextView) itemView.findViewById(R.id.leg_bus_12);
            legBus13 = (TextView) itemView.findViewById(R.id.leg_bus_13);
            legBus14 = (TextView) itemView.findViewById(R.id.leg_bus_14);
            legBus15 = (TextView) itemView.findViewById(R.id.leg_bus_15);
            legBus16 = (TextView) itemView.findViewById(R.id.leg_bus_16);
            legBus17 = (TextView) itemView.findViewById(R.id.leg_bus_17);
            legBus18 = (TextView) itemView.findViewById(R.id.leg_bus_18);


        }

        public void bind(Route route)
        {
            // Only the first leg of the route is read. With no departure time the row shows "Any
            // time"; otherwise it shows that time's text.
            if(route.getLegs().get(0).getDepartureTime() == null)
            {
                textViewStartTime.setText("Any time");
            }
            else
            {
                textViewStartTime.setText("Leaves at " + route.getLegs().get(0).getDepartureTime().getText());
            }

            // Set route duration
            textViewDuration.setText(route.getLegs().get(0).getDuration().getText());

            // Fill footprint for route
            FrameLayout[] legs = {leg0, leg1, leg2, leg3, leg4, leg5, leg6, leg7, leg8, leg9, leg10, leg11, leg12, leg13, leg14, leg15, leg16, leg17, leg18};
            // Arrays are built in slot order so one counter addresses the matching frame, icon and
            // text.
            ImageView[] legicons = {legicon0, legicon1, legicon2, legicon3, legicon4, legicon5, legicon6, legicon7, legicon8, legicon9, legicon10, legicon11, legicon12, legicon13, legicon14, legicon15, legicon16, legicon17, legicon18};
            TextView[] legtext = {legBus0, legBus1, legBus2, legBus3, legBus4, legBus5, legBus6, legBus7, legBus8, legBus9, legBus10, legBus11, legBus12, legBus13, legBus14, legBus15, legBus16, legBus17, legBus18};

            // Start by hiding all legs of journey
            for(int i=0; i<legs.length; i++)
            {
                // Holders are recycled, so slots shown for an earlier route must be hidden before
                // this route's steps turn on only the slots they use.
                legs[i].setVisibility(View.GONE);
            }

            Log.d("TripPlanner", route.getLegs().get(0).toString());

            // Go through steps in route, and set visibility for legs appropriately.
            int counter = 0;
            // Steps fill slots in order from slot 0. A step whose travel mode matches none of the
            // three branches still gets a visible slot with its raw percentage weight.
            for (Step step : route.getLegs().get(0).getSteps())
            {
                if (counter == legs.length)
                {
                    break;
                }
                // The step's share of the first leg's duration, as a percentage. A 300-second step
                // in a 1,500-second leg gives (300 / 1500) × 100 = 20.
                float weight = ((float)step.getDuration().getValue() / (float)route.getLegs().get(0).getDuration().getValue())*100F;

                // counter indexes the 19 fixed slots leg0 to leg18, so a route renders at most 19
                // steps; later steps are left out.
                legs[counter].setVisibility(View.VISIBLE);

                // Transit steps on a BUS vehicle get the bus colour and show either the line's
                // short name or a bus icon.
                if(step.getTravelMode().equalsIgnoreCase("TRANSIT") && step.getTransitDetails().getLine().getVehicle().getType().equalsIgnoreCase("BUS"))
                {
                    // Bus leg
                    legtext[counter].setVisibility(View.VISIBLE);
                    // A missing short name becomes an empty string, so no stale text from a
                    // recycled holder remains.
                    legtext[counter].setText(step.getTransitDetails().getLine().getShortName() == null ? "" : step.getTransitDetails().getLine().getShortName());
                    legs[counter].setBackgroundColor(getResources().getColor(R.color.bus_color));

                    // With a short name the text replaces the icon. Without one the bus drawable
                    // is shown and the text slot is hidden.
                    if(step.getTransitDetails().getLine().getShortName() != null)
                    {
                        legtext[counter].setVisibility(View.VISIBLE);
                        legicons[counter].setVisibility(View.GONE);
                    }
                    else
                    {
                        // Set bus icon image
                        legicons[counter].setVisibility(View.VISIBLE);
                        // The tint is cleared because a recycled icon may still carry a line
                        // colour set by the rail branch.
                        legicons[counter].clearColorFilter();
                        legicons[counter].setImageDrawable(getResources().getDrawable(R.drawable.bus));
                        legtext[counter].setVisibility(View.GONE);
                    }


                    // Min view weight for buses
                    if(weight < MIN_BUS_LEG_WEIGHT)
                    {
                        weight = MIN_BUS_LEG_WEIGHT;
                    }

                }
                else if(step.getTravelMode().equalsIgnoreCase("TRANSIT") && ( step.getTransitDetails().getLine().getVehicle().getType().equalsIgnoreCase("SUBWAY") ||
                        step.getTransitDetails().getLine().getVehicle().getType().equalsIgnoreCase("TRAIN") ||
                        step.getTransitDetails().getLine().getVehicle().getType().equalsIgnoreCase("RAIL") ||
                        step.getTransitDetails().getLine().getVehicle().getType().equalsIgnoreCase("TRAM") ||
                        step.getTransitDetails().getLine().getVehicle().getType().equalsIgnoreCase("HEAVY_RAIL")))
                {
                    // Train leg - Color depending on line.
                    legtext[counter].setVisibility(View.GONE);

                    // Set icon tint to the line's text color
                    legicons[counter].setVisibility(View.VISIBLE);
                    try
                    {
                        // The icon is tinted with the line's text colour. Color.parseColor throws
                        // on a missing or unparsable string, and the catch below falls back to
                        // white.
                        legicons[counter].setColorFilter(Color.parseColor(step.getTransitDetails().getLine().getTextColor()));
                    }
                    catch (Exception e)
                    {
                        legicons[counter].setColorFilter(Color.WHITE);
                        e.printStackTrace();
                    }

                    // Set train icon image
                    legicons[counter].setImageDrawable(getResources().getDrawable(R.drawable.train));
                    try
                    {
                        // The segment takes the line's own colour. If that colour cannot be
                        // parsed, the accent colour from resources is used instead.
                        legs[counter].setBackgroundColor(Color.parseColor(step.getTransitDetails().getLine().getColor()));
                    }
                    catch (Exception e)
                    {
                        legs[counter].setBackgroundColor(getResources().getColor(R.color.accent));
                    }

                    // Min view weight for railways
                    if(weight < MIN_RAIL_LEG_WEIGHT)
                    {
                        // Rail steps get a smaller floor than buses. A 4 percent train step is
                        // raised to 6, and a 10 percent one keeps 10.
                        weight = MIN_RAIL_LEG_WEIGHT;
                    }

                }
                else if(step.getTravelMode().equalsIgnoreCase("WALKING"))
                {
                    // Walking leg
                    legtext[counter].setVisibility(View.GONE);
                    // Walking steps are grey with an uncoloured walking icon and no text.
                    legs[counter].setVisibility(View.VISIBLE);
                    legs[counter].setBackgroundColor(getResources().getColor(R.color.gray));

                    // Set walking icon image
                    legicons[counter].setVisibility(View.VISIBLE);
                    legicons[counter].clearColorFilter();
                    legicons[counter].setImageDrawable(getResources().getDrawable(R.drawable.walking));

                    // Min view weight for walking
                    if(weight < MIN_WALKING_LEG_WEIGHT)
                    {
                        // Walking has the smallest floor, so even a very short walk stays visible.
                        // A 1 percent walk becomes 3.
                        weight = MIN_WALKING_LEG_WEIGHT;
                    }
                }

                // Set weight of leg.
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(0, (int)Display.convertDpToPixel(36, getActivity()), weight);
                // Width 0 with a weight makes the LinearLayout share its width among the visible
                // slots in proportion to their weights. Weights 16, 20 and 3 give the bus 16/39 of
                // the strip, the second step 20/39 and the walk 3/39. Height and margins are fixed
                // at 36 dp and 2 dp.
                lparams.gravity = Gravity.CENTER;
                lparams.setMargins((int) Display.convertDpToPixel(2, getActivity()), (int) Display.convertDpToPixel(2, getActivity()),
                        (int) Display.convertDpToPixel(2, getActivity()), (int) Display.convertDpToPixel(2, getActivity()));
                // Fresh layout params are set on each bind, so weights from a previously bound
                // route never carry over.
                legs[counter].setLayoutParams(lparams);
                // The counter moves only after a slot is filled. When it reaches 19, the check at
                // the top of the loop stops before any array index goes out of range.
                counter++;

            }

        }
    }


    /**
     * Callback interface that all activities using this fragment must implement;
     * defines behavior/communication if route options are selected.
     */
    public interface OnRouteOptionSelectedListener {
        /**
         * Called from onItemClick with the Route of the tapped row.
         */
        void onRouteOptionSelected(Route route);
    }
}
