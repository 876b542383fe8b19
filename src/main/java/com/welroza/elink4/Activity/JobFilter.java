/*
 * Lets the user build a job search filter (job role, district, local body type and local body,
 * wage type and range, and location), then opens SearchJobsPage with that filter. Each pick field
 * opens a popup that loads its list from the server. Every loader fills the one shared
 * spinner_array and puts a JobAdapter on the popup's list. The set* methods take back the chosen
 * id and name and close the popup. The field spinner_check records which list the popup is
 * showing. Each onResume starts a permission check, a location settings check and fused location
 * updates, which keep latitude and longitude current, and onPause removes them. When OK is tapped
 * the wage pair is checked, the choices are written to SharedPreferences, and the same values go
 * to the search screen as extras.
 */
package com.welroza.elink4.Activity;

import android.Manifest;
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
import com.android.volley.RetryPolicy;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter screen. The view fields are bound in initDialog, which onCreate must call before any
 * listener is attached. Picks live in the str_*_id fields, and location lives in latitude,
 * longitude and mapStatus, until OK copies them out.
 */
public class JobFilter extends AppCompatActivity{

    private CheckNetwork checkNetwork;
    /**
     * progressDoalogLoc is the blocking "fetching location" dialog. onResume shows it only while
     * the field is null, so setting it to null is how a later resume is made to show it again.
     */
    ProgressDialog progressDoalog,progressDoalogLoc;
    SharedPreferences sharedJobFilter;
    Button btn_back,btn_job_filter,btn_location_filter,btn_wage_filter,btn_age_filter;
    LinearLayout ll_job_filter,ll_location_filter,ll_wage_filter,ll_age_filter;
    LinearLayout ll_job_filter_title,ll_location_filter_title,ll_wage_filter_title,ll_age_filter_title;
    TextView tx_job_filter,tx_location_filter,tx_wage_filter,tx_age_filter,tx_ok,tx_get_gps,tx_map_gps,tx_gps_location;
    RadioButton radioMale,radioFemale,radioBoth,radiocurrentLocation,radioFromMap;
    private Dialog dialog;
    EditText ed_job_role,ed_job_role_name,ed_state,ed_district,ed_local_body_type,ed_local_body,ed_wage_type,ed_expected_wage_from,ed_expected_wage_to,ed_age_from,ed_age_to;
    /**
     * Filter ids chosen in the popups. An empty string means no filter, because every "All" row
     * the loaders add carries an empty id. initDialog presets str_state_id, so the district and
     * local body type fields work without a state pick.
     */
    String str_state_id="",str_local_body_id="",str_wage_type_id= "",str_local_body_type_id="",str_district_id="";
    private String str_occupation_id="";
    private String str_search="";
    /**
     * A single list shared by every loader and by the adapter each loader builds. Each loader
     * clears it both when it is called and when its response arrives, so a late response from an
     * earlier request can replace rows the user is looking at.
     */
    ArrayList<DataModel> spinner_array = new ArrayList<>();
    JobAdapter jobAdapter;
    /**
     * Which list the popup serves: 1 state, 2 district, 3 local body type, 4 local body, 5 job
     * role, 6 wage type. Each field's click sets it before spinnerPopup runs. The popup's hint and
     * text watcher read it, and so does setDistrictList when it builds its URL and adapter.
     */
    private int spinner_check;
    /**
     * str_gender and the age strings are never sent. Only the job role name, the wage bounds and
     * the coordinates are refreshed when OK is tapped.
     */
    String str_job_role_name="",str_gender="0",str_wage_from="",str_wage_to="",str_age_from="",str_age_to="";
    RelativeLayout rl_job_filter,rl_location_filter,rl_wage_filter,rl_age_filter;
    CardView cardView;
    RadioGroup radioGrpLocation;
    View view4;
    /**
     * The coordinates as text, as they are sent and stored when OK is tapped. They are refilled
     * from latitude and longitude, or from the stored map pick, each time OK is tapped.
     */
    String str_latitude="",str_longitude="";
    /**
     * Live fix written by the location callbacks and by updateLocationUI. Both stay 0 until a fix
     * arrives, so tapping OK before that sends and stores "0.0" for each, which is
     * String.valueOf(0.0).
     */
    private double latitude=0,longitude=0;
    private DataProcessor dataProcessor;
    /**
     * "1" once onResume has found a stored map pick. Otherwise it is "0". Only choosing the
     * current-location radio button sets it back to "0". Clearing the stored status when OK is
     * tapped leaves this field unchanged, so later OK taps still read the stored map coordinates.
     */
    String mapStatus = "0";
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code given to startResolutionForResult. onActivityResult matches on it to learn
     * whether the user turned location on.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Whether updates should run. initLocationSettings sets it to false on every resume, a
     * permission grant sets it to true, and a refused settings prompt sets it back to false. It is
     * a boxed Boolean, so it must be set before the check in onResume unboxes it.
     */
    private Boolean mRequestingLocationUpdates;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * The 10 s and 3 s intervals apply only to the request built in initLocationSettings. That is
     * the request the settings check is built from. onResume then replaces mLocationRequest with
     * one at 2000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 3000;
    int PERMISSION_ID = 44;
    /**
     * Keys for the filter values written to the preferences file named by JobFilterRegPref when OK
     * is tapped. Each pick is stored as a name plus its id, so the screen text and the server id
     * can both be read back.
     */
    public static final String Local_Body_Type_Id = "Local_Body_Type_Id";
    public static final String Local_Body_Type_Name = "Local_Body_Type_Name";
    public static final String Local_Body_Id = "Local_Body_Id";
    public static final String Local_Body_Name = "Local_Body_Name";
    public static final String JobRoleId = "JobRoleId";
    public static final String JobRoleName = "JobRoleName";
    public static final String DistrictId = "DistrictId";
    public static final String DistrictName = "DistrictName";
    public static final String Wage_Type_Id = "Wage_Type_Id";
    public static final String Wage_Type_Name = "Wage_Type_Name";
    public static final String Wage_From = "Wage_From";
    public static final String Wage_To = "Wage_To";
    public static final String Latitude = "Latitude";
    public static final String Longitude = "Longitude";
    public static final String Location_Gps = "Location_Gps";
    /**
     * Name of the private SharedPreferences file that holds the saved filter. onCreate opens it
     * under this name.
     */
    public static final String JobFilterRegPref = "RegPref";
    public static final String JobRole = "JobRole";

