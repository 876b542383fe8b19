/*
 * Shows the candidates who applied to one job. It reads JOB_ID and USER_ID from the launching
 * intent and POSTs them to Config.api_url plus "job_applied_provider_view". It turns each element
 * of the response's "job_applied_provider_view" array into an AppliedCandidateModel and lists them
 * through AppliedCandidateAdapter. The progress bar is shown while the request runs. tx_no_data
 * appears for an empty array, a JSON error or a network error, and a toast names the kind of
 * network error. The UI language comes from the "Lang" value in "LangPref", with "en" as the
 * default.
 */
package com.welroza.elink4.Activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welroza.elink4.Adapter.AppliedCandidateAdapter;
import com.welroza.elink4.Model.AppliedCandidateModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAppliedCandidateList extends AppCompatActivity {
    private Button btn_back;
    RecyclerView rv_my_jobs;
    ProgressBar pb;
    /**
     * Both come from the intent extras and are sent as the request's form parameters.
     */
    String jobId,userId;
    TextView tx_no_data;
    private AppliedCandidateAdapter myJobsAdapter;
    /**
     * Shared between the request callback and the adapter; it is refilled in place on each fetch.
     */
    private  ArrayList<AppliedCandidateModel> jobList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom action bar and the locale are set before setContentView, so strings inflated
        // from the layout resolve in the stored language.
        setActionBar();
        setLocale();

        setContentView(R.layout.activity_view_applied_candidate_list);

        Bundle extras = getIntent().getExtras();
        // getExtras is used without a check, so the activity must be launched with extras that
        // carry JOB_ID and USER_ID.
        jobId = extras.getString("JOB_ID");
        userId = extras.getString("USER_ID");

        initViews();

        getCandidateList();


    }

    private void getCandidateList() {

        // Clearing first keeps rows from an earlier fetch from being listed twice.
        jobList.clear();
        pb.setVisibility(View.VISIBLE);

        RequestQueue requestQueue = Utils.requestQueue(this);
        // A POST to the base API url with this endpoint name; the JSON reply holds an array under
        // the same name.
        String url = Config.api_url+"job_applied_provider_view";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String s = response.trim();
                        if (s != null){
                            try {
                                // The text is re-encoded with the default charset and then read as
                                // UTF-8. Html.fromHtml then decodes any HTML entities, such as
                                // "&amp;", before the JSON is parsed.
                                s = new String(s.getBytes(), "UTF-8");
                                String textout = Html.fromHtml(s).toString();
                                System.out.println("@@@@@"+textout);

                                // The progress bar is hidden here only on a successful response;
                                // the error listener hides it on failure.
                                pb.setVisibility(View.GONE);
                                rv_my_jobs.setVisibility(View.VISIBLE);

                                try {

                                    JSONObject jsonObject = new JSONObject(textout);
                                    JSONArray jsonArray = jsonObject.getJSONArray("job_applied_provider_view");
                                    // An empty array shows tx_no_data, and the code below still
                                    // attaches an adapter with no rows.
                                    if (jsonArray.length()>0) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            AppliedCandidateModel jL = new AppliedCandidateModel();
                                            // Each field except cv_base64 is read with getString,
                                            // so a missing key throws JSONException and goes to
                                            // the catch, which shows tx_no_data. A missing
                                            // cv_base64 becomes "" through optString.
                                            JSONObject job = jsonArray.getJSONObject(i);

                                            jL.setJob_see_in_id(job.getString("job_see_in_id"));
                                            jL.setJob_see_in_job_id(job.getString("job_see_in_job_id"));
                                            jL.setJob_see_in_provider_id(job.getString("job_see_in_provider_id"));
                                            jL.setJob_see_in_seeker_id(job.getString("job_see_in_seeker_id"));
                                            jL.setJob_see_in_interested_status(job.getString("job_see_in_interested_status"));
                                            jL.setJob_see_in_status(job.getString("job_see_in_status"));
                                            jL.setCreated_at(job.getString("created_at"));
                                            jL.setFull_name(job.getString("full_name"));
                                            jL.setEmail_id(job.getString("email_id"));
                                            jL.setMobile_no(job.getString("mobile_no"));
                                            jL.setAge(job.getString("age"));
                                            jL.setGender(job.getString("gender"));
                                            jL.setCountries_c_name(job.getString("countries_c_name"));
                                            jL.setStates_s_name(job.getString("states_s_name"));
                                            jL.setDistrict_name(job.getString("district_name"));
                                            jL.setLocalbody_type_name(job.getString("localbody_type_name"));
                                            jL.setLocalbody_name(job.getString("localbody_name"));
                                            jL.setHome_address(job.getString("home_address"));
                                            jL.setLocation(job.getString("location"));
                                            jL.setLatitude(job.getString("latitude"));
                                            jL.setLongitude(job.getString("longitude"));
                                            jL.setExperience(job.getString("experience"));
                                            jL.setWage_type_name_en(job.getString("wage_type_name_en"));
                                            jL.setExpected_wage(job.getString("expected_wage"));
                                            jL.setSkills(job.getString("skills"));
                                            jL.setCv_base64(job.optString("cv_base64"));
                                            jL.setCreate_job_role(job.getString("create_job_role"));
                                            jL.setCreate_job_role_name(job.getString("create_job_role_name"));
                                            jL.setOccupation_name_en(job.getString("occupation_name_en"));
                                            jL.setCv_mime_type(job.getString("cv_mime_type"));

                                            jobList.add(jL);

                                        }
                                    }else {
                                        tx_no_data.setVisibility(View.VISIBLE);
                                    }

                                    if (!jobList.equals(null)) {

                                        // A new layout manager and adapter are made on every
                                        // successful response, bound to the same jobList.
                                        LinearLayoutManager llm = new LinearLayoutManager(ViewAppliedCandidateList.this, LinearLayoutManager.VERTICAL, false);
                                        rv_my_jobs.setLayoutManager(llm);

                                        myJobsAdapter = new AppliedCandidateAdapter(ViewAppliedCandidateList.this,jobList);
                                        rv_my_jobs.setAdapter(myJobsAdapter);

                                        myJobsAdapter.notifyDataSetChanged();
                                    }else {

                                        tx_no_data.setVisibility(View.VISIBLE);

                                    }

                                } catch (JSONException e) {
                                    // Malformed JSON or a missing field ends parsing and shows the
                                    // empty-state text. Rows added before the failure stay in
                                    // jobList, but no adapter is attached to show them.
                                    e.printStackTrace();
                                    tx_no_data.setVisibility(View.VISIBLE);
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure hides the progress bar and shows the empty-state text, even when
                // no toast below matches.
                pb.setVisibility(View.GONE);
                tx_no_data.setVisibility(View.VISIBLE);

                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be
                // checked first to get the check-internet message rather than the generic network
                // one. The same reasoning puts AuthFailureError and ServerError before
                // NetworkError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    Toast.makeText(ViewAppliedCandidateList.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(ViewAppliedCandidateList.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();

                } else if (error instanceof ServerError) {

                    Toast.makeText(ViewAppliedCandidateList.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                } else if (error instanceof NetworkError) {

                    Toast.makeText(ViewAppliedCandidateList.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                } else if (error instanceof ParseError) {

                    Toast.makeText(ViewAppliedCandidateList.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Sent as form-encoded POST fields; the values are the extras read in onCreate.
                Map<String,String> params = new HashMap<String, String>();
                params.put("user_id",userId);
                params.put("job_id",jobId);

                return params;
            }
        };
        // The first attempt may wait up to 60 seconds. Volley's default retry count and backoff
        // multiplier give the one retry up to 120 seconds.
        int socketTimeout = 60000;// 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        // With caching turned off, each fetch goes to the server instead of Volley's response
        // cache.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    private void initViews() {

        // initViews must run after setContentView, since these ids belong to
        // activity_view_applied_candidate_list.
        rv_my_jobs = (RecyclerView) findViewById(R.id.rv_my_jobs);
        pb=(ProgressBar) findViewById(R.id.pb);
        tx_no_data=(TextView) findViewById(R.id.tx_no_data);
        // The empty-state text starts hidden and is shown only by the paths in getCandidateList.
        tx_no_data.setVisibility(View.GONE);
    }

    public void setActionBar() {
        //enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        // The back button and title are part of R.layout.actionbar, so they are found only after
        // setCustomView has inflated it.
        btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_common = (TextView) findViewById(R.id.action_bar_title);

        tv_common.setText(R.string.applied_candidates);

        // The font is loaded from the app's assets each time the bar is set up.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        tv_common.setTypeface(font);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom back button behaves like the system back key and closes this screen.
                onBackPressed();
            }
        });
    }

    private void setLocale() {
        //get lang

        SharedPreferences sh = getSharedPreferences("LangPref",MODE_PRIVATE);
        // Without a saved choice the language defaults to "en". The code passes the stored value
        // straight to the Locale constructor as a language code.
        String lang = sh.getString("Lang","en");
        Locale locale = new Locale(lang);
        // Sets the process-wide default locale and updates the base context's resources, so later
        // lookups of resource strings use this language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
