/*
 * Supplies stop suggestions for an autocomplete list. The constructor keeps one stop per name,
 * ignoring case. onQuery filters that list by a case-insensitive substring and hands the result to
 * the inner adapter. The adapter shows each match's name and passes the tapped Stop to
 * dispatchClick. When the list to show is null or empty, the adapter shows a single "No station
 * found" row that does nothing when tapped. onQuery writes through the adapter field that
 * instantiateAdapter sets, so it depends on instantiateAdapter having run first.
 */
package com.elsarel.userinterface.systemmap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elsarel.transitapis.model.Stop;
import com.elsarel.userinterface.R;
import com.otaliastudios.autocomplete.RecyclerViewPresenter;

import java.util.ArrayList;
import java.util.List;

public class StationPresenter extends RecyclerViewPresenter<Stop> {
    /**
     * The deduplicated stops. An empty query passes this same list object to the adapter rather
     * than a copy.
     */
    protected List<Stop> stations;
    /**
     * Set only by instantiateAdapter, and read by onQuery to push each new result.
     */
    protected Adapter adapter;

    /**
     * This constructor starts with no stations, so any query shows only the "No station found"
     * row.
     */
    public StationPresenter(Context context) {
        super(context);
        stations = new ArrayList<>();
    }

    /**
     * Keeps the first stop for each name, ignoring case, in input order. For "Union Station" then
     * "UNION STATION" only the first is kept. Each stop is checked against every stop kept so far.
     */
    public StationPresenter(Context context, List<Stop> stops) {
        super(context);

        //filter duplicate stops
        stations = new ArrayList<>();
        for(Stop stop : stops){
            boolean stopFound = false;
            for(Stop otherStop : stations){
                // Only names are compared, so two stops with different other fields but the same
                // name still collapse into one.
                if(otherStop.getName().equalsIgnoreCase(stop.getName())){
                    stopFound = true;
                    break;
                }
            }
            if(!stopFound)stations.add(stop);
        }
        Log.d(getClass().getSimpleName(),stations.toString());
    }


    @Override
    protected void onQuery(@Nullable CharSequence query) {
        // TextUtils.isEmpty is true for both null and "", so either shows the whole list.
        if (TextUtils.isEmpty(query)) {
            adapter.setData(stations);
        } else {
            // Both sides are lowercased, so the query "uni" matches "Union Station".
            String q = query.toString().toLowerCase();
            List<Stop> filtered = new ArrayList<>();
            for (Stop s : stations) {
                Log.d(getClass().getSimpleName(),s.toString());
                if (s.getName().toLowerCase().contains(q)) {
                    filtered.add(s);
                }
            }
            adapter.setData(filtered);
            Log.d("StationPresenter", "found " + filtered.size() + " users for query " + q);
        }
        // setData only swaps the list reference, so this call is what makes the RecyclerView
        // redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        adapter = new Adapter();
        return adapter;
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        /**
         * Null until the first setData; isEmpty treats null the same as an empty list.
         */
        private List<Stop> data;

        public void setData(List<Stop> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row so the placeholder can be shown; three matches
            // give 3.
            return isEmpty() ? 1 : data.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The third argument is false because the RecyclerView attaches the row itself.
            return new Holder(LayoutInflater.from(getContext()).inflate(
                    R.layout.station_search_result_item,
                    parent,
                    false));
        }

        private boolean isEmpty() {
            return data == null || data.isEmpty();
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (isEmpty()) {
                holder.stationName.setText("No station found");
                // Holders are recycled, so a view that last showed a stop would otherwise keep
                // that stop's click listener.
                holder.root.setOnClickListener(null);
            } else {
                // Declared final so the click listener below captures this row's stop.
                final Stop stop = data.get(position);
                holder.stationName.setText(stop.getName());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the chosen stop to the RecyclerViewPresenter base class's click
                        // handling.
                        dispatchClick(stop);
                    }
                });
            }
        }

        /**
         * Caches the row's root view and name TextView so binding does not look them up again.
         */
        public class Holder extends RecyclerView.ViewHolder {

            private TextView stationName;
            private View root;

            public Holder(View itemView) {
                super(itemView);
                this.root = itemView;
                stationName = (TextView) itemView.findViewById(R.id.station_name);
            }
        }
    }

}
