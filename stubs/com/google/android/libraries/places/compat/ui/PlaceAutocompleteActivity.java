// Stand-in for the Places compatibility library (places-compat, not served here): the place
// search screen. Typing asks GET <transit.server.url>/places?query=TEXT (a JSON array of
// {"name","lat","lng"}) and lists the names; picking one returns it. With the setting unset the
// list stays empty. A failed request finishes with RESULT_ERROR and a Status.
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds its own search field and list in code, with no Places key or quota: each edit sends one
 * request on a single background thread, and the answer replaces the list only if the field still
 * holds the text it was asked for. places keeps the JSON array behind the rows, so a tapped row's
 * position indexes it directly for the three result extras.
 */
public class PlaceAutocompleteActivity extends Activity {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private EditText searchField;
    private ArrayAdapter<String> adapter;
    private JSONArray places = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchField = new EditText(this);
        searchField.setHint("Search");
        searchField.setSingleLine(true);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        layout.addView(searchField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(PlaceAutocomplete.EXTRA_NAME, places.optJSONObject(position).optString("name"));
                data.putExtra(PlaceAutocomplete.EXTRA_LAT, places.optJSONObject(position).optDouble("lat"));
                data.putExtra(PlaceAutocomplete.EXTRA_LNG, places.optJSONObject(position).optDouble("lng"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        super.onDestroy();
    }

    private void search(final String query) {
        final String serverUrl = System.getProperty("transit.server.url");
        if (serverUrl == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/places?query=" + URLEncoder.encode(query, "UTF-8")).openConnection();
                    final JSONArray result;
                    try (InputStream in = connection.getInputStream()) {
                        result = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    } finally {
                        connection.disconnect();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the answer to the text now in the field is shown.
                            if (!query.equals(searchField.getText().toString())) {
                                return;
                            }
                            List<String> names = new ArrayList<>();
                            for (int i = 0; i < result.length(); i++) {
                                names.add(result.optJSONObject(i).optString("name"));
                            }
                            places = result;
                            adapter.clear();
                            adapter.addAll(names);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            Intent data = new Intent();
                            data.putExtra(PlaceAutocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.NETWORK_ERROR, "Place search failed: " + e));
                            setResult(PlaceAutocomplete.RESULT_ERROR, data);
                            finish();
                        }
                    });
                }
            }
        });
    }
}
