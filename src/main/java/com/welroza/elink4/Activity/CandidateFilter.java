/*
 * Builds the candidate search filter screen. It collects job role, location, wage, age and gender
 * choices plus a coordinate, and passes them as string extras to SearchCandidatePage when the OK
 * text is tapped. Each pick field opens a popup dialog whose rows come from a POST to the API
 * through one of six list loaders, chosen by the shared spinner_check code; a chosen row comes
 * back through a setX method that stores its id and closes the popup. While the activity is
 * resumed, the fused location client writes the device position into latitude and longitude, after
 * the Dexter permission grant and a location settings check; updates stop in onPause and on back.
 * A point picked on the map is read back from DataProcessor in onResume and, once mapStatus is
 * "1", replaces the live fix in the search.
 */
package com.welroza.elink4.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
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
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.welroza.elink4.Adapter.JobAdapter;
import com.welroza.elink4.Model.DataModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandidateFilter extends AppCompatActivity {
    /**
     * ed_job_role, ed_state, ed_district, ed_local_body_type, ed_local_body and ed_wage_type
     * respond to taps by opening a pick list and show the chosen row's name. The matching id lives
     * in the str_*_id fields. The job role name, wage and age fields are typed text that is read
     * only when OK is tapped.
     */
    EditText ed_job_role, ed_job_role_name, ed_state, ed_district, ed_local_body_type, ed_local_body, ed_wage_type, ed_expected_wage_from, ed_expected_wage_to, ed_age_from, ed_age_to;
    TextView tx_job_filter, tx_location_filter, tx_wage_filter, tx_age_filter, tx_ok;
    LinearLayout ll_job_filter, ll_location_filter, ll_wage_filter, ll_age_filter, ll_job_filter_title, ll_location_filter_title, ll_wage_filter_title, ll_age_filter_title;
    Button btn_job_filter, btn_location_filter, btn_wage_filter, btn_age_filter, btn_back;
    RadioButton radioMale, radioFemale, radioBoth;
    CardView cardView;
    RelativeLayout rl_job_filter, rl_location_filter, rl_wage_filter, rl_age_filter;
    /**
     * Each id holds the id of the last row picked in its list. The "All" row of every list except
     * state has an empty id, so picking "All" sets the field back to "". str_state_id starts empty
     * but initDialog presets it, which unlocks the district and local body type pickers from the
     * start.
     */
    String str_state_id = "", str_local_body_id = "", str_wage_type_id = "", str_local_body_type_id = "", str_district_id = "";
    private String str_occupation_id = "", str_search = "";
    /**
     * Selects which list the popup shows and which loader fills it: 1 state, 2 district, 3 local
     * body type, 4 local body, 5 job role, 6 wage type. A click listener sets it before
     * spinnerPopup runs. The popup's text watcher reads it again on every keystroke, so it must
     * not change while a popup is open.
     */
    private int spinner_check;
    /**
     * Holds the most recent popup made by spinnerPopup. Every setX method dismisses whatever this
     * field holds, so a pick closes the popup that is currently open.
     */
    private Dialog dialog;
    /**
     * One list shared by all six loaders. Each call and each response clears it, then refills it
     * before a new JobAdapter is built over it. With several requests in flight, the last response
     * to arrive decides the rows shown.
     */
    ArrayList<DataModel> spinner_array = new ArrayList<DataModel>();
    JobAdapter jobAdapter;
    ProgressDialog progressDoalog, progressDoalogLoc;
    /**
     * Copies of the form values, taken fresh on each OK tap and sent as extras. str_gender starts
     * at "0", the code for both genders. The coordinate strings come from the String.valueOf text
     * of the doubles or from DataProcessor.
     */
    String str_job_role_name = "", str_gender = "0", str_wage_from = "", str_wage_to = "", str_age_from = "", str_age_to = "", str_latitude = "", str_longitude = "";
    TextView tx_get_gps, tx_gps_location;
    RadioButton radiocurrentLocation, radioFromMap;
    RadioGroup radioGrpLocation;
    /**
     * Stay at 0.0 until a location callback or updateLocationUI stores a fix. A search sent before
     * the first fix therefore carries "0.0" for both values.
     */
    private double latitude = 0.0, longitude = 0.0;
    FusedLocationProviderClient mFusedLocationClient;
    private Location mCurrentLocation;
    /**
     * Boxed, so it is null until initLocationSettings sets it to false in onResume. It is set to
     * true only by a permission grant, and back to false when the settings prompt is cancelled.
     */
    private Boolean mRequestingLocationUpdates;
    private LocationSettingsRequest mLocationSettingsRequest;
    private String mLastUpdateTime;
    private LocationCallback mLocationCallback;
    /**
     * Used only by the request built in initLocationSettings: an update every 10 s, and never
     * faster than every 3 s. onResume then replaces that request with one at a 2 s interval.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 3000;
    private LocationRequest mLocationRequest;
    /**
     * Request code for the location settings resolution prompt. onActivityResult matches on it to
     * learn whether the user turned location on.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    private SettingsClient mSettingsClient;
    int PERMISSION_ID = 44;
    private CheckNetwork checkNetwork;
    private DataProcessor dataProcessor;
    /**
     * "0" sends the live GPS fix with the search. "1" sends the point picked on the map. It
     * switches to "1" in onResume, when the stored MAP_STATUS is "1", and back to "0" when the
     * current location is chosen.
     */
    String mapStatus = "0";
    /**
     * Cleared by any failed pair check during an OK tap. It is reset to true at the start of each
     * tap, so an earlier failure does not block a later, valid tap.
     */
    boolean inputStatus = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialog must run before any listener below is set, because it looks up every view
        // those listeners use. dataProcessor must exist before the OK tap or onResume read it.
        setContentView(R.layout.activity_candidate_filter);
        setActionBar();
        setLocale();
        initDialog();
        dataProcessor = new DataProcessor(getApplicationContext());
        // str_wage_type_id is always "" when the screen is created, so the wage type field first
        // shows the "All" label until a wage type is picked.
        if(str_wage_type_id.equals("")){
            ed_wage_type.setText("Wage Type (All)");
        }

        tx_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("@@val_dialog@@", "str_state_id" + str_state_id + " str_district_id" + str_district_id + " str_local_body_type_id" + str_local_body_type_id + " str_local_body_id" + str_local_body_id + " str_occupation_id" + str_occupation_id + " str_wage_type_id" + str_wage_type_id);
                // Clears the stored map flag before the search starts, so a later onResume does
                // not switch to the map point again. The mapStatus field of this instance keeps
                // its value, so the map point chosen earlier is still used below.
                dataProcessor.setMapStatus("MAP_STATUS", "");
                // Empty unless the job role with id "0" was picked, because setOccupation clears
                // and hides this field for every other role.
                str_job_role_name = ed_job_role_name.getText().toString().trim();

                // Example: age from "20" with age to "" sets inputStatus to false and shows the
                // age-to toast. No intent is started, and the typed values are still copied into
                // the fields below.
                inputStatus = true;
                // Ages must come as a pair: one bound without the other blocks the search. Only
                // presence is checked; the text goes out as typed. An age toast and a wage toast can
                // both show in a single tap.
                if (!ed_age_from.getText().toString().trim().equals("")) {
                    if (ed_age_to.getText().toString().trim().equals("")) {
                        inputStatus = false;
                        Toast.makeText(CandidateFilter.this, getResources().getText(R.string.pls_enter_age_to), Toast.LENGTH_SHORT).show();
                    }
                }
                if (!ed_age_to.getText().toString().trim().equals("")) {
                    if (ed_age_from.getText().toString().trim().equals("")) {
                        inputStatus = false;
                        Toast.makeText(CandidateFilter.this, getResources().getText(R.string.pls_enter_age_from), Toast.LENGTH_SHORT).show();
                    }
                }

                // The text is copied even when the pair check failed; it has an effect only once a
                // later valid tap sends it.
                str_age_from = ed_age_from.getText().toString().trim();
                str_age_to = ed_age_to.getText().toString().trim();

                // Wages follow the same pair rule as ages. Example: wage from "500" and to ""
                // blocks the search; both empty passes and sends two empty strings.
                if (!ed_expected_wage_from.getText().toString().trim().equals("")) {
                    if (ed_expected_wage_to.getText().toString().trim().equals("")) {
                        inputStatus = false;
                        Toast.makeText(CandidateFilter.this, getResources().getText(R.string.pls_enter_wage_to), Toast.LENGTH_SHORT).show();
                    }
                }
                if (!ed_expected_wage_to.getText().toString().trim().equals("")) {
                    if (ed_expected_wage_from.getText().toString().trim().equals("")) {
                        inputStatus = false;
                        Toast.makeText(CandidateFilter.this, getResources().getText(R.string.pls_enter_wage_from), Toast.LENGTH_SHORT).show();
                    }
                }

                str_wage_from = ed_expected_wage_from.getText().toString().trim();
                str_wage_to = ed_expected_wage_to.getText().toString().trim();

                // gender codes: 0 = both, 1 = male, 2 = female
                if (radioBoth.isChecked()) {
                    str_gender = "0";
                } else if (radioMale.isChecked()) {
                    str_gender = "1";
                } else if (radioFemale.isChecked()) {
                    str_gender = "2";
                }
                // "0" sends the live fix. "1" prefers the point stored by the map screen in
                // DataProcessor.
                if (mapStatus.equals("0")) {
                    str_latitude = String.valueOf(latitude);
                    str_longitude = String.valueOf(longitude);
                } else if (mapStatus.equals("1")) {
                    str_latitude = dataProcessor.getLatitude("LATITUDE");
                    str_longitude = dataProcessor.getLongitude("LONGITUDE");
                    // If the stored map point has an empty latitude or longitude, the search falls
                    // back to the live fix. Example: LATITUDE "" with no fix yet sends "0.0" and
                    // "0.0".
                    if(str_latitude.equals("") || str_longitude.equals("")){
                        str_latitude = String.valueOf(latitude);
                        str_longitude = String.valueOf(longitude);
                    }
                }
                Log.e("loc@@cf", "lat=" + str_latitude + " long=" + str_longitude);


                // Every filter goes out as a string extra, with "" where nothing was chosen.
                // "from_activity" set to "filter" tells SearchCandidatePage that these extras are
                // present; onBackPressed sends "no_filter" instead.
                if(inputStatus) {
                    Intent it = new Intent(CandidateFilter.this, SearchCandidatePage.class);
                    it.putExtra("from_activity", "filter");
                    it.putExtra("job_role_id", str_occupation_id);
                    it.putExtra("job_role_name", str_job_role_name);
                    it.putExtra("state_id", str_state_id);
                    it.putExtra("district_id", str_district_id);
                    it.putExtra("local_body_type_id", str_local_body_type_id);
                    it.putExtra("local_body_id", str_local_body_id);
                    it.putExtra("wage_type_id", str_wage_type_id);
                    it.putExtra("wage_from", str_wage_from);
                    it.putExtra("wage_to", str_wage_to);
                    it.putExtra("age_from", str_age_from);
                    it.putExtra("age_to", str_age_to);
                    it.putExtra("gender", str_gender);
                    it.putExtra("latitude", str_latitude);
                    it.putExtra("longitude", str_longitude);
                    startActivity(it);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        // The state list can always be opened. The other location pickers check str_state_id
        // first.
        ed_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check = 1;
                spinnerPopup();
            }
        });
        ed_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a new district makes any chosen local body stale, so its id and text are
                // cleared before the popup opens. The state check passes from the start because
                // initDialog presets a state id.
                if (!str_state_id.equals("")) {
                    str_local_body_id = "";
                    ed_local_body.setText("");
                    spinner_check = 2;
                    spinnerPopup();
                }
            }
        });
        ed_local_body_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local body list is requested by local body type and district, so changing
                // the type also clears the chosen local body.
                if (!str_state_id.equals("")) {
                    str_local_body_id = "";
                    ed_local_body.setText("");
                    spinner_check = 3;
                    spinnerPopup();
                }
            }
        });
        ed_local_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local body list needs a district id. Choosing the district "All" row stores
                // "", so the local body popup then stays closed until a real district is picked.
                if (!str_state_id.equals("")) {
                    if (!str_district_id.equals("")) {
                        spinner_check = 4;
                        spinnerPopup();
                    }

                }
            }
        });
        ed_job_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check = 5;
                spinnerPopup();
            }
        });
        ed_wage_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check = 6;
                spinnerPopup();
            }
        });
        // This first listener shows the address for the live fix in tx_gps_location.
        tx_get_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_latitude = String.valueOf(latitude);
                str_longitude = String.valueOf(longitude);
                String city = getGeoCodeLoc(latitude, longitude);
                if (city.equals("null") && (city.equals(""))) {
                    tx_gps_location.setText("Unknown location");
                } else {
                    tx_gps_location.setText(city);
                }


            }
        });
        // Opens MapsPage with from_page set to "candidatefilter". When this activity comes back to
        // the front, onResume reads MAP_STATUS, LATITUDE and LONGITUDE from DataProcessor to
        // decide whether the map point is used.
        tx_get_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(CandidateFilter.this, MapsPage.class);
                it.putExtra("from_page", "candidatefilter");
                startActivity(it);
            }
        });

        radioGrpLocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // The checked button is matched by its displayed text against the string
                // resources. The layout labels must therefore equal R.string.current_loc and
                // R.string.sel_from_map in the active locale, or neither branch runs.
                RadioButton rb = (RadioButton) findViewById(id);
                if (rb.getText().toString().trim().equals(getResources().getString(R.string.current_loc))) {
                    Log.e("You", " selected=" + getString(R.string.current_loc));
                    // getGeoCodeLoc returns "" when no address is found. The label then keeps its
                    // earlier text instead of showing an empty line.
                    String city = getGeoCodeLoc(latitude, longitude);
                    Log.e("city", "=" + city);
                    if (!city.equals("")) {
                        tx_gps_location.setText(city);
                    }
                    tx_gps_location.setVisibility(View.VISIBLE);
                    tx_get_gps.setVisibility(View.GONE);
                    // Choosing current location clears the stored map flag, so the next onResume
                    // does not switch to the map point, and sends the live fix from now on.
                    dataProcessor.setMapStatus("MAP_STATUS", "");
                    mapStatus = "0";
                } else if (rb.getText().toString().trim().equals(getResources().getString(R.string.sel_from_map))) {
                    Log.e("You", " selected=" + getString(R.string.sel_from_map));
                    // Choosing the map only swaps which view is visible. mapStatus stays as it is
                    // until onResume finds MAP_STATUS set to "1" after the map screen.
                    tx_gps_location.setVisibility(View.GONE);
                    tx_get_gps.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Looks up every view of the filter form and wires the expand and collapse behaviour of its
     * four sections. It runs once, from onCreate, before any other listener is attached.
     */
    public void initDialog() {
        rl_job_filter = findViewById(R.id.rl_job_filter);
        rl_location_filter = findViewById(R.id.rl_location_filter);
        rl_wage_filter = findViewById(R.id.rl_wage_filter);
        rl_age_filter = findViewById(R.id.rl_age_filter);

        tx_job_filter = findViewById(R.id.tx_job_filter);
        tx_location_filter = findViewById(R.id.tx_location_filter);
        tx_get_gps = findViewById(R.id.tx_get_gps);
        tx_gps_location = findViewById(R.id.tx_gps_location);
        tx_wage_filter = findViewById(R.id.tx_wage_filter);
        tx_age_filter = findViewById(R.id.tx_age_filter);
        tx_ok = findViewById(R.id.tx_ok);

        btn_job_filter = findViewById(R.id.btn_job_filter);
        btn_location_filter = findViewById(R.id.btn_location_filter);
        btn_wage_filter = findViewById(R.id.btn_wage_filter);
        btn_age_filter = findViewById(R.id.btn_age_filter);

        ll_job_filter = findViewById(R.id.ll_job_filter);
        ll_location_filter = findViewById(R.id.ll_location_filter);
        ll_wage_filter = findViewById(R.id.ll_wage_filter);
        ll_age_filter = findViewById(R.id.ll_age_filter);

        ll_job_filter_title = findViewById(R.id.ll_job_filter_title);
        ll_location_filter_title = findViewById(R.id.ll_location_filter_title);
        ll_wage_filter_title = findViewById(R.id.ll_wage_filter_title);
        ll_age_filter_title = findViewById(R.id.ll_age_filter_title);

        ed_job_role = findViewById(R.id.ed_job_role);
        ed_job_role_name = findViewById(R.id.ed_job_role_name);
        ed_state = findViewById(R.id.ed_state);
        ed_district = findViewById(R.id.ed_district);
        ed_local_body_type = findViewById(R.id.ed_local_body_type);
        ed_local_body = findViewById(R.id.ed_local_body);
        ed_wage_type = findViewById(R.id.ed_wage_type);
        ed_expected_wage_from = findViewById(R.id.ed_expected_wage_from);
        ed_expected_wage_to = findViewById(R.id.ed_expected_wage_to);
        ed_age_from = findViewById(R.id.ed_age_from);
        ed_age_to = findViewById(R.id.ed_age_to);

        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        radioBoth = findViewById(R.id.radioBoth);

        cardView = findViewById(R.id.cardView);

        radioGrpLocation = findViewById(R.id.radioGrpLocation);
        radiocurrentLocation = findViewById(R.id.radiocurrentLocation);
        radioFromMap = findViewById(R.id.radioFromMap);
        // Presets the state both in the text and in the id. The district and local body type
        // pickers depend on a non-empty str_state_id, so they work without first opening the state
        // list.
        ed_state.setText("Kerala");
        str_state_id = "19";

        // The title row and the plus or minus button of each section run the same toggle. A tap on
        // either opens a collapsed section and closes an open one, and the button's drawable is
        // swapped to match.
        ll_job_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_job_filter.getVisibility() == View.GONE) {
                    // beginDelayedTransition is called before the visibility change so that the
                    // layout change inside cardView is animated rather than applied at once.
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.VISIBLE);
                    btn_job_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.GONE);
                    btn_job_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        ll_location_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_location_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.VISIBLE);
                    btn_location_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.GONE);
                    btn_location_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        ll_wage_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_wage_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.VISIBLE);
                    btn_wage_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.GONE);
                    btn_wage_filter.setBackgroundResource(R.drawable.plus_green);
                }

            }
        });
        ll_age_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_age_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_age_filter.setVisibility(View.VISIBLE);
                    btn_age_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_age_filter.setVisibility(View.GONE);
                    btn_age_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });


        // Same toggles as the title rows above, bound to the small buttons, so both targets keep a
        // section and its icon in step.
        btn_job_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_job_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.VISIBLE);
                    btn_job_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.GONE);
                    btn_job_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        btn_location_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_location_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.VISIBLE);
                    btn_location_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.GONE);
                    btn_location_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        btn_wage_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_wage_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.VISIBLE);
                    btn_wage_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.GONE);
                    btn_wage_filter.setBackgroundResource(R.drawable.plus_green);
                }

            }
        });
        btn_age_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_age_filter.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_age_filter.setVisibility(View.VISIBLE);
                    btn_age_filter.setBackgroundResource(R.drawable.minus_green);
                } else {
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_age_filter.setVisibility(View.GONE);
                    btn_age_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });
    }
    /**
     * Builds a fresh popup each time it is called and stores it in the dialog field. spinner_check
     * picks both the search hint and the loader, and the loader is started before the dialog is
     * shown so that the progress bar covers the wait.
     */
    public void spinnerPopup() {
        final Typeface tyCount = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        final Typeface tyCountBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_popup);
        // Keeps the keyboard hidden when the popup opens and lets the window resize once the user
        // starts typing in the search box.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);

        RecyclerView recycler_country = dialog.findViewById(R.id.recycler_country);
        AutoCompleteTextView auto_country = dialog.findViewById(R.id.auto_country);
        final ProgressBar pb = dialog.findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);
        auto_country.setVisibility(View.VISIBLE);
        if (spinner_check == 1) {
            auto_country.setHint(getResources().getString(R.string.search_state));
        } else if (spinner_check == 2) {
            auto_country.setHint(getResources().getString(R.string.search_district));
        } else if (spinner_check == 3) {
            auto_country.setHint(getResources().getString(R.string.search_localbody_type));
        } else if (spinner_check == 4) {
            auto_country.setHint(getResources().getString(R.string.search_localbody));
        } else if (spinner_check == 5) {
            auto_country.setHint(getResources().getString(R.string.search_job_role));
        } else if (spinner_check == 6) {
            auto_country.setHint(getResources().getString(R.string.search_wage_type));
        }
        // The first load passes an empty keyword and type "array", meaning the whole list. The
        // text watcher below later passes "search" with the typed text.
        if (spinner_check == 1) {
            setStateList(recycler_country, "", pb, "array");
        } else if (spinner_check == 2) {
            setDistrictList(recycler_country, "", pb, "array");
        } else if (spinner_check == 3) {
            setLocalBodyTypeList(recycler_country, "", pb, "array");
        } else if (spinner_check == 4) {
            setLocalBodyList(recycler_country, "", pb, "array");
        } else if (spinner_check == 5) {
            setJobRoleList(recycler_country, "", pb, "array");
        } else if (spinner_check == 6) {
            setWageTypeList(recycler_country, "", pb, "array");
        }
        auto_country.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each change to the search text starts a new request through the same loader.
            // Clearing the box reloads the full list with type "array". Only setLocalBodyList
            // sends the keyword to the server; the other loaders fetch their whole list again on
            // each keystroke.
            @Override
            public void afterTextChanged(Editable editable) {
                if (spinner_check == 1) {
                    if (editable.length() > 0) {
                        setStateList(recycler_country, editable.toString(), pb, "search");
                    } else {
                        setStateList(recycler_country, "", pb, "array");
                    }
                } else if (spinner_check == 2) {
                    if (editable.length() > 0) {
                        setDistrictList(recycler_country, editable.toString(), pb, "search");
                    } else {
                        setDistrictList(recycler_country, "", pb, "array");
                    }
                } else if (spinner_check == 3) {
                    if (editable.length() > 0) {
                        setLocalBodyTypeList(recycler_country, editable.toString(), pb, "search");
                    } else {
                        setLocalBodyTypeList(recycler_country, "", pb, "array");
                    }
                } else if (spinner_check == 4) {
                    if (editable.length() > 0) {
                        setLocalBodyList(recycler_country, editable.toString(), pb, "search");
                    } else {
                        setLocalBodyList(recycler_country, "", pb, "array");
                    }
                } else if (spinner_check == 5) {
                    if (editable.length() > 0) {
                        setJobRoleList(recycler_country, editable.toString(), pb, "search");
                    } else {
                        setJobRoleList(recycler_country, "", pb, "array");
                    }

                } else if (spinner_check == 6) {
                    if (editable.length() > 0) {
                        setWageTypeList(recycler_country, editable.toString(), pb, "search");
                    } else {
                        setWageTypeList(recycler_country, "", pb, "array");
                    }
                }

            }
        });
        // Shown after the request is queued, so a quick response may fill the list before the
        // popup first draws.
        dialog.show();

    }

    /**
     * Loads the job role list for spinner_check 5. The keyword and type arguments do not change
     * this request: it always posts an empty form and rebuilds the full list with an "All" row on
     * top.
     */
    public void setJobRoleList(final RecyclerView recycler_country, final String keyword, final ProgressBar pb, final String type) {
        // Emptied before the request is sent, so the list being built from an older response does
        // not mix with this one.
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue requestQueue;
        // Every list load runs on the app's one request queue.
        requestQueue = Utils.requestQueue(this);
        String URL2 = "";
        URL2 = Config.api_url + "occupation_list";
        StringRequest requestCart = new StringRequest(Request.Method.POST, URL2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread, so the views and the shared
                        // list can be touched here directly.
                        String response1 = response.trim();

                        if (response1 != null) {
                            try {
                                byte[] bytes = response1.getBytes();
                                String value = new String(bytes, "UTF-8");
                                // The body is passed through Html.fromHtml and its plain text is
                                // parsed as JSON, so HTML entities in names become their
                                // characters before parsing.
                                Spanned sp = Html.fromHtml(value);
                                String htmlAsString = sp.toString();
                                System.out.println("@@@@@" + htmlAsString);

                                pb.setVisibility(View.GONE);
                                recycler_country.setVisibility(View.VISIBLE);
                                JSONArray jsonArraymain;
                                spinner_array.clear();
                                try {
                                    JSONObject jsonObject = new JSONObject(htmlAsString);
                                    jsonArraymain = jsonObject.getJSONArray("occupation_list");
                                    {
                                        DataModel dataModel = new DataModel();
                                        dataModel.setOccupation_id("");
                                        dataModel.setOccupation_name("All");
                                        spinner_array.add(dataModel);
                                    }
                                    // An empty occupation_list leaves only the "All" row. A
                                    // missing key or a malformed body throws JSONException, which
                                    // is printed, and the adapter is then not replaced.
                                    if (jsonArraymain.length() > 0) {
                                        for (int i = 0; i < jsonArraymain.length(); i++) {
                                            DataModel dataModel = new DataModel();
                                            JSONObject jsonObjectnew = jsonArraymain.getJSONObject(i);
                                            dataModel.setOccupation_id(jsonObjectnew.getString("id"));
                                            dataModel.setOccupation_name(jsonObjectnew.getString("occupation_name_en"));
                                            spinner_array.add(dataModel);
                                        }
                                    }
                                    if (!spinner_array.equals(null)) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(CandidateFilter.this, LinearLayoutManager.VERTICAL, false);
                                        recycler_country.setLayoutManager(layoutManager);
                                        // The third argument is a tag handed to JobAdapter; the
                                        // adapter is expected to use it to route a pick to
                                        // setOccupation. Each loader passes its own tag.
                                        jobAdapter = new JobAdapter(CandidateFilter.this, spinner_array, "occupation_list_candidate_search");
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        // NoConnectionError is a subclass of NetworkError in Volley, so it has to
                        // be tested first to get the check-internet message. VolleyError types not
                        // listed here give no toast, though the progress bar still hides.
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body is empty; the server returns the whole occupation list.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A 60 s socket timeout, with Volley's default retry count and backoff multiplier, so a
        // slow list can take well over a minute before the error listener runs.
        requestCart.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Responses are not cached, so every popup and every keystroke goes to the server.
        requestCart.setShouldCache(false);
        requestQueue.add(requestCart);
    }

    /**
     * Loads the state choices for spinner_check 1. Unlike the other loaders it reads "states_list"
     * as a single JSON object, so the popup shows exactly one row and no "All" row.
     */
    public void setStateList(final RecyclerView recycler_country, final String keyword, final ProgressBar pb, final String type) {
        spinner_array.clear();
        // During a search the old rows are hidden until the response arrives. The progress bar is
        // not shown again here; spinnerPopup shows it only for the first load.
        if (type.equals("search")) {
            recycler_country.setVisibility(View.GONE);
        }
        RequestQueue requestQueue;
        requestQueue = Utils.requestQueue(this);
        String URL2 = "";
        URL2 = Config.api_url + "states_list";
        StringRequest requestCart = new StringRequest(Request.Method.POST, URL2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress bar and list visibility are restored before parsing, so
                        // they are back in place even if the body fails to parse.
                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);
                        String response1 = response.trim();
                        if (response1 != null) {
                            try {
                                byte[] bytes = response1.getBytes();
                                String value = new String(bytes, "UTF-8");
                                Spanned sp = Html.fromHtml(value);
                                String htmlAsString = sp.toString();
                                System.out.println("@@@@@" + htmlAsString);
                                spinner_array.clear();

                                JSONObject stateObject;
                                try {
                                    JSONObject jsonObject = new JSONObject(htmlAsString);
                                    // getJSONObject throws when "states_list" is missing or is not
                                    // an object. The null check below never sees null, and the
                                    // exception is caught further down.
                                    stateObject = jsonObject.getJSONObject("states_list");
                                    if (stateObject != null) {
                                        DataModel dataModel = new DataModel();
                                        dataModel.setState_id(stateObject.getString("id"));
                                        dataModel.setState_name(stateObject.getString("states_s_name"));
                                        spinner_array.add(dataModel);
                                    }
                                    if (!spinner_array.equals(null)) {
                                        // Logs the first row, which exists here because exactly
                                        // one row was added above.
                                        Log.e("val1", "=" + spinner_array.get(0).getState_name());
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(CandidateFilter.this, LinearLayoutManager.VERTICAL, false);
                                        recycler_country.setLayoutManager(layoutManager);
                                        // The adapter is tagged for state picks, which end in
                                        // setState and replace the preset state id.
                                        jobAdapter = new JobAdapter(CandidateFilter.this, spinner_array, "states_list_candidate_search");
                                        jobAdapter.notifyDataSetChanged();
                                        recycler_country.setAdapter(jobAdapter);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        requestCart.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestCart.setShouldCache(false);
        requestQueue.add(requestCart);
    }

    /**
     * Loads districts for the state in str_state_id. Both the URL and the adapter are set only
     * when spinner_check is 2, which holds when it is called from spinnerPopup for the district
     * picker.
     */
    public void setDistrictList(final RecyclerView recycler_country, final String keyword, final ProgressBar pb, final String type) {
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue requestQueue;
        requestQueue = Utils.requestQueue(this);
        String URL2 = "";
        if (spinner_check == 2) {
            URL2 = Config.api_url + "district_list";
        }
        StringRequest requestCart = new StringRequest(Request.Method.POST, URL2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String response1 = response.trim();

                        if (response1 != null) {
                            try {
                                byte[] bytes = response1.getBytes();
                                String value = new String(bytes, "UTF-8");
                                Spanned sp = Html.fromHtml(value);
                                String htmlAsString = sp.toString();
                                System.out.println("@@@@@" + htmlAsString);

                                pb.setVisibility(View.GONE);
                                // The rows are made visible before parsing; a parse failure leaves
                                // the list shown with whatever adapter it already held.
                                recycler_country.setVisibility(View.VISIBLE);

                                JSONArray jsonArraymain;
                                spinner_array.clear();
                                try {
                                    JSONObject jsonObject = new JSONObject(htmlAsString);
                                    jsonArraymain = jsonObject.getJSONArray("district_list");
                                    {
                                        DataModel dataModel = new DataModel();
                                        dataModel.setDistrict_id("");
                                        dataModel.setDistrict_name("All");
                                        spinner_array.add(dataModel);
                                    }
                                    if (jsonArraymain.length() > 0) {
                                        for (int i = 0; i < jsonArraymain.length(); i++) {
                                            DataModel dataModel = new DataModel();
                                            JSONObject jsonObjectnew = jsonArraymain.getJSONObject(i);
                                            dataModel.setDistrict_id(jsonObjectnew.getString("id"));
                                            dataModel.setDistrict_name(jsonObjectnew.getString("district_name"));
                                            spinner_array.add(dataModel);
                                        }
                                    }
                                    if (!spinner_array.equals(null)) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(CandidateFilter.this, LinearLayoutManager.VERTICAL, false);
                                        recycler_country.setLayoutManager(layoutManager);
                                        if (spinner_check == 2) {
                                            jobAdapter = new JobAdapter(CandidateFilter.this, spinner_array, "district_list_candidate_search");
                                            recycler_country.setAdapter(jobAdapter);
                                            jobAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // getParams is called when Volley builds the body, so the state id is read when
                // the request is sent, not when it is queued.
                params.put("state_id", str_state_id);
                return params;
            }
        };
        requestCart.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestCart.setShouldCache(false);
        requestQueue.add(requestCart);
    }

    /**
     * Loads local body types for spinner_check 3, scoped by the current state id, with an "All"
     * row on top. The keyword is not sent, so typing just reloads the same list.
     */
    public void setLocalBodyTypeList(final RecyclerView recycler_country, final String keyword, final ProgressBar pb, final String type) {
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue requestQueue;
        requestQueue = Utils.requestQueue(this);
        String URL2 = "";
        URL2 = Config.api_url + "localbody_type_list";
        StringRequest requestCart = new StringRequest(Request.Method.POST, URL2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String response1 = response.trim();
                        if (response1 != null) {
                            try {
                                byte[] bytes = response1.getBytes();
                                String value = new String(bytes, "UTF-8");
                                Spanned sp = Html.fromHtml(value);
                                String htmlAsString = sp.toString();
                                System.out.println("@@@@@" + htmlAsString);

                                pb.setVisibility(View.GONE);
                                recycler_country.setVisibility(View.VISIBLE);

                                JSONArray jsonArraymain;
                                spinner_array.clear();
                                try {
                                    JSONObject jsonObject = new JSONObject(htmlAsString);
                                    jsonArraymain = jsonObject.getJSONArray("localbody_type_list");
                                    {
                                        DataModel dataModel = new DataModel();
                                        dataModel.setLocal_body_type_id("");
                                        dataModel.setLocal_body_type_name("All");
                                        spinner_array.add(dataModel);
                                    }
                                    if (jsonArraymain.length() > 0) {
                                        for (int i = 0; i < jsonArraymain.length(); i++) {
                                            DataModel dataModel = new DataModel();
                                            JSONObject jsonObjectnew = jsonArraymain.getJSONObject(i);
                                            dataModel.setLocal_body_type_id(jsonObjectnew.getString("id"));
                                            // Local body type rows are named by the "name" key,
                                            // not by a language-suffixed key like occupations and
                                            // wage types.
                                            dataModel.setLocal_body_type_name(jsonObjectnew.getString("name"));
                                            spinner_array.add(dataModel);
                                        }
                                    }
                                    if (!spinner_array.equals(null)) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(CandidateFilter.this, LinearLayoutManager.VERTICAL, false);
                                        recycler_country.setLayoutManager(layoutManager);
                                        jobAdapter = new JobAdapter(CandidateFilter.this, spinner_array, "localbody_type_list_candidate_search");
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("state_id", str_state_id);
                return params;
            }
        };
        requestCart.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestCart.setShouldCache(false);
        requestQueue.add(requestCart);
    }

    /**
     * Loads local bodies for spinner_check 4. It is the only loader that sends the typed keyword,
     * so its search is applied on the server side.
     */
    public void setLocalBodyList(final RecyclerView recycler_country, final String keyword, final ProgressBar pb, final String type) {
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        // In a search the old rows are hidden until the response arrives and the progress bar is
        // shown again, so stale matches do not stay visible while the new keyword is in flight.
        if (type.equals("search")) {
            recycler_country.setVisibility(View.GONE);
        }
        RequestQueue requestQueue;
        requestQueue = Utils.requestQueue(this);
        String URL2 = "";
        URL2 = Config.api_url + "localbody_list";
        StringRequest requestCart = new StringRequest(Request.Method.POST, URL2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String response1 = response.trim();

                        if (response1 != null) {
                            try {
                                byte[] bytes = response1.getBytes();
                                String value = new String(bytes, "UTF-8");
                                Spanned sp = Html.fromHtml(value);
                                String htmlAsString = sp.toString();
                                System.out.println("@@@@@" + htmlAsString);

                                pb.setVisibility(View.GONE);
                                recycler_country.setVisibility(View.VISIBLE);
                                JSONArray jsonArraymain;
                                spinner_array.clear();
                                try {
                                    JSONObject jsonObject = new JSONObject(htmlAsString);
                                    jsonArraymain = jsonObject.getJSONArray("localbody_list");
                                    {
                                        DataModel dataModel = new DataModel();
                                        dataModel.setLocal_body_id("");
                                        dataModel.setLocal_body_name("All");
                                        spinner_array.add(dataModel);
                                    }
                                    if (jsonArraymain.length() > 0) {
                                        for (int i = 0; i < jsonArraymain.length(); i++) {
                                            DataModel dataModel = new DataModel();
                                            JSONObject jsonObjectnew = jsonArraymain.getJSONObject(i);
                                            dataModel.setLocal_body_id(jsonObjectnew.getString("id"));
                                            dataModel.setLocal_body_name(jsonObjectnew.getString("name"));
                                            spinner_array.add(dataModel);
                                        }
                                    }
                                    if (!spinner_array.equals(null)) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(CandidateFilter.this, LinearLayoutManager.VERTICAL, false);
                                        recycler_country.setLayoutManager(layoutManager);
                                        jobAdapter = new JobAdapter(CandidateFilter.this, spinner_array, "localbody_list_candidate_search");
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the chosen local body type and district. Either may be "" when the "All"
                // row was picked; the click listener guarantees only that the district id is
                // non-empty. Example: typing "ab" posts keyword=ab, and clearing the box posts
                // keyword set to "".
                params.put("localbody_type_id", str_local_body_type_id);
                params.put("district_id", str_district_id);
                params.put("keyword", keyword);
                return params;
            }
        };
        requestCart.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestCart.setShouldCache(false);
        requestQueue.add(requestCart);
    }


    /**
     * Loads wage types for spinner_check 6 with an "All" row on top. Like the job role list, it
     * posts an empty form whatever the keyword.
     */
    public void setWageTypeList(final RecyclerView recycler_country, final String keyword, final ProgressBar pb, final String type) {
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue requestQueue;
        requestQueue = Utils.requestQueue(this);
        String URL2 = "";
        URL2 = Config.api_url + "expected_wage_type_list";
        StringRequest requestCart = new StringRequest(Request.Method.POST, URL2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String response1 = response.trim();

                        if (response1 != null) {
                            try {
                                byte[] bytes = response1.getBytes();
                                String value = new String(bytes, "UTF-8");
                                Spanned sp = Html.fromHtml(value);
                                String htmlAsString = sp.toString();
                                System.out.println("@@@@@" + htmlAsString);

                                pb.setVisibility(View.GONE);
                                recycler_country.setVisibility(View.VISIBLE);
                                JSONArray jsonArraymain;
                                spinner_array.clear();
                                try {
                                    JSONObject jsonObject = new JSONObject(htmlAsString);
                                    jsonArraymain = jsonObject.getJSONArray("expected_wage_type_list");
                                    {
                                        DataModel dataModel = new DataModel();
                                        dataModel.setWage_type_id("");
                                        dataModel.setWage_type_name("All");
                                        spinner_array.add(dataModel);
                                    }
                                    if (jsonArraymain.length() > 0) {
                                        for (int i = 0; i < jsonArraymain.length(); i++) {
                                            DataModel dataModel = new DataModel();
                                            JSONObject jsonObjectnew = jsonArraymain.getJSONObject(i);
                                            dataModel.setWage_type_id(jsonObjectnew.getString("id"));
                                            dataModel.setWage_type_name(jsonObjectnew.getString("wage_type_name_en"));
                                            spinner_array.add(dataModel);
                                        }
                                    }
                                    if (!spinner_array.equals(null)) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(CandidateFilter.this, LinearLayoutManager.VERTICAL, false);
                                        recycler_country.setLayoutManager(layoutManager);
                                        // This tag is passed to JobAdapter for wage type rows, and
                                        // its word order differs from the other tags; a change
                                        // here must match the adapter's check.
                                        jobAdapter = new JobAdapter(CandidateFilter.this, spinner_array, "wage_type_list_search_candidate");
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
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pb.setVisibility(View.GONE);
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(CandidateFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        requestCart.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(60),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestCart.setShouldCache(false);
        requestQueue.add(requestCart);
    }

    /**
     * Stores the picked role's id and name. It closes the popup held in the dialog field, so it
     * relies on spinnerPopup having created one before any pick arrives.
     */
    public void setOccupation(String str_occupation_id_new, String str_occupation_name_new) {
        ed_job_role.setText(str_occupation_name_new);
        str_occupation_id = str_occupation_id_new;
        // The job role with id "0" reveals the free-text role name field; its text goes out as
        // job_role_name. Any other role, the "All" row (id "") too, hides and empties it.
        if (str_occupation_id_new.equals("0")) {
            ed_job_role_name.setVisibility(View.VISIBLE);
        } else {
            ed_job_role_name.setVisibility(View.GONE);
            ed_job_role_name.setText("");
        }
        dialog.dismiss();
    }

    /**
     * Replaces the preset state. The district and local body type already chosen are kept, and
     * later district and type requests send the new state id.
     */
    public void setState(String str_state_id_new, String str_state_name_new) {
        ed_state.setText(str_state_name_new);
        str_state_id = str_state_id_new;
        dialog.dismiss();

    }

    /**
     * Does not clear the local body here; the district click listener already did so before the
     * popup opened.
     */
    public void setDistrict(String str_district_id_new, String str_district_name_new) {
        ed_district.setText(str_district_name_new);
        str_district_id = str_district_id_new;
        dialog.dismiss();
    }

    /**
     * The local body was cleared when this popup opened, so the user has to pick it again against
     * the new type.
     */
    public void setLocalBodyType(String str_local_body_type_id_new, String str_local_body_type_name_new) {
        ed_local_body_type.setText(str_local_body_type_name_new);
        str_local_body_type_id = str_local_body_type_id_new;
        dialog.dismiss();
    }

    /**
     * The last link of the location chain; its id is sent as local_body_id with the search.
     */
    public void setLocalBody(String str_local_body_id_new, String str_local_body_name_new) {
        ed_local_body.setText(str_local_body_name_new);
        str_local_body_id = str_local_body_id_new;
        dialog.dismiss();
    }


    /**
     * Picking the "All" row stores "" and shows its name, which replaces the "Wage Type (All)"
     * label set in onCreate.
     */
    public void setWageType(String str_wage_type_id_new, String str_wage_type_name_new) {
        ed_wage_type.setText(str_wage_type_name_new);
        str_wage_type_id = str_wage_type_id_new;
        dialog.dismiss();
    }



    /**
     * Installs the custom action bar layout. btn_back and the title are found through the activity
     * because the custom view is part of its window. The back button goes through onBackPressed,
     * so it also stops location updates and reopens the search page.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        btn_back = (Button) findViewById(R.id.btn_back);
        TextView textTitle = (TextView) findViewById(R.id.action_bar_title);
        textTitle.setText(R.string.search_candidate);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        textTitle.setTypeface(type);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /**
     * Reads the language code saved under "Lang", defaulting to "en". It sets it as the default
     * Locale and pushes it into the base context resources, so later getResources string lookups,
     * such as toasts and popup hints, use it.
     */
    private void setLocale() {
        SharedPreferences prefs = getSharedPreferences("LangPref", Context.MODE_PRIVATE);
        String lang = prefs.getString("Lang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reverse-geocodes one point with the device Geocoder and returns the first line of the first
     * address found. It returns "" when the lookup throws IOException or finds nothing; the other
     * address parts are read but only the country is logged.
     */
    private String getGeoCodeLoc(double latitude, double longitude) {
        List<Address> addresses = null;
        String address = "";
        String city = "";
        String state = "";
        String country = "";
        String postalCode = "";
        String knownName = "";
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1); // 1 = max number of results
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getFromLocation is asked for at most one result, so index 0 is the only address checked.
        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0);
            city = addresses.get(0).getLocality();
            state = addresses.get(0).getAdminArea();
            country = addresses.get(0).getCountryName();
            postalCode = addresses.get(0).getPostalCode();
            knownName = addresses.get(0).getFeatureName();
            Log.e("country", " " + country);

        }
        // Callers show this line as is, and test for "" to decide whether to keep the earlier
        // text.
        return address;
    }

    /**
     * Shown while waiting for the first fix. It cannot be cancelled, so only a location result, a
     * permission denial or a refused settings prompt closes it.
     */
    private void callprogressDialogLoc() {
        progressDoalogLoc = new ProgressDialog(CandidateFilter.this);
        progressDoalogLoc.setMessage(getResources().getString(R.string.location_fetch));
        progressDoalogLoc.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDoalogLoc.setCancelable(false);
        progressDoalogLoc.show();
    }

    private void callprogress() {
        progressDoalog = new ProgressDialog(CandidateFilter.this);
        progressDoalog.setMessage(getResources().getString(R.string.register_new_customer));
        progressDoalog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }

    /**
     * super.onBackPressed finishes this activity first. The location callback is then removed and
     * SearchCandidatePage is opened with "no_filter", so going back shows an unfiltered search
     * rather than the previous screen's state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopLocationUpdates();
        tx_gps_location.setText("");
        Intent it = new Intent(CandidateFilter.this, SearchCandidatePage.class);
        it.putExtra("from_activity", "no_filter");
        startActivity(it);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers a new callback each time, so the current one is removed here.
        stopLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    // Trigger new location updates at interval
    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is created only once per instance. It is set back to null only after a
        // permission denial, so later resumes do not stack dialogs.
        if (progressDoalogLoc == null) {
            callprogressDialogLoc();
        }

        // The client, the settings client, the callback and the request are all rebuilt on every
        // resume, and onPause removes the callback that was current.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Must run before startLocationServices, because a grant calls startLocationUpdates, which
        // uses mSettingsClient and mLocationSettingsRequest made here.
        initLocationSettings();
        startLocationServices();

        // These replace the request and callback built in initLocationSettings.
        // startLocationUpdates registers whatever pair the fields hold when its settings check
        // succeeds, which is a Task callback that runs after this method has set them.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(2000);

        // Every location in a batch overwrites latitude and longitude, so the last one wins. Each
        // non-null fix also dismisses the progress dialog; dismissing a dialog that is already
        // closed has no effect.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        System.out.println("@@@@lat onResume" + latitude);
                        progressDoalogLoc.dismiss();
                    }
                }
            }
        };

        // Unboxes mRequestingLocationUpdates, which initLocationSettings has just set to false.
        // checkPermissions also needs coarse location, fine location and camera all granted.
        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        }

        // Copies mCurrentLocation, if one is held, into latitude and longitude, so a fix from an
        // earlier callback is available before new updates arrive.
        updateLocationUI();
        // A map point saved as MAP_STATUS "1" switches this instance to map mode. Nothing here
        // sets mapStatus back to "0"; only the current-location radio button does.
        if(dataProcessor.getMapStatus("MAP_STATUS").equals("1")) {
            mapStatus="1";
            // The stored coordinates are strings and are parsed with Double.valueOf before
            // geocoding. Example: stored "9.93" and "76.26" geocode to the address line of that
            // point.
            String city = getGeoCodeLoc(Double.valueOf(dataProcessor.getLatitude("LATITUDE")), Double.valueOf(dataProcessor.getLongitude("LONGITUDE")));
            Log.e("city", "=" + city);
            if (!city.equals("")) {
                tx_gps_location.setText(city);
            }
            tx_gps_location.setVisibility(View.VISIBLE);
            // Both the address and the map link stay visible, so the user sees the chosen point
            // and can open the map again to change it.
            tx_get_gps.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Asks for fine location through Dexter. A grant starts updates. A denial closes the progress
     * dialog; a permanent one also opens the app's settings page.
     */
    private void startLocationServices() {
        Dexter.withContext(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Marks updates as wanted, then runs the settings check that leads to
                        // requestLocationUpdates.
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A permanent denial cannot be answered with a new prompt, so the app
                        // details settings page is opened. In both cases the dialog is cleared and
                        // set to null, so the next onResume creates a new one.
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                        if (progressDoalogLoc != null) {
                            progressDoalogLoc.dismiss();
                            progressDoalogLoc = null;
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing any rationale of
                        // its own.
                        token.continuePermissionRequest();
                    }
                }).check();


    }


    /**
     * Prepares the location clients, a first callback that stores the last location and refreshes
     * the coordinates, and the settings request that startLocationUpdates checks. It resets
     * mRequestingLocationUpdates to false on every call.
     */
    private void initLocationSettings() {

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // This callback is replaced in onResume right after this method returns, so
        // mCurrentLocation is filled only if it gets registered first.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                updateLocationUI();
            }
        };
        mRequestingLocationUpdates = false;
        // The settings check is built from this 10 s request with high accuracy, even though
        // onResume then installs a 2 s request for the actual updates.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The LocationSettingsRequest is built once, here, and checked on each
        // startLocationUpdates call.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Copies mCurrentLocation into latitude and longitude when one is held. When none is held, the
     * last coordinates are kept, 0.0 at first.
     */
    private void updateLocationUI() {
        System.out.println("@@@@locationend");
        if (mCurrentLocation != null) {
            latitude = mCurrentLocation.getLatitude();
            longitude = mCurrentLocation.getLongitude();

            System.out.println("@@@@latupdate" + latitude);
        }
    }

    /**
     * Saves the update flag, last location and update time under the keys shown. This unboxes
     * mRequestingLocationUpdates, which onResume has already set by the time this runs.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
        savedInstanceState.putParcelable("last_known_location", mCurrentLocation);
        savedInstanceState.putString("last_updated_on", mLastUpdateTime);
    }


    /**
     * Asks the system whether the device location settings meet the request. Only on success are
     * updates registered; a failure may instead show the system prompt whose answer arrives in
     * onActivityResult.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        // Looper.myLooper is the main looper here, since this runs inside a Task
                        // listener bound to the activity, so callbacks update the fields on the UI
                        // thread.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The cast relies on the settings Task failing with an ApiException, whose
                        // status code selects the branch below.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog asking the user to turn location on;
                                    // the answer comes back through onActivityResult with
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(CandidateFilter.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // When settings cannot be changed from the app, a long toast explains
                            // it and no updates start.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = getResources().getString(R.string.loc_settings_inadequate);
                                Toast.makeText(CandidateFilter.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                        // Whatever the failure, the coordinates are refreshed from
                        // mCurrentLocation so earlier values remain in use.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Removes the callback currently held in mLocationCallback. Because onResume replaces that
     * field, this has to run before the next resume, which onPause ensures.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        break;
                    // Cancelling the settings prompt marks updates as not wanted and closes the
                    // progress dialog, so the screen is usable without a fix; the search then
                    // sends 0.0 unless a map point is chosen.
                    case Activity.RESULT_CANCELED:
                        mRequestingLocationUpdates = false;
                        progressDoalogLoc.dismiss();
                        break;
                }
                break;
        }
    }

    /**
     * Opens this package's app details page in the system settings, where a permanently denied
     * location permission can be granted by hand. FLAG_ACTIVITY_NEW_TASK starts it as a separate
     * task.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * True only when coarse location, fine location and camera are all granted. Missing any one,
     * such as camera, makes onResume skip its direct startLocationUpdates call.
     */
    private boolean checkPermissions() {
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED);
    }
}