    /**
     * Result of the wage-range check in the OK handler. Only when it is true are the preferences
     * written and the search screen started.
     */
    boolean inputStatus=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_filter);
        setActionBar();
        setLocale();
        initDialog();
        sharedJobFilter=getSharedPreferences(JobFilterRegPref, Context.MODE_PRIVATE);
        dataProcessor = new DataProcessor(getApplicationContext());

        // True on every creation, because str_wage_type_id starts empty. The wage type field
        // therefore opens with the all-types label until a wage type is picked.
        if (str_wage_type_id.equals("")){
            ed_wage_type.setText("Wage Type (All)");
        }

        // OK: validates the wage pair, picks the coordinates, saves every choice and opens the
        // search screen with the filter. A failed check only shows a toast and leaves the screen
        // open.
        tx_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("@@val_dialog@@","str_state_id"+str_state_id+" str_district_id"+str_district_id+" str_local_body_type_id"+str_local_body_type_id+
                        " str_local_body_id"+str_local_body_id+" str_occupation_id"+str_occupation_id+" str_wage_type_id"+str_wage_type_id);

                // The stored map status is cleared even when the wage check then fails. This means
                // a later onResume no longer re-applies the map pick. The mapStatus field keeps
                // its value, though.
                dataProcessor.setMapStatus("MAP_STATUS","");

                str_job_role_name        = ed_job_role_name.getText().toString().trim();

                // Wage bounds must be given both or neither. From "100" with To empty shows the
                // wage-to toast, and To "500" with From empty shows the wage-from toast. Both
                // empty or both filled leaves inputStatus true. The bounds are not compared with
                // each other or checked as numbers.
                inputStatus=true;
                if (!ed_expected_wage_from.getText().toString().trim().equals(""))
                {
                    if (!ed_expected_wage_to.getText().toString().trim().equals("")){
                        inputStatus=true;
                    }else {
                        inputStatus=false;
                        Toast.makeText(JobFilter.this, getResources().getText(R.string.pls_enter_wage_to), Toast.LENGTH_SHORT).show();
                    }
                }

                if (!ed_expected_wage_to.getText().toString().trim().equals(""))
                {
                    if (!ed_expected_wage_from.getText().toString().trim().equals("")){
                        inputStatus=true;
                    }else {
                        inputStatus=false;
                        Toast.makeText(JobFilter.this, getResources().getText(R.string.pls_enter_wage_from), Toast.LENGTH_SHORT).show();
                    }
                }
                // Read before the check result is used. They are sent only when inputStatus is
                // still true.
                str_wage_from            = ed_expected_wage_from.getText().toString().trim();
                str_wage_to              = ed_expected_wage_to.getText().toString().trim();
                // The live fix, or the map pick while one is in force (the live fix if either of
                // its stored coordinates is empty).
                if (mapStatus.equals("0")) {
                    str_latitude = String.valueOf(latitude);
                    str_longitude = String.valueOf(longitude);
                } else if (mapStatus.equals("1")) {
                    str_latitude = dataProcessor.getLatitude("LATITUDE");
                    str_longitude = dataProcessor.getLongitude("LONGITUDE");
                    if(str_latitude.equals("") || str_longitude.equals("")){
                        str_latitude = String.valueOf(latitude);
                        str_longitude = String.valueOf(longitude);
                    }
                }

                if (inputStatus)
                {
                    // Every filter field but the state is written, with its id where it has one, so
                    // the choices can be read back later under the keys above.
                    SharedPreferences.Editor editor = sharedJobFilter.edit();
                    editor.putString(JobRole, ed_job_role.getText().toString().trim());
                    editor.putString(JobRoleId,str_occupation_id);
                    editor.putString(JobRoleName, ed_job_role_name.getText().toString().trim());
                    editor.putString(DistrictName, ed_district.getText().toString().trim());
                    editor.putString(DistrictId,str_district_id);
                    editor.putString(Local_Body_Type_Name, ed_local_body_type.getText().toString().trim());
                    editor.putString(Local_Body_Type_Id,str_local_body_type_id);
                    editor.putString(Local_Body_Name, ed_local_body.getText().toString().trim());
                    editor.putString(Local_Body_Id,str_local_body_id);
                    editor.putString(Location_Gps,tx_gps_location.getText().toString().trim());
                    editor.putString(Latitude,str_latitude);
                    editor.putString(Longitude,str_longitude);
                    editor.putString(Wage_Type_Name, ed_wage_type.getText().toString().trim());
                    editor.putString(Wage_Type_Id,str_wage_type_id);
                    editor.putString(Wage_From,ed_expected_wage_from.getText().toString().trim());
                    editor.putString(Wage_To,ed_expected_wage_to.getText().toString().trim());
                    // commit writes the file at once, before the next screen starts, so that
                    // screen can read the saved filter under these keys.
                    editor.commit();

                    // The search screen gets the same filter as extras. "filter" in from_activity
                    // tells it this is a filtered search, while the back path sends "no_filter".
                    Intent intent                    = new Intent(JobFilter.this, SearchJobsPage.class);
                    intent.putExtra("from_activity", "filter");
                    intent.putExtra("job_role_id", str_occupation_id);
                    intent.putExtra("job_role_name", str_job_role_name);
                    // The state id is sent as an extra but is not written to the preferences.
                    intent.putExtra("state_id", str_state_id);
                    intent.putExtra("district_id", str_district_id);
                    intent.putExtra("local_body_type_id", str_local_body_type_id);
                    intent.putExtra("local_body_id", str_local_body_id);
                    intent.putExtra("wage_type_id", str_wage_type_id);
                    intent.putExtra("wage_from", str_wage_from);
                    intent.putExtra("wage_to", str_wage_to);
                    intent.putExtra("latitude", str_latitude);
                    intent.putExtra("longitude", str_longitude);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        });

        // The state list is the only list opened without a guard. The preset Kerala pick can be
        // changed here.
        ed_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check=1;
                spinnerPopup();
            }
        });

        // A district change makes any earlier local body pick invalid, because the local body
        // query is keyed on district. The local body id and text are therefore cleared before the
        // popup opens.
        ed_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is met as long as a state id is set, which the preset in initDialog
                // ensures.
                if (!str_state_id.equals("")) {
                    str_local_body_id       = "";
                    ed_local_body.setText("");

                    spinner_check=2;
                    spinnerPopup();

                }
            }
        });

        // The local body list is also keyed on the local body type, so the local body pick is
        // cleared here too.
        ed_local_body_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_state_id.equals("")) {
                    str_local_body_id       = "";
                    ed_local_body.setText("");
                    spinner_check=3;
                    spinnerPopup();

                }
            }
        });

        // Needs both a state and a district. The local body type may be empty, in which case an
        // empty localbody_type_id is sent.
        ed_local_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_state_id.equals("") && !str_district_id.equals("")) {
                    spinner_check=4;
                    spinnerPopup();

                }
            }
        });

        // Job role and wage type lists need no earlier pick and open at once.
        ed_job_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check=5;
                spinnerPopup();
            }
        });

        ed_wage_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check=6;
                spinnerPopup();
            }
        });

        tx_get_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_latitude=String.valueOf(latitude);
                str_longitude=String.valueOf(longitude);

                String city = getGeoCodeLoc(latitude, longitude);
                if (city.equals("null") && city.equals("")){
                    tx_gps_location.setText("Unknown location");
                }else {
                    tx_gps_location.setText(city);
                }

            }
        });

        // Opens the map screen marked as coming from this filter. When this screen returns,
        // onResume applies a pick if the stored map status is "1".
        tx_get_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent                    = new Intent(JobFilter.this, MapsPage.class);
                intent.putExtra("from_page", "jobfilter");
                startActivity(intent);
            }
        });

        // Decides between the live fix and a map pick by comparing the tapped button's text with
        // string resources, so these labels must match R.string.current_loc and
        // R.string.sel_from_map exactly.
        radioGrpLocation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                RadioButton rb = (RadioButton)findViewById(checkedId);
                if (rb.getText().toString().trim().equals(getResources().getString(R.string.current_loc))){
                    Log.e("You"," selected="+getString(R.string.current_loc));

                    // Geocodes the current live fix. Before any fix arrives this is 0,0. An empty
                    // result leaves the earlier text in place.
                    String city = getGeoCodeLoc(latitude, longitude);
                    Log.e("city","="+city);
                    if (!city.equals("")){
                        tx_gps_location.setText(city);
                    }
                    tx_gps_location.setVisibility(View.VISIBLE);
                    tx_get_gps.setVisibility(View.GONE);
                    // Choosing the current location discards any map pick, so onResume does not
                    // overwrite the text with it, and OK sends the live fix from now on.
                    dataProcessor.setMapStatus("MAP_STATUS","");
                    mapStatus = "0";
                }else if (rb.getText().toString().trim().equals(getResources().getString(R.string.sel_from_map))){
                    Log.e("You"," selected="+getString(R.string.sel_from_map));
                    tx_gps_location.setVisibility(View.GONE);
                    tx_get_gps.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Binds every view, hides the age section, presets the state, and makes each section header
     * and its plus/minus button toggle that section.
     */
    public void initDialog(){
        rl_job_filter = (RelativeLayout) findViewById(R.id.rl_job_filter);
        rl_location_filter = (RelativeLayout) findViewById(R.id.rl_location_filter);
        rl_wage_filter = (RelativeLayout) findViewById(R.id.rl_wage_filter);
        rl_age_filter = (RelativeLayout) findViewById(R.id.rl_age_filter);
        // The age section and its divider are hidden. The age fields are bound but never read when
        // OK is tapped.
        rl_age_filter.setVisibility(View.GONE);
        view4 = (View) findViewById(R.id.view4);
        view4.setVisibility(View.GONE);
        tx_job_filter = (TextView) findViewById(R.id.tx_job_filter);
        tx_location_filter = (TextView) findViewById(R.id.tx_location_filter);
        tx_get_gps = (TextView) findViewById(R.id.tx_get_gps);
        tx_gps_location = (TextView) findViewById(R.id.tx_gps_location);
        tx_wage_filter = (TextView) findViewById(R.id.tx_wage_filter);
        tx_age_filter = (TextView) findViewById(R.id.tx_age_filter);
        tx_ok = (TextView) findViewById(R.id.tx_ok);
        btn_job_filter = (Button) findViewById(R.id.btn_job_filter);
        btn_location_filter = (Button) findViewById(R.id.btn_location_filter);
        btn_wage_filter = (Button) findViewById(R.id.btn_wage_filter);
        btn_age_filter = (Button) findViewById(R.id.btn_age_filter);
        ll_job_filter = (LinearLayout) findViewById(R.id.ll_job_filter);
        ll_location_filter = (LinearLayout) findViewById(R.id.ll_location_filter);
        ll_wage_filter = (LinearLayout) findViewById(R.id.ll_wage_filter);
        ll_age_filter = (LinearLayout) findViewById(R.id.ll_age_filter);
        ll_job_filter_title = (LinearLayout) findViewById(R.id.ll_job_filter_title);
        ll_location_filter_title = (LinearLayout) findViewById(R.id.ll_location_filter_title);
        ll_wage_filter_title = (LinearLayout) findViewById(R.id.ll_wage_filter_title);
        ll_age_filter_title = (LinearLayout) findViewById(R.id.ll_age_filter_title);
        ed_job_role = (EditText) findViewById(R.id.ed_job_role);
        ed_job_role_name = (EditText) findViewById(R.id.ed_job_role_name);
        ed_state = (EditText) findViewById(R.id.ed_state);
        ed_district = (EditText) findViewById(R.id.ed_district);
        ed_local_body_type = (EditText) findViewById(R.id.ed_local_body_type);
        ed_local_body = (EditText) findViewById(R.id.ed_local_body);
        ed_wage_type = (EditText) findViewById(R.id.ed_wage_type);
        ed_expected_wage_from = (EditText) findViewById(R.id.ed_expected_wage_from);
        ed_expected_wage_to = (EditText) findViewById(R.id.ed_expected_wage_to);
        ed_age_from = (EditText) findViewById(R.id.ed_age_from);
        ed_age_to = (EditText) findViewById(R.id.ed_age_to);

        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        radioBoth = (RadioButton) findViewById(R.id.radioBoth);

        cardView = (CardView) findViewById(R.id.cardView);

        radioGrpLocation = (RadioGroup)findViewById(R.id.radioGrpLocation);

        radiocurrentLocation = (RadioButton)findViewById(R.id.radiocurrentLocation);

        radioFromMap = (RadioButton)findViewById(R.id.radioFromMap);

        // The state is preset to Kerala with its server id. setDistrictList and
        // setLocalBodyTypeList send this id, and the district and local body type guards depend on
        // it being non-empty.
        ed_state.setText("Kerala");
        str_state_id="19";

        // Each section can be opened or closed from both its title row and its round button, which
        // run the same toggle. beginDelayedTransition on the card animates the size change that
        // follows, and the button switches between minus (open) and plus (closed).
        ll_job_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_job_filter.getVisibility()==View.GONE){
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.VISIBLE);
                    btn_job_filter.setBackgroundResource(R.drawable.minus_green);
                }else{
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.GONE);
                    btn_job_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        ll_location_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_location_filter.getVisibility()==View.GONE){
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.VISIBLE);
                    btn_location_filter.setBackgroundResource(R.drawable.minus_green);
                }else{
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.GONE);
                    btn_location_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        ll_wage_filter_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_wage_filter.getVisibility()==View.GONE){
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.VISIBLE);
                    btn_wage_filter.setBackgroundResource(R.drawable.minus_green);
                }else{
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.GONE);
                    btn_wage_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        // The buttons repeat the title-row toggles, so a change to one pair's behaviour must be
        // made in both places.
        btn_job_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_job_filter.getVisibility()==View.GONE){
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.VISIBLE);
                    btn_job_filter.setBackgroundResource(R.drawable.minus_green);
                }else{
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_job_filter.setVisibility(View.GONE);
                    btn_job_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        btn_location_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_location_filter.getVisibility()==View.GONE){
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.VISIBLE);
                    btn_location_filter.setBackgroundResource(R.drawable.minus_green);
                }else{
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_location_filter.setVisibility(View.GONE);
                    btn_location_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });

        btn_wage_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_wage_filter.getVisibility()==View.GONE){
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.VISIBLE);
                    btn_wage_filter.setBackgroundResource(R.drawable.minus_green);
                }else{
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    ll_wage_filter.setVisibility(View.GONE);
                    btn_wage_filter.setBackgroundResource(R.drawable.plus_green);
                }
            }
        });
    }

    /**
     * Builds a new searchable list dialog each time and stores it in the dialog field, which the
     * set* methods later dismiss. spinner_check decides the hint, the first load and what the text
     * watcher reloads.
     */
    public void spinnerPopup(){
        Typeface fontface_text=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
        Typeface fontface_semi_text=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Semibold.ttf");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dropdown_popup);
        // Resizing keeps the list visible above the keyboard, and the keyboard starts hidden until
        // the search box is tapped.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(true);

        final RecyclerView recycler_country=(RecyclerView) dialog.findViewById(R.id.recycler_country);
        final AutoCompleteTextView autoCountry=(AutoCompleteTextView) dialog.findViewById(R.id.auto_country);
        // The progress bar shows until the first response or error hides it.
        final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.pb);
        pb.setVisibility(View.VISIBLE);
        autoCountry.setVisibility(View.VISIBLE);

        if (spinner_check==1){
            autoCountry.setHint(getResources().getString(R.string.search_state));
        }else if (spinner_check==2){
            autoCountry.setHint(getResources().getString(R.string.search_district));
        }else if (spinner_check==3){
            autoCountry.setHint(getResources().getString(R.string.search_localbody_type));
        }else if (spinner_check==4){
            autoCountry.setHint(getResources().getString(R.string.search_localbody));
        }else if (spinner_check==5){
            autoCountry.setHint(getResources().getString(R.string.search_job_role));
        }else if (spinner_check==6){
            autoCountry.setHint(getResources().getString(R.string.search_wage_type));
        }

        // First load with an empty search, in "array" mode. setStateList and setLocalBodyList hide
        // the list only in "search" mode.
        if (spinner_check==1){
            setStateList(recycler_country,"",pb,"array");
        }else if (spinner_check==2){
            setDistrictList(recycler_country,"",pb,"array");
        }else if (spinner_check==3){
            setLocalBodyTypeList(recycler_country,"",pb,"array");
        }else if (spinner_check==4){
            setLocalBodyList(recycler_country,"",pb,"array");
        }else if (spinner_check==5){
            setJobRoleList(recycler_country,"",pb,"array");
        }else if (spinner_check==6){
            setWageTypeList(recycler_country,"",pb,"array");
        }

        // Every edit reloads the current list. Non-empty text goes in as "search", and clearing
        // the box reloads the full list as "array". Of the loaders, only setLocalBodyList sends
        // the typed text to the server.
        autoCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (spinner_check==1){
                    if(s.length()>0){
                        setStateList(recycler_country,s.toString(),pb,"search");
                    }else{
                        setStateList(recycler_country,"",pb,"array");
                    }
                }else if (spinner_check==2){
                    if(s.length()>0){
                        setDistrictList(recycler_country,s.toString(),pb,"search");
                    }else{
                        setDistrictList(recycler_country,"",pb,"array");
                    }
                }else if (spinner_check==3){
                    if(s.length()>0){
                        setLocalBodyTypeList(recycler_country,s.toString(),pb,"search");
                    }else{
                        setLocalBodyTypeList(recycler_country,"",pb,"array");
                    }
                }else if (spinner_check==4){
                    if(s.length()>0){
                        setLocalBodyList(recycler_country,s.toString(),pb,"search");
                    }else{
                        setLocalBodyList(recycler_country,"",pb,"array");
                    }
                }else if (spinner_check==5){
                    if(s.length()>0){
                        setJobRoleList(recycler_country,s.toString(),pb,"search");
                    }else{
                        setJobRoleList(recycler_country,"",pb,"array");
                    }
                }else if (spinner_check==6){
                    if(s.length()>0){
                        setWageTypeList(recycler_country,s.toString(),pb,"search");
                    }else{
                        setWageTypeList(recycler_country,"",pb,"array");
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Loads the job roles with an empty POST body. The list starts with an "All" row with empty
     * id, followed by one row per server item holding id and occupation_name_en.
     */
    public void setJobRoleList(final RecyclerView recycler_country,String search, final ProgressBar pb, String search_array){
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue queue = Utils.requestQueue(this);
        String url    = Config.api_url + "occupation_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resultResponse = response.trim();
                if (resultResponse != null) {
                    try {
                        // The trimmed body is turned to bytes and read back as UTF-8, and
                        // Html.fromHtml then turns HTML entities into plain characters before the
                        // JSON is parsed.
                        String res1 = new String(resultResponse.getBytes(), "UTF-8");
                        String result = Html.fromHtml(res1).toString();
                        System.out.println("@@@@@" + result);

                        // The spinner is hidden and the list shown before parsing. A JSONException
                        // is only printed, so bad JSON leaves an empty list with no message.
                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);

                        spinner_array.clear();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray jsonArray = obj.getJSONArray("occupation_list");
                            // The "All" row's empty id clears the job role filter when it is
                            // picked.
                            DataModel dm1 = new DataModel();
                            dm1.setOccupation_id("");
                            dm1.setOccupation_name("All");
                            spinner_array.add(dm1);
                            if(jsonArray.length()>0) {
                                for (int c = 0; c < jsonArray.length(); c++) {
                                    DataModel dm = new DataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(c);
                                    dm.setOccupation_id(jsonObject.getString("id"));
                                    dm.setOccupation_name(jsonObject.getString("occupation_name_en"));
                                    spinner_array.add(dm);
                                }
                            }
                            if (!spinner_array.equals(null))
                            {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JobFilter.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);
                                // The mode string tells JobAdapter which rows to show and which
                                // set* method a pick belongs to.
                                jobAdapter = new JobAdapter(JobFilter.this,spinner_array, "occupation_list_job_filter");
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
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pb.setVisibility(View.GONE);
                        // Timeout and no-connection are tested first because Volley's
                        // NoConnectionError is a subtype of NetworkError. Reversing the order
                        // would give those cases the generic network message. Any other error type
                        // shows no toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            // No parameters are sent, so the server returns its full job role list whatever was
            // typed.
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        // 60 s per try with Volley's default retry count and backoff. Caching is turned off, so
        // every popup fetches fresh data.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setShouldCache(false);
        queue.add(sr);
    }

    /**
     * The states endpoint returns a single object under "states_list", not an array, so exactly
     * one row is built and no "All" row is added.
     */
    public void setStateList(final RecyclerView recycler_country,String search, final ProgressBar pb, String search_array){
        spinner_array.clear();
        // In search mode the list is hidden until the response arrives. The state request itself
        // sends no keyword.
        if (search_array.equals("search")){
        recycler_country.setVisibility(View.GONE);
        }

        RequestQueue queue = Utils.requestQueue(this);
        String url    = Config.api_url + "states_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pb.setVisibility(View.GONE);
                recycler_country.setVisibility(View.VISIBLE);
                String resultResponse = response.trim();
                if (resultResponse != null) {
                    try {
                        String res1 = new String(resultResponse.getBytes(), "UTF-8");
                        String result = Html.fromHtml(res1).toString();
                        System.out.println("@@@@@" + result);
                        spinner_array.clear();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // If the key does not hold an object, getJSONObject throws a
                            // JSONException. The catch below prints it and the list stays empty,
                            // with the spinner already hidden.
                            JSONObject jsonObject = obj.getJSONObject("states_list");
                            if(jsonObject!= null) {
                                DataModel dm = new DataModel();
                                dm.setState_id(jsonObject.getString("id"));
                                dm.setState_name(jsonObject.getString("states_s_name"));
                                spinner_array.add(dm);
                            }
                            if (!spinner_array.equals(null))
                            {
                                Log.e("val1","="+spinner_array.get(0).getState_name());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JobFilter.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);
                                jobAdapter = new JobAdapter(JobFilter.this,spinner_array,"states_list_job_filter");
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
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pb.setVisibility(View.GONE);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setShouldCache(false);
        queue.add(sr);
    }

    /**
     * Loads the districts of str_state_id, with an "All" row first. The URL and adapter are set
     * only for spinner_check 2, which both callers in spinnerPopup guarantee.
     */
    public void setDistrictList(final RecyclerView recycler_country,String search, final ProgressBar pb, String search_array){
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue queue = Utils.requestQueue(this);
        String url    = "";
                if(spinner_check==2){
                    url    = Config.api_url + "district_list";
                }
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resultResponse = response.trim();
                if (resultResponse != null) {
                    try {
                        String res1 = new String(resultResponse.getBytes(), "UTF-8");
                        String result = Html.fromHtml(res1).toString();
                        System.out.println("@@@@@" + result);

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);
                        spinner_array.clear();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray jsonArray = obj.getJSONArray("district_list");
                            DataModel dm1 = new DataModel();
                            dm1.setDistrict_id("");
                            dm1.setDistrict_name("All");
                            spinner_array.add(dm1);
                            if (jsonArray.length() > 0) {
                                for (int c = 0; c < jsonArray.length(); c++) {
                                    DataModel dm = new DataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(c);
                                    dm.setDistrict_id(jsonObject.getString("id"));
                                    dm.setDistrict_name(jsonObject.getString("district_name"));
                                    spinner_array.add(dm);
                                }
                            }
                            if (!spinner_array.equals(null)) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JobFilter.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);
                                if(spinner_check==2){
                                    jobAdapter = new JobAdapter(JobFilter.this, spinner_array, "district_list_job_filter");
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
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pb.setVisibility(View.GONE);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The state id comes from the preset or a state pick. An empty id would be sent as
                // is, but the district field's guard prevents that.
                params.put("state_id",str_state_id);
                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setShouldCache(false);
        queue.add(sr);


    }

    /**
     * Loads the local body types for str_state_id with an "All" row first. Rows come from "id" and
     * "name".
     */
    public void setLocalBodyTypeList(final RecyclerView recycler_country,String search, final ProgressBar pb, String search_array){
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue queue = Utils.requestQueue(this);
        String url             = Config.api_url + "localbody_type_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resultResponse = response.trim();
                if (resultResponse != null) {
                    try {
                        String res1 = new String(resultResponse.getBytes(), "UTF-8");
                        String result = Html.fromHtml(res1).toString();
                        System.out.println("@@@@@" + result);

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);
                        spinner_array.clear();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray jsonArray = obj.getJSONArray("localbody_type_list");

                            DataModel dm1 = new DataModel();
                            dm1.setLocal_body_type_id("");
                            dm1.setLocal_body_type_name("All");
                            spinner_array.add(dm1);
                            if(jsonArray.length()>0) {
                                for (int c = 0; c < jsonArray.length(); c++) {
                                    DataModel dm = new DataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(c);
                                    dm.setLocal_body_type_id(jsonObject.getString("id"));
                                    dm.setLocal_body_type_name(jsonObject.getString("name"));
                                    spinner_array.add(dm);
                                }
                            }
                            if (!spinner_array.equals(null))
                            {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JobFilter.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(JobFilter.this,spinner_array,"localbody_type_list_job_filter");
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
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pb.setVisibility(View.GONE);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("state_id",str_state_id);
                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setShouldCache(false);
        queue.add(sr);
    }

    /**
     * Loads the local bodies for the chosen type and district. This is the only loader whose
     * request carries the typed search text, so here the server does the filtering.
     */
    public void setLocalBodyList(final RecyclerView recycler_country,String search, final ProgressBar pb, String search_array){
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        if (search_array.equals("search")){
            recycler_country.setVisibility(View.GONE);
        }
        RequestQueue queue = Utils.requestQueue(this);
        String url             = Config.api_url + "localbody_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resultResponse = response.trim();
                if (resultResponse != null) {
                    try {
                        String res1 = new String(resultResponse.getBytes(), "UTF-8");
                        String result = Html.fromHtml(res1).toString();
                        System.out.println("@@@@@" + result);

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);
                        spinner_array.clear();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray jsonArray = obj.getJSONArray("localbody_list");
                            DataModel dm1 = new DataModel();
                            dm1.setLocal_body_id("");
                            dm1.setLocal_body_name("All");
                            spinner_array.add(dm1);
                            if(jsonArray.length()>0) {
                                for (int c = 0; c < jsonArray.length(); c++) {
                                    DataModel dm = new DataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(c);
                                    dm.setLocal_body_id(jsonObject.getString("id"));
                                    dm.setLocal_body_name(jsonObject.getString("name"));
                                    spinner_array.add(dm);
                                }
                            }
                            if (!spinner_array.equals(null))
                            {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JobFilter.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(JobFilter.this,spinner_array,"localbody_list_job_filter");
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
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pb.setVisibility(View.GONE);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // An empty type id, from the "All" row or no pick, is sent as an empty string. How
                // the server treats it is decided on the server side.
                params.put("localbody_type_id",str_local_body_type_id);
                params.put("district_id",str_district_id);
                params.put("keyword",search);
                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /**
     * Loads the wage types with an empty body, with an "All" row first. Rows come from "id" and
     * "wage_type_name_en".
     */
    public void setWageTypeList(final RecyclerView recycler_country,String search, final ProgressBar pb, String search_array){
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);
        RequestQueue queue = Utils.requestQueue(this);
        String url             = Config.api_url + "expected_wage_type_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resultResponse = response.trim();
                if (resultResponse != null) {
                    try {
                        String res1 = new String(resultResponse.getBytes(), "UTF-8");
                        String result = Html.fromHtml(res1).toString();
                        System.out.println("@@@@@" + result);

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);
                        spinner_array.clear();
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONArray jsonArray = obj.getJSONArray("expected_wage_type_list");
                            DataModel dm1 = new DataModel();
                            dm1.setWage_type_id("");
                            dm1.setWage_type_name("All");
                            spinner_array.add(dm1);
                            if(jsonArray.length()>0) {
                                for (int c = 0; c < jsonArray.length(); c++) {
                                    DataModel dm = new DataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(c);
                                    dm.setWage_type_id(jsonObject.getString("id"));
                                    dm.setWage_type_name(jsonObject.getString("wage_type_name_en"));
                                    spinner_array.add(dm);
                                }
                            }
                            if (!spinner_array.equals(null))
                            {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(JobFilter.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(JobFilter.this,spinner_array,"wage_type_list_job_filter");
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
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        pb.setVisibility(View.GONE);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();

                        } else if (error instanceof AuthFailureError) {

                            Toast.makeText(JobFilter.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(JobFilter.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        sr.setShouldCache(false);
        queue.add(sr);
    }

    /**
     * Takes a job role pick. Like every set* method it dismisses the dialog field, so it is only
     * valid while a popup built by spinnerPopup exists.
     */
    public void setOccupation(String occuption_id, String occuption_name) {
        ed_job_role.setText(occuption_name);
        str_occupation_id=occuption_id;
        // Job role id "0" shows the free-text role name field, whose trimmed text is sent as
        // job_role_name. Any other role hides and empties it.
        if (occuption_id.equals("0")){
            ed_job_role_name.setVisibility(View.VISIBLE);
        }else{
            ed_job_role_name.setVisibility(View.GONE);
            ed_job_role_name.setText("");
        }
        dialog.dismiss();
    }

    /**
     * Takes a state pick. The district and local body values chosen earlier are left as they are.
     */
    public void setState(String state_id, String state_name) {
        ed_state.setText(state_name);
        str_state_id=state_id;
        dialog.dismiss();
    }

    /**
     * Takes a district pick. The local body was already cleared when the district field was
     * tapped.
     */
    public void setDistrict(String district_id, String district_name) {
        ed_district.setText(district_name);
        str_district_id=district_id;
        dialog.dismiss();
    }

    /**
     * Takes a local body type pick. An "All" pick stores an empty id, which setLocalBodyList then
     * sends.
     */
    public void setLocalBodyType(String localbody_type_id, String localbody_type_name) {
        ed_local_body_type.setText(localbody_type_name);
        str_local_body_type_id=localbody_type_id;
        dialog.dismiss();
    }

    /**
     * Takes a wage type pick. The "All" row stores an empty id, which is sent as wage_type_id.
     */
    public void setWageType(String wage_type_id, String wage_type_name) {
        ed_wage_type.setText(wage_type_name);
        str_wage_type_id=wage_type_id;
        dialog.dismiss();
    }

    /**
     * Takes a local body pick from the list loaded for the current district and type.
     */
    public void setLocalBody(String local_id, String local_name) {
        ed_local_body.setText(local_name);
        str_local_body_id=local_id;
        dialog.dismiss();
    }

    /**
     * Puts the custom action bar in place. Its back button goes through onBackPressed, so it
     * follows the same stop-and-return path as the system back key.
     */
    public void setActionBar(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        btn_back = (Button) findViewById(R.id.btn_back);
        TextView tx_title = (TextView) findViewById(R.id.action_bar_title);
        tx_title.setText(R.string.search_jobs);
        Typeface fontFace=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
        tx_title.setTypeface(fontFace);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    /**
     * Reads the saved language code from "LangPref", with "en" as the default. It sets it as the
     * default Locale and updates the base context's resource configuration, so later string
     * lookups through those resources resolve in that language.
     */
    private void setLocale() {
        SharedPreferences prefs                 = getSharedPreferences("LangPref", Context.MODE_PRIVATE);
        String selected_lang                    = prefs.getString("Lang","en");
        Locale locale = new Locale(selected_lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }

    /**
     * Returns the first address line for the point, or "" when the Geocoder throws IOException or
     * finds nothing. It asks for a single result. The other address parts are read, but only the
     * country is used, in a log line.
     */
    private String getGeoCodeLoc(double latitude, double longitude) {
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String address ="";
        // With no result the empty string is returned. Callers check for "" and keep their earlier
        // text.
        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            String knownName = addresses.get(0).getFeatureName();

            Log.e("country"," "+country);
        }

        return address;
    }

    /**
     * The dialog cannot be cancelled by the user. It is dismissed when the onResume callback
     * receives a location, after a permission denial, or when the settings prompt is refused.
     */
    private void callprogressDialogLoc() {
        progressDoalogLoc = new ProgressDialog(this);
        progressDoalogLoc.setMessage(getResources().getString(R.string.location_fetch));
        progressDoalogLoc.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalogLoc.setCancelable(false);
        progressDoalogLoc.show();
    }

    /**
     * Blocking spinner showing the register message. Like the location dialog it cannot be
     * cancelled, so whoever shows it must also dismiss it.
     */
    private void callprogress() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage(getResources().getString(R.string.register_new_customer));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }

    /**
     * Finishes this screen through super and then starts the search screen with "no_filter", so
     * the search opens without these filter extras.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the callback now held in mLocationCallback. The label is cleared too, because
        // this screen is going away.
        stopLocationUpdates();
        tx_gps_location.setText("");
        Intent intent                    = new Intent(this, SearchJobsPage.class);
        intent.putExtra("from_activity", "no_filter");
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers a new callback each time, so the current one is removed here.
        stopLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown only while the field is null. A dismissed dialog is not nulled, so
        // once a fix has arrived it is not shown on later resumes. The denial path sets
        // it to null, so it appears again on the next resume.
        if(progressDoalogLoc==null){
            callprogressDialogLoc();
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // initLocationSettings must run first, because the grant path in startLocationServices
        // uses mSettingsClient and mLocationSettingsRequest, which it builds.
        initLocationSettings();
        startLocationServices();


        // Replaces the request built in initLocationSettings. The settings check still uses the
        // earlier request, but requestLocationUpdates reads this field when the check succeeds, so
        // updates come every 2000 ms at high accuracy.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(2000);

        // Replaces the callback set in initLocationSettings. This one writes latitude and
        // longitude directly and closes the wait dialog. It is the callback that
        // startLocationUpdates registers and stopLocationUpdates removes.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // When several locations arrive at once, each non-null one overwrites the last, so
                // the final entry in the batch wins.
                for (Location location : locationResult.getLocations()) {
                    if (location != null)
                    {

                        latitude=location.getLatitude();
                        longitude=location.getLongitude();

                        System.out.println("@@@@lat onResume"+latitude);
                        // Dismissed but not set to null, so later resumes skip showing the dialog
                        // again.
                        progressDoalogLoc.dismiss();
                    }

                }
            }
        };

        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        }

        // Copies mCurrentLocation, if an earlier callback set it, into latitude and longitude.
        updateLocationUI();

        // The stored map status "1" means a point was picked on the map. mapStatus then makes OK
        // send the stored coordinates, and the point's address is shown.
        if (dataProcessor.getMapStatus("MAP_STATUS").equals("1"))
        {
            mapStatus = "1";
            // The stored coordinates are strings, parsed here for the geocoder.
            double num_lat = Double.valueOf(dataProcessor.getLatitude("LATITUDE"));
            double num_long = Double.valueOf(dataProcessor.getLongitude("LONGITUDE"));
            String city = getGeoCodeLoc(num_lat, num_long);
            Log.e("city","="+city);
            if (!city.equals("")){
                tx_gps_location.setText(city);
            }
            tx_gps_location.setVisibility(View.VISIBLE);
            // Both views stay visible, so the picked address shows and the map can be opened
            // again.
            tx_get_gps.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Asks for fine location through Dexter. A grant sets the flag and starts the settings check
     * and updates. A denial closes the wait dialog and nulls it so the next resume shows it again,
     * and it opens the app settings page if the denial is permanent.
     */
    private void startLocationServices()
    {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        mRequestingLocationUpdates = true;

                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // check for permanent denial of permission
                        if (response.isPermanentlyDenied()) {
                            openSettings();
                        }
                        if (progressDoalogLoc != null) {
                            progressDoalogLoc.dismiss();
                            progressDoalogLoc=null;
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Creates the client, the settings client, a callback that stores the last location and its
     * time, and a 10 s / 3 s high-accuracy request. It then builds the settings request from that
     * request. It also sets the updates flag to false, so the flag is reset each time onResume
     * calls this.
     */
    private void initLocationSettings() {
        // FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Settings Client
        mSettingsClient =LocationServices.getSettingsClient(this);

        // LocationCallback
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Set Current Location
                mCurrentLocation = locationResult.getLastLocation();

                // Set Location Update Time
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());

                // Update Location UI
                updateLocationUI();
            }
        };

        // Set False
        mRequestingLocationUpdates = false;

        // Location Request
        mLocationRequest = new LocationRequest();
        mLocationRequest
                .setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Location Settings Request
        LocationSettingsRequest.Builder mLocationSettingsRequestBuilder =
                new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Built from the 10 s request, before onResume replaces mLocationRequest.
        mLocationSettingsRequest = mLocationSettingsRequestBuilder.build();
    }


    /**
     * Copies the last stored location into latitude and longitude. If no location has been stored
     * yet, it does nothing.
     */
    private void updateLocationUI() {

        System.out.println("@@@@locationend");
        if (mCurrentLocation != null)
        {
            latitude=mCurrentLocation.getLatitude();
            longitude=mCurrentLocation.getLongitude();

           System.out.println("@@@@latupdate"+latitude);

        }
    }


    /**
     * Saves the updates flag, the last location (which may be null) and its time text under these
     * three keys.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
        savedInstanceState.putParcelable("last_known_location", mCurrentLocation);
        savedInstanceState.putString("last_updated_on", mLastUpdateTime);

    }

    /**
     * Requests location updates from the FusedLocationApi. Note: we don't call this unless location
     * runtime permission has been granted.
     */
    private void startLocationUpdates() {
        // Begin by checking if the device has the necessary location settings.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>()
                {
                    // Settings allow location, so updates start on the main looper. They use the
                    // request and callback held in the fields at this moment.
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                                Looper.myLooper());
                        updateLocationUI();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        // The status code picks the handling. Codes other than the two below only
                        // lead to the updateLocationUI call.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode)
                        {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(JobFilter.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;
                            // Location cannot be enabled from a dialog, so a long toast is shown
                            // instead.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = getResources().getString(R.string.loc_settings_inadequate);
                                Toast.makeText(JobFilter.this,errorMessage,Toast.LENGTH_LONG).show();
                                break;
                        }

                        // Runs on either path so that any location already stored is copied into
                        // latitude and longitude.
                        updateLocationUI();
                    }
                });
    }

    /**
     * Removes whichever callback mLocationCallback holds now, which must be the same object that
     * was registered. The completion listener does nothing.
     */
    public void stopLocationUpdates()
    {
        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task)
                    {
                    }
                });
    }

    /**
     * Handles the answer to the enable-location prompt. Other request codes are passed to super
     * only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        // Nothing to do. startLocationupdates() gets called in onResume again.
                        break;
                    // The user refused to turn location on. Updates stay off and the wait dialog
                    // is closed. The dialog field is not set to null, so the next resume does not
                    // show it again.
                    case Activity.RESULT_CANCELED:
                        mRequestingLocationUpdates = false;
                        progressDoalogLoc.dismiss();
                        break;
                }
                break;
        }
    }


    /**
     * Opens this app's system details page so that a permanently denied permission can be granted
     * by hand. NEW_TASK starts it as a task of its own.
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
     * True only when coarse location, fine location and camera are all granted. Any one missing
     * gives false.
     */
    private boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                return true;
            }
        return false;
    }
}
