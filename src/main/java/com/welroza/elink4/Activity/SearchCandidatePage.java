/*
 * Loads candidate rows once in onCreate by posting the logged-in user id plus the intent's filter
 * extras to view_candidates. Each returned candidate is shown as one four-line text row with no
 * tap action. rows is only ever appended to, which is enough because each screen instance loads
 * once. A non-success reply shows the server's msg, and a request error shows the no-data view.
 */
package com.welroza.elink4.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.welroza.elink4.Adapter.NameListAdapter;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the job seekers that match CandidateFilter's choices. With from_activity "filter" every
 * other extra is posted to view_candidates as a form field; "no_filter" brings no others, so the
 * whole list comes back.
 */
public class SearchCandidatePage extends AppCompatActivity {
    RecyclerView rv_candidates;
    ProgressBar pb;
    TextView tx_no_data;
    /**
     * Shared by reference with the adapter, so calling notifyDataSetChanged after filling it
     * redraws the list.
     */
    private ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActionBar(this, R.string.search_candidate);
        setContentView(R.layout.activity_view_applied_candidate_list);
        rv_candidates = (RecyclerView) findViewById(R.id.rv_my_jobs);
        pb = (ProgressBar) findViewById(R.id.pb);
        tx_no_data = (TextView) findViewById(R.id.tx_no_data);
        tx_no_data.setVisibility(View.GONE);
        rv_candidates.setLayoutManager(new LinearLayoutManager(this));
        // A null click handler makes the rows display-only.
        rv_candidates.setAdapter(new NameListAdapter(rows, null));
        getCandidates();
    }

    private void getCandidates() {
        pb.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        // Put first, so an extra named user_id would replace it.
        params.put("user_id", DataProcessor.getUserId("USER_ID"));
        // Every other extra is a filter; from_activity "no_filter" brings none.
        Bundle extras = getIntent().getExtras();
        for (String key : extras.keySet()) {
            // Bundle.getString returns null for a key whose value is not a String, so such keys
            // are skipped, and so is from_activity. For example, extras {from_activity "filter", k
            // "v"} post user_id and k=v.
            if (!key.equals("from_activity") && extras.getString(key) != null) {
                params.put(key, extras.getString(key));
            }
        }
        Utils.post(this, "view_candidates", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(Html.fromHtml(response.trim()).toString());
                    if (jsonObject.getString("status").equals("S111")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject candidate = jsonArray.getJSONObject(i);
                            // Each row shows the name, the occupation, "local body, district" and
                            // the mobile number with a "+" in front, so "919876543210" shows as
                            // "+919876543210".
                            rows.add(candidate.getString("full_name") + "\n" + candidate.getString("occupation_name_en")
                                    + "\n" + candidate.getString("localbody_name") + ", " + candidate.getString("district_name")
                                    + "\n+" + candidate.getString("mobile_no"));
                        }
                    } else {
                        tx_no_data.setText(jsonObject.getString("msg"));
                        tx_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called on success, on a non-success status and on a parse error alike, so any
                // rows added before a failure are still shown.
                rv_candidates.getAdapter().notifyDataSetChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The message view keeps the text it already had; only a non-success reply sets it
                // to the server's msg.
                pb.setVisibility(View.GONE);
                tx_no_data.setVisibility(View.VISIBLE);
            }
        });
    }
}
