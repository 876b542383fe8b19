/*
 * Lists job postings for the stored user id from the server's view_jobs_seeker endpoint, loading
 * page 1 on start or on a new search and appending later pages as the list is scrolled down.
 * onCreate sets up the action bar, locale, views and adapter, reads any filter values from the
 * intent, then calls initList, which resets the paging state and attaches the scroll listener in
 * pagination that calls getNext. All three share jobList, which the adapter displays, and the
 * page, load and previousTotal counters, while every job request posts the same filter fields. A
 * dialog lists occupations from occupation_list, and setOccupation records the one picked.
 */
package com.welroza.elink4.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welroza.elink4.Adapter.JobAdapter;
import com.welroza.elink4.Adapter.JobSeekerAdapter;
import com.welroza.elink4.Model.DataModel;
import com.welroza.elink4.Model.JobSeekerModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are view references set in setActionBar, initViews or spinnerPopup; the rest hold
 * the current query and paging state, which each request's getParams reads when Volley sends it.
 */
public class SearchJobsPage extends AppCompatActivity {

        TextView tv_search, tv_filter, action_bar_title;
        EditText ed_job_role_search1,ed_search,ed_job_role_search2;
        ImageView iv_search;
        ProgressBar pb,pb_pagination;
        RecyclerView rv_my_jobs;
        private Dialog dialog;
        /**
         * Rows shown by myJobsAdapter; initList empties it, and both initList and getNext append
         * to it from their responses, so it only grows until the next search.
         */
        private ArrayList<JobSeekerModel> jobList = new ArrayList<>();
        private JobSeekerAdapter myJobsAdapter;
        private LinearLayoutManager layoutManager;
        private DataProcessor dataProcessor;
        private Utils utils;
        /**
         * str_occupation_id is posted as job_role and str_search as search_keyword1; both start
         * empty, so a first unfiltered load sends empty strings for them.
         */
        private String str_occupation_id = "",str_search = "";
        /**
         * Occupation rows for the popup; setJobRoleList clears and refills this one list on each
         * call and hands it to a new JobAdapter.
         */
        ArrayList<DataModel> spinner_array = new ArrayList<>();
        JobAdapter jobAdapter;
        /**
         * spinner_check picks the popup list in spinnerPopup(). The other four counters drive the
         * scroll paging in pagination(). previousTotal grows with the list, so a page is requested
         * at most once per growth in item count; initList starts it again at 0.
         */
        private int spinner_check, visibleItemCount, firstVisibleItem, previousTotal, totalItemCount;
        /**
         * Page number posted with each job request. initList sets it to 1, and pagination
         * increments it before getNext sends, so the second request asks for page 2.
         */
        private int page = 1;
        /**
         * True while waiting for the list to grow; pagination sets it false when it advances page
         * and back to true once getNext is called, so a page whose response is still pending is
         * not requested twice.
         */
        private boolean load = true;
        TextView tx_no_data;
        LinearLayout ll_disp_job,ll_main1;
        String str_userId;
        /**
         * Filter ids, copied from intent extras only when from_activity is "filter"; otherwise
         * they stay empty strings and are still posted.
         */
        String str_state_id = "",str_local_body_id = "",str_wage_type_id = "",str_local_body_type_id = "",str_district_id = "";
        /**
         * Overwritten from the "from_activity" extra in onCreate; "home", "no_filter" and "filter"
         * load the list, and any other value leaves it empty until the user runs a search.
         */
        private String str_from_activity = "home";
        /**
         * Role name, wage range and coordinates from the filter extras; str_job_role_name, the
         * wage bounds and the coordinates are posted with every job request.
         */
        String str_job_role_name = "",str_gender = "0",str_wage_from = "",str_wage_to = "",
                str_age_from = "",str_age_to = "",str_latitude = "",str_longitude = "";
        private CheckNetwork checkNetwork;
        /**
         * Back button in the custom action bar; it is hidden while the action bar search field is
         * open.
         */
        Button btn_back;
        /**
         * setActionBar runs before setContentView, so the title, back button and search field are
         * found in the custom action bar view; the intent extras are read only after the views and
         * adapter exist.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setActionBar();
            // The locale is switched before setContentView so strings in the inflated layout
            // resolve in the saved language.
            setLocale();
            setContentView(R.layout.activity_job_show_page);
            initViews();

            checkNetwork = new CheckNetwork(this);
            dataProcessor = new DataProcessor(this);
            // The user id is read once here and posted as user_id with every job request.
            str_userId = DataProcessor.getUserId("USERID");
            //Initialize Utils
            utils = new Utils();
            Intent intent = getIntent();
            str_from_activity = intent.getStringExtra("from_activity");
            // Home and no_filter start an unfiltered list; the filter branch first copies every
            // criterion from the extras, so its first request already carries them.
            if(str_from_activity.equals("home") || str_from_activity.equals("no_filter")){
                initList();
            }else if(str_from_activity.equals("filter")){
                // For example, a role picked on the filter screen arrives as job_role_id and goes
                // out as job_role on page 1 and on every later page.
                str_occupation_id = intent.getStringExtra("job_role_id");
                str_job_role_name = intent.getStringExtra("job_role_name");
                str_state_id = intent.getStringExtra("state_id");
                str_district_id = intent.getStringExtra("district_id");
                str_local_body_type_id = intent.getStringExtra("local_body_type_id");
                str_local_body_id = intent.getStringExtra("local_body_id");
                str_wage_type_id = intent.getStringExtra("wage_type_id");
                str_wage_from = intent.getStringExtra("wage_from");
                str_wage_to = intent.getStringExtra("wage_to");
                str_latitude = intent.getStringExtra("latitude");
                str_longitude = intent.getStringExtra("longitude");
                Log.e("occupation_id", ""+ str_occupation_id);
                initList();

            }

            tv_filter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opening the filter screen finishes this one, so it is not kept underneath
                    // and the loaded rows and current page are dropped.
                    Intent intent = new Intent(SearchJobsPage.this, JobFilter.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
            });

            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.hideKeyboard(SearchJobsPage.this);
                    tx_no_data.setVisibility(View.GONE);
                    // The keyword comes from ed_job_role_search2 and is posted together with the
                    // filter values already held, which this search keeps.
                    str_search = ed_job_role_search2.getText().toString().trim();
                    initList();
                }
            });

            // The keyboard's search action in the action bar field runs the same search as the
            // help menu item; returning true marks the action handled, while other actions fall
            // through to default handling.
            ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Utils.hideKeyboard(SearchJobsPage.this);
                        tx_no_data.setVisibility(View.GONE);
                        str_search = ed_search.getText().toString().trim();
                        initList();
                        return true;
                    }
                    return false;
                }
            });


        }

        /**
         * Starts a fresh search. The list is cleared in place rather than replaced, because the
         * adapter was built on this same ArrayList instance, and the adapter is told at once so
         * the list view binds no row that is gone.
         */
        private void initList() {

            jobList.clear();
            myJobsAdapter.notifyDataSetChanged();
            // A new search starts again at page 1 with the paging counters reset.
            page = 1;
            previousTotal = 0;
            load = true;

            // The full-screen spinner covers the first page; later pages use pb_pagination
            // instead.
            pb.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = Utils.requestQueue(SearchJobsPage.this);
            // Both job requests post to view_jobs_seeker; the page parameter is what tells the
            // first page from later ones.
            String url = Config.api_url + "view_jobs_seeker";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The body is trimmed and passed through Html.fromHtml so HTML entities and
                    // tags are decoded or removed before JSON parsing; for example "&amp;" reaches
                    // the parser as "&".
                    String trim_resp = response.trim();
                    String decode_resp;
                    if (trim_resp != null) {
                        try {

                            // Encoding to bytes and decoding them as UTF-8 gives back the same
                            // text on Android, whose default charset is UTF-8; the named-charset
                            // constructor is what requires the UnsupportedEncodingException catch
                            // below.
                            byte[] data = trim_resp.getBytes();
                            decode_resp = Html.fromHtml(new String(data, "UTF-8")).toString();
                            System.out.println("@@@@@" + decode_resp);

                            // The spinner is hidden before parsing, so it also disappears when the
                            // body fails to parse.
                            pb.setVisibility(View.GONE);
                            rv_my_jobs.setVisibility(View.VISIBLE);

                            try {
                                // The body must have the shape
                                // {"view_jobs_seeker":{"data":[...]}}. Any other shape throws
                                // JSONException, and the "no data" text is shown.
                                JSONObject jsonObject = new JSONObject(decode_resp);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("view_jobs_seeker");
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");

                                // An empty data array on page 1 means no match, so the no-data
                                // text is shown and jobList stays empty from the clear above.
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JobSeekerModel jobModel = new JobSeekerModel();
                                        JSONObject object = jsonArray.getJSONObject(i);


                                        // Each getString throws JSONException when its key is
                                        // missing, which ends the loop and lands in the catch
                                        // below.
                                        jobModel.setCreate_job_id(object.getString("create_job_id"));
                                        jobModel.setCreate_job_user_id(object.getString("create_job_user_id"));
                                        jobModel.setCreate_job_role(object.getString("create_job_role"));
                                        jobModel.setCreate_job_skill(object.getString("create_job_skill"));
                                        jobModel.setCreate_job_wage_type(object.getString("create_job_wage_type"));
                                        jobModel.setCreate_job_wage(object.getString("create_job_wage"));
                                        jobModel.setCreate_job_start_date(object.getString("create_job_start_date"));
                                        jobModel.setCreate_job_end_date(object.getString("create_job_end_date"));
                                        jobModel.setCreate_job_latitude(object.getString("create_job_latitude"));
                                        jobModel.setCreate_job_longitude(object.getString("create_job_longitude"));
                                        jobModel.setCreate_job_location(object.getString("create_job_location"));
                                        jobModel.setCreate_job_status(object.getString("create_job_status"));
                                        jobModel.setOccupation_name_en(object.getString("occupation_name_en"));
                                        jobModel.setWage_type_name_en(object.getString("wage_type_name_en"));
                                        jobModel.setMobile_no(object.getString("mobile_no"));
                                        jobModel.setEmail_id(object.getString("email_id"));
                                        jobModel.setJob_see_in_id(object.getString("job_see_in_id"));
                                        jobModel.setCountries_c_name(object.getString("countries_c_name"));
                                        jobModel.setStates_s_name(object.getString("states_s_name"));
                                        jobModel.setDistrict_name(object.getString("district_name"));
                                        jobModel.setLocalbody_name(object.getString("localbody_name"));
                                        jobModel.setDistance(object.getString("distance"));
                                        // A role id of "0" marks a job with a custom role. For
                                        // such a job the free-text "create_job_role_name" replaces
                                        // the occupation name set above, and is kept as the role
                                        // name the details popup reads.
                                        if(object.getString("create_job_role").equals("0")){
                                            jobModel.setOccupation_name_en(object.getString("create_job_role_name"));
                                            jobModel.setCreate_job_role_name(object.getString("create_job_role_name"));
                                        }

                                        jobList.add(jobModel);
                                    }
                                }else {
                                    tx_no_data.setVisibility(View.VISIBLE);
                                }

                                if(!jobList.equals(null)){
                                    // One full-list notification covers every row appended in the
                                    // loop.
                                    myJobsAdapter.notifyDataSetChanged();
                                } else {
                                    tx_no_data.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                tx_no_data.setVisibility(View.VISIBLE);

                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // Any error hides the spinner and shows the no-data text, even when none of
                    // the toasts below matches the error type.
                    pb.setVisibility(View.GONE);
                    tx_no_data.setVisibility(View.VISIBLE);

                    // Timeout and no-connection are tested first because in Volley
                    // NoConnectionError extends NetworkError, so the NetworkError branch would
                    // catch it if it came earlier.
                    if (volleyError instanceof TimeoutError  || volleyError instanceof NoConnectionError) {

                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();

                    } else if (volleyError instanceof AuthFailureError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof ServerError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof NetworkError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof ParseError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                // Volley calls getParams when it builds the POST body, so the fields are read at
                // send time rather than when this request object is created.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    // The map goes out form-encoded; criteria never set by a filter go out as
                    // empty strings.
                    params.put("user_id", str_userId);
                    params.put("page",String.valueOf(page));
                    params.put("search_keyword1", str_search);
                    params.put("job_role", str_occupation_id);
                    params.put("job_role_name", str_job_role_name);
                    params.put("state_id", str_state_id);
                    params.put("district_id", str_district_id);
                    params.put("localbody_type", str_local_body_type_id);
                    params.put("localbody", str_local_body_id);
                    params.put("latitude", str_latitude);
                    params.put("longitude", str_longitude);
                    params.put("wage_type", str_wage_type_id);
                    params.put("wage_from", str_wage_from);
                    params.put("wage_to", str_wage_to);

                    return params;
                }
            };

            // Each request gets a 60 000 ms timeout and one retry. The backoff multiplier of 1.0
            // doubles the retry's timeout to 120 s, so an error can take about 180 s to reach the
            // error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off so a repeated search goes to the server instead of being answered
            // from Volley's cache.
            stringRequest.setShouldCache(false);

            requestQueue.add(stringRequest);

            // pagination attaches the scroll listener that requests the pages after this first
            // one.
            pagination();

        }

        /**
         * Worked example with ten rows per page: after page 1 loads, the first downward scroll
         * sees totalItemCount 10 above previousTotal 0, so previousTotal becomes 10, page 2 and
         * load false. When the first visible position plus the visible count reaches 10, getNext
         * asks for page 2 and load returns to true. Until that page adds rows the count stays 10,
         * not above 10, so nothing more is requested; an empty page never raises the count, which
         * ends paging.
         */
        private void pagination() {

            rv_my_jobs.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Only downward scrolls are checked, so scrolling up, or the zero-offset
                    // callback RecyclerView makes after a layout pass, never loads a page.
                    if (dy > 0) {
                        // The first visible position plus the attached row count reaching the item
                        // count means the end of the list is showing, for example 6 + 4 >= 10.
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        totalItemCount = layoutManager.getItemCount();
                        visibleItemCount = layoutManager.getChildCount();

                        if (load) {
                            if (totalItemCount > previousTotal) {

                                previousTotal = totalItemCount;
                                page++;
                                load = false;
                            }
                        }
                        if (!load && (firstVisibleItem + visibleItemCount) >= totalItemCount) {

                            getNext();

                            load = true;

                            Log.e("Test", "Page Number" + page);

                        }
                    }
                }
            });

        }

        /**
         * Fetches the page already advanced by pagination and appends its rows to jobList without
         * clearing it; parsing matches initList, but an empty or unparsable page adds nothing and
         * shows no message.
         */
        private void getNext() {

            // The small bottom spinner is used here, so the rows already shown stay visible while
            // the next page loads.
            pb_pagination.setVisibility(View.VISIBLE);
            RequestQueue requestQueue = Utils.requestQueue(SearchJobsPage.this);
            String url = Config.api_url + "view_jobs_seeker";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String trim_resp = response.trim();
                    String decode_resp;
                    if (trim_resp != null) {
                        try {

                            byte[] data = trim_resp.getBytes();
                            decode_resp = Html.fromHtml(new String(data, "UTF-8")).toString();
                            System.out.println("@@@@@" + decode_resp);

                            pb_pagination.setVisibility(View.GONE);
                            rv_my_jobs.setVisibility(View.VISIBLE);

                            try {
                                JSONObject jsonObject = new JSONObject(decode_resp);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("view_jobs_seeker");
                                JSONArray jsonArray = jsonObject1.getJSONArray("data");

                                // There is no else branch here: an empty page leaves both the list
                                // and the no-data text as they are.
                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JobSeekerModel  jobModel = new JobSeekerModel();
                                        JSONObject object = jsonArray.getJSONObject(i);


                                        jobModel.setCreate_job_id(object.getString("create_job_id"));
                                        jobModel.setCreate_job_user_id(object.getString("create_job_user_id"));
                                        jobModel.setCreate_job_role(object.getString("create_job_role"));
                                        jobModel.setCreate_job_skill(object.getString("create_job_skill"));
                                        jobModel.setCreate_job_wage_type(object.getString("create_job_wage_type"));
                                        jobModel.setCreate_job_wage(object.getString("create_job_wage"));
                                        jobModel.setCreate_job_start_date(object.getString("create_job_start_date"));
                                        jobModel.setCreate_job_end_date(object.getString("create_job_end_date"));
                                        jobModel.setCreate_job_latitude(object.getString("create_job_latitude"));
                                        jobModel.setCreate_job_longitude(object.getString("create_job_longitude"));
                                        jobModel.setCreate_job_location(object.getString("create_job_location"));
                                        jobModel.setCreate_job_status(object.getString("create_job_status"));
                                        jobModel.setOccupation_name_en(object.getString("occupation_name_en"));
                                        jobModel.setWage_type_name_en(object.getString("wage_type_name_en"));
                                        jobModel.setMobile_no(object.getString("mobile_no"));
                                        jobModel.setEmail_id(object.getString("email_id"));
                                        jobModel.setJob_see_in_id(object.getString("job_see_in_id"));

                                        jobModel.setCountries_c_name(object.getString("countries_c_name"));
                                        jobModel.setStates_s_name(object.getString("states_s_name"));
                                        jobModel.setDistrict_name(object.getString("district_name"));
                                        jobModel.setLocalbody_name(object.getString("localbody_name"));
                                        jobModel.setDistance(object.getString("distance"));
                                        if(object.getString("create_job_role").equals("0")){
                                            jobModel.setOccupation_name_en(object.getString("create_job_role_name"));
                                            jobModel.setCreate_job_role_name(object.getString("create_job_role_name"));
                                        }

                                        jobList.add(jobModel);
                                    }
                                }

                                // The full-list notification also rebinds rows from earlier pages;
                                // the appended rows show after them.
                                if(!jobList.equals(null)){
                                    myJobsAdapter.notifyDataSetChanged();
                                } else {
                                    tx_no_data.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // Failures use the same error mapping as initList, and the rows already loaded
                    // stay in place.
                    pb_pagination.setVisibility(View.GONE);
                    tx_no_data.setVisibility(View.VISIBLE);

                    if (volleyError instanceof TimeoutError  || volleyError instanceof NoConnectionError) {

                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();

                    } else if (volleyError instanceof AuthFailureError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof ServerError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof NetworkError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof ParseError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", str_userId);
                    // page is read here at send time, so it carries the value pagination set just
                    // before getNext, for example 2 after the first page.
                    params.put("page",String.valueOf(page));
                    params.put("search_keyword1", str_search);
                    params.put("job_role", str_occupation_id);
                    params.put("job_role_name", str_job_role_name);
                    params.put("state_id", str_state_id);
                    params.put("district_id", str_district_id);
                    params.put("localbody_type", str_local_body_type_id);
                    params.put("localbody", str_local_body_id);
                    params.put("latitude", str_latitude);
                    params.put("longitude", str_longitude);
                    params.put("wage_type", str_wage_type_id);
                    params.put("wage_from", str_wage_from);
                    params.put("wage_to", str_wage_to);

                    return params;
                }
            };

            // Same 60 s timeout and single retry as the first page.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);

            requestQueue.add(stringRequest);

        }

        /**
         * The inflated menu supplies the help and filter items handled below; returning true shows
         * it.
         */
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {

            getMenuInflater().inflate(R.menu.menu, menu);

            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            // The help item opens the action bar search field on the first tap and runs the search
            // on the next: a first tap swaps the title for ed_search and hides the back button,
            // and a tap while the field is open reads its text and reloads from page 1.
            if (id == R.id.help) {

                if (ed_search.getVisibility() == View.GONE) {
                    action_bar_title.setVisibility(View.GONE);
                    ed_search.setVisibility(View.VISIBLE);
                    ed_search.requestFocus();
                    btn_back.setVisibility(View.GONE);
                } else if (ed_search.getVisibility() == View.VISIBLE) {
                    Utils.hideKeyboard(SearchJobsPage.this);
                    tx_no_data.setVisibility(View.GONE);
                    str_search = ed_search.getText().toString().trim();
                    initList();
                }
                return true;
            }
            // The filter item acts like tv_filter: it opens JobFilter and finishes this screen.
            if (id == R.id.filter) {
               Intent intent = new Intent(this, JobFilter.class);
               startActivity(intent);
               overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
               finish();
               return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Back first closes an open search field and restores the title and back button, keeping
         * str_search as last searched; otherwise it starts HomePage instead of returning to the
         * previous screen.
         */
        @Override
        public void onBackPressed() {
            if (ed_search.getVisibility() == View.VISIBLE) {
                action_bar_title.setVisibility(View.VISIBLE);
                ed_search.setVisibility(View.GONE);
                btn_back.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(this, HomePage.class);
                // CLEAR_TASK takes effect only together with NEW_TASK; the pair finishes every
                // activity in the task, this one included, before HomePage starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

        /**
         * Finds the list views and binds myJobsAdapter to jobList; it must run before initList,
         * which notifies that adapter.
         */
        private void initViews() {

            tv_search = findViewById(R.id.tv_search);
            tv_filter = findViewById(R.id.tv_filter);
            ed_job_role_search1 = findViewById(R.id.ed_job_role_search1);
            ed_job_role_search2 = findViewById(R.id.ed_job_role_search2);
            iv_search = findViewById(R.id.iv_search);
            rv_my_jobs = findViewById(R.id.rv_my_jobs);
            pb = findViewById(R.id.pb);
            pb_pagination = findViewById(R.id.pb_pagination);
            tx_no_data = findViewById(R.id.tx_no_data);

            // Fixed size tells RecyclerView that adding or removing rows does not change its own
            // dimensions, so list updates need no relayout of the parent.
            rv_my_jobs.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this);
            rv_my_jobs.setLayoutManager(layoutManager);

            myJobsAdapter = new JobSeekerAdapter(this, jobList);
            rv_my_jobs.setAdapter(myJobsAdapter);

        }

        /**
         * Replaces the action bar content with the custom actionbar layout and looks up its title,
         * back button and search field; onCreate calls it before setContentView.
         */
        public void setActionBar() {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.actionbar);
            btn_back = findViewById(R.id.btn_back);
            action_bar_title = findViewById(R.id.action_bar_title);
            ed_search = findViewById(R.id.ed_search);

            action_bar_title.setText(R.string.available_jobs);
            // The title gets the bundled OpenSans font; createFromAsset throws if that file is
            // absent from the assets.
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            action_bar_title.setTypeface(type);
            // The custom back button routes through onBackPressed, so it shares the system back
            // key's handling.
            btn_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });

        }

        /* Set Locale */
        private void setLocale() {

            // The language code stored under "Lang" in LangPref, or "en" when none is saved,
            // becomes the default locale and the base context's resource configuration.
            SharedPreferences pref = getSharedPreferences("LangPref", MODE_PRIVATE);
            String languagePref = pref.getString("Lang", "en");

            Locale locale = new Locale(languagePref);
            Locale.setDefault(locale);

            Configuration config = new Configuration();
            config.locale = locale;

            // Updating the base context resources makes getString calls and layouts inflated after
            // this point in the activity use that language.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        }

        //-------------------------------------------------- Dropdown Popup ----------------------------------------------------------------


        public void spinnerPopup() {

            Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

            // Builds the job role picker: a search field over a list filled by setJobRoleList. The
            // dialog is kept in a field because setOccupation dismisses it after a pick.
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dropdown_popup);
            // The window resizes above the keyboard so the list stays reachable, and the keyboard
            // starts hidden until the field is touched.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            // Cancelable means back closes it without a pick, leaving str_occupation_id unchanged.
            dialog.setCancelable(true);

            final RecyclerView recycler_country = dialog.findViewById(R.id.recycler_country);
            final AutoCompleteTextView auto_country = dialog.findViewById(R.id.auto_country);
            final ProgressBar pb = dialog.findViewById(R.id.pb);

            pb.setVisibility(View.VISIBLE);
            auto_country.setVisibility(View.VISIBLE);

            // The hint is set and the list is loaded only when spinner_check is 5, the job role
            // list, which is this screen's one popup.
            spinner_check = 5;
            if (spinner_check == 5) {
                auto_country.setHint(getResources().getString(R.string.search_job_role));
            }

            if (spinner_check == 5) {
                setJobRoleList(recycler_country, "", pb, "array");
            }

            // Each edit reloads the list: non-empty text calls setJobRoleList with the text and
            // "search", and clearing the field calls it with "" and "array", the same call that
            // filled the list on open.
            auto_country.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (spinner_check == 5) {

                        if ((editable.length() > 0)) {

                            setJobRoleList(recycler_country, editable.toString(), pb, "search");

                        } else {

                            setJobRoleList(recycler_country, "", pb, "array");
                        }

                    }

                }
            });

            // The dialog is shown after the first list request is queued; rows appear when that
            // response arrives.
            dialog.show();

        }

        /**
         * Requests occupation_list and fills recycler_country through a new JobAdapter tagged
         * "occupation_list_seeker_jobs"; the dialog's own ProgressBar is passed in and shadows the
         * activity's pb field inside this method.
         */
        public void setJobRoleList(final RecyclerView recycler_country, final String str_key, final ProgressBar pb, final String str_type) {

            spinner_array.clear();
            pb.setVisibility(View.VISIBLE);

            RequestQueue requestQueue = Utils.requestQueue(SearchJobsPage.this);
            String url = Config.api_url + "occupation_list";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String trim_resp = response.trim();
                    String decode_resp;
                    if (trim_resp != null) {
                        try {

                            byte[] data = trim_resp.getBytes();
                            decode_resp = Html.fromHtml(new String(data, "UTF-8")).toString();
                            System.out.println("@@@@@" + decode_resp);

                            pb.setVisibility(View.GONE);
                            recycler_country.setVisibility(View.VISIBLE);
                            // Cleared again on arrival because typing can leave several requests
                            // in flight; responses run one at a time on the main thread, so each
                            // one replaces the rows of the one before instead of adding to them.
                            spinner_array.clear();

                            try {
                                JSONObject jsonObject = new JSONObject(decode_resp);
                                // This body is a top-level object holding an "occupation_list"
                                // array whose entries give "id" and "occupation_name_en"; any
                                // other shape throws JSONException and no new adapter is set.
                                JSONArray jsonArray = jsonObject.getJSONArray("occupation_list");

                                if (jsonArray.length() > 0) {

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        DataModel dataModel = new DataModel();
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        dataModel.setOccupation_id(object.getString("id"));
                                        dataModel.setOccupation_name(object.getString("occupation_name_en"));

                                        spinner_array.add(dataModel);
                                    }
                                }

                                if (!spinner_array.equals(null)) {

                                    // A new layout manager and adapter are attached on every
                                    // response, so the list shows this response's rows from the
                                    // top.
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(SearchJobsPage.this, LinearLayoutManager.VERTICAL, false);
                                    recycler_country.setLayoutManager(layoutManager);

                                    jobAdapter = new JobAdapter(SearchJobsPage.this, spinner_array, "occupation_list_seeker_jobs");
                                    recycler_country.setAdapter(jobAdapter);

                                    jobAdapter.notifyDataSetChanged();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    // Only the dialog's spinner is hidden on error; the list keeps whatever
                    // adapter it already had.
                    pb.setVisibility(View.GONE);

                    if (volleyError instanceof TimeoutError  || volleyError instanceof NoConnectionError) {

                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();

                    } else if (volleyError instanceof AuthFailureError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof ServerError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof NetworkError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                    } else if (volleyError instanceof ParseError) {
                        Toast.makeText(SearchJobsPage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The body carries no fields.
                    Map<String, String> params = new HashMap<>();


                    return params;
                }
            };

            // This uses one retry and a 60 s timeout, the same policy as the job requests.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);

            requestQueue.add(stringRequest);

        }

        /**
         * Records the picked role: its name goes into ed_job_role_search1 and its id becomes the
         * job_role sent by the next initList or getNext. It does not reload the list, and it needs
         * spinnerPopup to have run first, since dialog is null until then.
         */
        public void setOccupation(String occupation_id, String occupation_name) {

            ed_job_role_search1.setText(occupation_name);
            str_occupation_id = occupation_id;
            dialog.dismiss();
        }

    }
