/*
 * Lists the logged-in provider's jobs. Every onResume posts the user id to view_jobs_provider,
 * rebuilds two parallel lists from the reply and refreshes the adapter. jobList keeps the parsed
 * models and rows keeps the display text at the same index. A tapped position therefore maps
 * straight to its job id, which is sent with the user id to ViewAppliedCandidateList. The user id
 * is read in onCreate, before the first onResume needs it.
 */
package com.welroza.elink4.Activity;

import android.content.Intent;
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
import com.welroza.elink4.Model.MyJobsModel;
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
 * The provider's own jobs from view_jobs_provider, each with its count of applications. A row opens
 * ViewAppliedCandidateList for that job. The list is loaded again on every return, so counts
 * follow deletions there.
 */
public class MyJobsPage extends AppCompatActivity {
    RecyclerView rv_my_jobs;
    ProgressBar pb;
    TextView tx_no_data;
    String userId,str_occupation_id,str_occupation_name;
    /**
     * Parallel to rows: entry i of each list describes the same job, and the row click relies on
     * this.
     */
    private ArrayList<MyJobsModel> jobList = new ArrayList<>();
    /**
     * Handed by reference to NameListAdapter, so filling this list and then calling
     * notifyDataSetChanged is how the screen redraws.
     */
    private ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActionBar(this, R.string.my_jobs);
        setContentView(R.layout.activity_view_applied_candidate_list);
        rv_my_jobs = (RecyclerView) findViewById(R.id.rv_my_jobs);
        pb = (ProgressBar) findViewById(R.id.pb);
        tx_no_data = (TextView) findViewById(R.id.tx_no_data);
        rv_my_jobs.setLayoutManager(new LinearLayoutManager(this));
        // The position comes straight from the adapter and indexes jobList, which holds as many
        // entries as rows.
        rv_my_jobs.setAdapter(new NameListAdapter(rows, new NameListAdapter.OnRowClick() {
            @Override
            public void onRowClick(int position) {
                Intent intent = new Intent(MyJobsPage.this, ViewAppliedCandidateList.class);
                intent.putExtra("JOB_ID", jobList.get(position).getCreate_job_id());
                intent.putExtra("USER_ID", userId);
                startActivity(intent);
            }
        }));
        userId = DataProcessor.getUserId("USER_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyJobs();
    }

    /**
     * Keeps a job role picked from JobAdapter's "occupation_list_my_jobs" list.
     */
    public void setOccupation(String id, String name) {
        str_occupation_id = id;
        str_occupation_name = name;
    }

    private void getMyJobs() {
        // Each load shows the spinner and hides the message view, so a message from an earlier
        // load does not linger while waiting.
        pb.setVisibility(View.VISIBLE);
        tx_no_data.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        Utils.post(this, "view_jobs_provider", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                // Both lists are emptied as soon as a reply arrives. Reloading on each return
                // therefore never doubles the rows, and a non-success reply leaves the list empty.
                jobList.clear();
                rows.clear();
                try {
                    JSONObject jsonObject = new JSONObject(Html.fromHtml(response.trim()).toString());
                    if (jsonObject.getString("status").equals("S111")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            MyJobsModel jobModel = new MyJobsModel();
                            // Every field is read with getString before the model is added. A
                            // missing key throws before either list grows, so the two lists keep
                            // equal length.
                            jobModel.setCreate_job_id(job.getString("create_job_id"));
                            jobModel.setCreate_job_role(job.getString("create_job_role"));
                            jobModel.setOccupation_name_en(job.getString("occupation_name_en"));
                            // Role "0" is a custom role: its typed name stands in place of the occupation name.
                            if (jobModel.getCreate_job_role().equals("0")) {
                                jobModel.setOccupation_name_en(job.getString("create_job_role_name"));
                            }
                            jobModel.setCreate_job_wage(job.getString("create_job_wage"));
                            jobModel.setWage_type_name_en(job.getString("wage_type_name_en"));
                            jobModel.setLocalbody_name(job.getString("localbody_name"));
                            jobModel.setDistrict_name(job.getString("district_name"));
                            jobModel.setApplied_job_count(job.getString("applied_job_count"));
                            jobList.add(jobModel);
                            // Absent values arrive as "null"; a job without a wage shows "-".
                            String wage = jobModel.getCreate_job_wage().equals("null") || jobModel.getWage_type_name_en().equals("null")
                                    ? "-" : jobModel.getCreate_job_wage() + " / " + jobModel.getWage_type_name_en();
                            // Each row has four lines. For example, a job with wage "500" and wage
                            // type "Day" with 3 applications shows the role, "500 / Day", "local
                            // body, district", then the applied_count text formatted with 3.
                            rows.add(jobModel.getOccupation_name_en() + "\n" + wage + "\n" + jobModel.getLocalbody_name() + ", "
                                    + jobModel.getDistrict_name() + "\n"
                                    + getResources().getString(R.string.applied_count, jobModel.getApplied_job_count()));
                        }
                    } else {
                        tx_no_data.setText(jsonObject.getString("msg"));
                        tx_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the success path, the non-success path and a parse error alike, so
                // the list shows whatever was rebuilt.
                rv_my_jobs.getAdapter().notifyDataSetChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // On a request error the lists stay as they were; only the spinner and the message
                // view change.
                pb.setVisibility(View.GONE);
                tx_no_data.setVisibility(View.VISIBLE);
            }
        });
    }
}
