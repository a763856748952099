/*
 * Lists rail lines from a transit API and passes taps on to the hosting activity. Each onResume
 * starts a request with this fragment as the listener. onRailLinesLoaded refills the trainLines
 * list, which the inner adapter reads directly. A tap looks up that same list by position and
 * sends the line's code to the listener captured in onAttach, so attaching fails unless the host
 * implements it.
 */
package com.obmevo.android.lametro.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.elsarel.transitapis.TransitApiService;
import com.elsarel.transitapis.model.TrainLine;
import com.obmevo.android.lametro.R;
import com.elsarel.userinterface.utility.FirebaseUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows a list of rail lines that can be tapped
 *
 */
public class TrainLineListFragment extends ListFragment implements TransitApiService.RailLinesListener {

    /**
     * Only cleared and refilled in place, never reassigned, so the adapter and click handler
     * always read the current contents.
     */
    private List<TrainLine> trainLines = new ArrayList<TrainLine>();
    private VolleyAdapter adapter;
    /**
     * Static, so every instance shares them, and each onCreate reloads them from resources.
     */
    private static CharSequence LOADING_MESSAGE;
    private static CharSequence NO_DATA_FOUND;
    private static CharSequence ERROR_MESSAGE;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LOADING_MESSAGE = getResources().getString(R.string.loading);
        NO_DATA_FOUND = getResources().getString(R.string.no_data_found);
        ERROR_MESSAGE = getResources().getString(R.string.error_retrieving_data);
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnTrainLineSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnTrainLineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new adapter is built with each view, and it reads the fragment's existing trainLines
        // instead of keeping its own copy.
        adapter = new VolleyAdapter();
        setListAdapter(adapter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Runs on every resume, so returning to the screen fetches the lines again, with the
        // loading message as the empty text until results arrive.
        makeWebRequest();
        getListView().setDividerHeight(0);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        FirebaseUtil.logScreenView(analytics, getActivity(), "Rail Lines");
    }

    private void makeWebRequest(){
        setEmptyText(LOADING_MESSAGE);
        TransitApiService.getObaRailRoutesForAgency(this, getContext(),
                "https://oba-api.example/api/where/routes-for-agency/55.json",
                "YOUR_OBA_API_KEY", true);

    }

    @Override
    public void onRailLinesLoaded(List<TrainLine> trainLines) {

        // Clearing first means a null or empty result leaves the list empty and shows the no-data
        // text, while a non-empty result replaces the old lines entirely.
        this.trainLines.clear();
        if(trainLines == null || trainLines.size() == 0){
            setEmptyText(NO_DATA_FOUND);
        }

        if (trainLines != null) {
            this.trainLines.addAll(trainLines);
        }
        // Needed because trainLines changed in place; without it the ListView keeps the old rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRailLinesError(String message) {
    }

    private class VolleyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return trainLines.size();
        }

        @Override
        public TrainLine getItem(int i) {

            return trainLines.get(i);
        }

        @Override
        public long getItemId(int i) {

            return trainLines.get(i).hashCode();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder = null;

            // Only new rows inflate the layout and look up their views; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (view == null) {
                LayoutInflater inflater = TrainLineListFragment.this.getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.list_item_train_line, viewGroup, false);

                viewHolder = new ViewHolder();
                viewHolder.textViewItem= (TextView) view.findViewById(R.id.itemName);
                viewHolder.colorbutton = view.findViewById(R.id.itemColorButton);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.textViewItem.setText(getItem(i).getName());

            GradientDrawable drawable = (GradientDrawable) viewHolder.colorbutton.getBackground();
            // The code prepends "#", so a value such as FF0000 becomes #FF0000; Color.parseColor
            // throws IllegalArgumentException on a string it cannot parse.
            drawable.setColor(Color.parseColor("#" + getItem(i).getColor()));

            return view;
        }
    }

    static class ViewHolder {
        TextView textViewItem;
        View colorbutton;
    }

    OnTrainLineSelectedListener mCallback;

    // Container Activity must implement this interface
    public interface OnTrainLineSelectedListener {
        public void onTrainLineSelected(String lineCode);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes trainLines directly, matching the adapter's row order.
        super.onListItemClick(l, v, position, id);

        // Notify the parent activity of selected item
        mCallback.onTrainLineSelected(trainLines.get(position).getCode());
    }
}
