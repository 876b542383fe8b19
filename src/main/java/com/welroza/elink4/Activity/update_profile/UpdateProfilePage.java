/*
 * Loads the signed-in user's saved profile from the server into a two-panel form, lets the user
 * change location and job fields through server-backed pick lists, and on submit writes the edited
 * values to the RegPref shared preferences before starting UploadCVProfile. onCreate binds the
 * views, wires the listeners and then calls getProfileDetails, whose response fills both the
 * visible fields and the id strings behind them. Each pick list is a dialog built by spinnerPopup,
 * which uses spinner_check to choose one of six loaders. The loaders fill the shared
 * spinner_array, and the selection setters store the chosen id, clear the ids that depend on it
 * and close the dialog. setTab checks the profile panel before the job panel can be shown, and the
 * submit handler checks the job fields before saving.
 */
package com.welroza.elink4.Activity.update_profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.welroza.elink4.Activity.LoginPage;
import com.welroza.elink4.Adapter.JobAdapter;
import com.welroza.elink4.Model.DataModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields that are shared by the click listeners, the Volley response
 * callbacks and the selection setters near the end of the class, so a change to one of these
 * fields is seen by all of them.
 */
public class UpdateProfilePage extends AppCompatActivity {
    /**
     * These constants are the keys under which the submit handler and clearRegister write values
     * into the RegPref preference file; only some of them are written by this screen.
     */
    public static final String Age = "Age";
    public static final String District = "District";
    public static final String Email_Id = "Email_Id";
    public static final String Expected_Wage = "Expected_Wage";
    public static final String Full_name = "Full_name";
    public static final String Gender = "Gender";
    public static final String Gps_Location = "Gps_Location";
    public static final String Home_Address = "Home_Address";
    public static final String Job_Role = "Job_Role";
    public static final String Job_Role_Name = "Job_Role_Name";
    public static final String Latitude = "Latitude";
    public static final String Local_Body = "Local_Body";
    public static final String Local_Body_Type = "Local_Body_Type";
    public static final String Longitude = "Longitude";
    public static final String Mobile = "Mobile";
    public static final String Mpin = "Mpin";
    public static final String Overseas_experience = "Overseas_experience";
    /**
     * Name of the preference file that initViews opens with MODE_PRIVATE; the constants around it
     * are keys inside that file.
     */
    public static final String RegPref = "RegPref";
    public static final String Skills = "Skills";
    public static final String State = "State";
    public static final String User_Type = "User_Type";
    public static final String Wage_Type = "Wage_Type";

    ScrollView scroll;

    LinearLayout ll_profile,ll_job,ll_tab_profile,ll_tab_job;
    TextView tx_personal_info,tx_job,tv_attach_cv,tv_browse,tx_agree,tx_terms,tx_mpin;
    EditText ed_full_name,ed_gender,ed_email,ed_age,ed_experience,ed_state,ed_local_body_type,ed_job_role,ed_skills,
            ed_expected_wage,ed_district,ed_address,ed_gps_location,ed_mpin,ed_mobile,ed_local_body,ed_wage_type,ed_job_role_name;
    Button btn_next,btn_create_profile,btn_cancel1,btn_cancel2,btn_check;
    ImageView iv_gps_location;

    RadioGroup radioGrpType;
    RadioButton radioMale,radioFemale,radioSeeker,radioProvider,radioBoth;

    /**
     * 0 while the profile panel is shown, 1 once setTab(1) has passed validation; both back
     * handlers read it to choose between closing the screen and returning to the profile panel.
     */
    int tab_no=0;
    /**
     * check is 1 while the agreement box is ticked and 0 otherwise; btn_check toggles it and the
     * terms popup's accept button sets it to 1.
     */
    int next=0,check = 0;
    /**
     * One list reused by every pick-list loader: each loader clears it before sending and again
     * when the response arrives, then refills it and hands it to a new JobAdapter, so only one
     * list's entries are held at a time.
     */
    ArrayList<DataModel> spinner_array = new ArrayList<>();
    /**
     * Holds whichever popup was opened last, pick list or terms; the selection setters and the
     * terms accept button dismiss through this field.
     */
    Dialog dialog;
    JobAdapter jobAdapter;
    /**
     * terms_check becomes 1 the first time the terms text is tapped and is never reset in this
     * class; until then btn_check refuses to tick.
     */
    int spinner_check,country_check=1,terms_check=0;/*spinner_check = 1 is State list popup , spinner_check = 2 is District list popup,
    spinner_check = 3 is Local Body Type list popup, spinner_check = 4 is Local Body list popup,
    spinner_check = 5 is Job Role list popup, spinner_check = 6 is Wage Type list popup*/
    private CheckNetwork checkNetwork;

    /**
     * "" means no selection. All validation compares against "", and picking a district or local
     * body type clears the ids that depend on it back to "".
     */
    String str_state_id="", str_district_id="";
    /**
     * These ids follow the same "" convention as the state and district ids. An occupation id of
     * "0" is a special case: the role is then typed into ed_job_role_name, which the submit
     * handler requires for that id.
     */
    private String str_local_body_type_id = "", str_local_body_id = "", str_occupation_id = "", str_wage_type_id = "";
    /**
     * Read from ed_job_role_name on submit and saved under Job_Role_Name.
     */
    private String str_job_role_name = "";

    /**
     * Non-cancelable spinner created by callprogressDialog while getProfileDetails is waiting;
     * both of that request's listeners dismiss it.
     */
    ProgressDialog progressDoalog;
    /**
     * Values copied out of the form on submit. str_gender holds "1" for male or "2" for female,
     * and str_user_type takes "1", "2" or "3" from the loaded user_role.
     */
    String str_full_name,str_email,str_mobile,str_gender,str_age,str_overseas_experience,str_address,str_skills,str_expected_wage,
            str_mpin,str_location,str_latitude,str_longitude,str_occupation,str_user_type;

    /**
     * Read once in onCreate and sent as the user_id form field by getProfileDetails.
     */
    private String userid;
    private DataProcessor dataProcessor;
    /**
     * Opened in initViews on the RegPref file; clearRegister blanks it when the screen is created
     * and the submit handler writes the edited profile into it.
     */
    SharedPreferences sharedReg;

    /**
     * The order of steps matters: initViews must run before setFont and before any listener is
     * attached, because both dereference the view fields it assigns, and getProfileDetails runs
     * last so that its response finds every field bound. The screen reuses the activity_register
     * layout, so the submit button's text is replaced with the update_profile string.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_register );
        setActionBar();
        initViews();
        setFont();
        btn_create_profile.setText( R.string.update_profile );
        checkNetwork=new CheckNetwork(this);

        /*---------get user id-----------*/
        dataProcessor = new DataProcessor(getApplicationContext());
        // The DataProcessor instance is built first with the application context; the id is then
        // read through the static getUserId using the key USER_ID.
        userid = DataProcessor.getUserId("USER_ID");

        // Next runs the same validation as tapping the job tab; if a field fails, the profile
        // panel stays in place and one toast names the first missing field.
        btn_next.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab( 1 );
            }
        } );

        // Returning to the profile tab needs no validation, so it is always allowed.
        ll_tab_profile.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab( 0 );
            }
        } );

        ll_tab_job.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTab( 1 );
            }
        } );

        btn_check.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking works only after the terms text has been tapped once; unticking is
                // always allowed. Example: on a fresh screen with check 0 and terms_check 0, a tap
                // shows the read-terms toast and the box stays unticked; after the terms text has
                // been tapped, the same tap sets the checked drawable and check becomes 1.
                if (check == 0){
                    if (terms_check == 1) {
                        btn_check.setBackground( getResources().getDrawable( R.drawable.checked ) );
                        check = 1;
                    }else{
                        setToast(getResources().getString(R.string.read_terms_conditions));
                    }
                }else if (check == 1){
                    btn_check.setBackground( getResources().getDrawable( R.drawable.unchecked ) );
                    check = 0;
                }
            }
        } );

        // terms_check is set before the popup's request is even sent, so opening the popup is
        // enough to let the user tick btn_check by hand later, whether or not the terms loaded.
        tx_terms.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                terms_check = 1;
                termsPopup();
            }
        } );

        // Submitting saves the form locally and moves on to the next screen; this handler posts
        // nothing to the server itself.
        btn_create_profile.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order, and only the first missing field is reported.
                // Profile-tab fields were already checked by setTab(1) before this panel could be
                // reached.
                if (str_occupation_id.equals("")){
                    setToast(getResources().getString(R.string.select_job_role));
                }else if (ed_skills.getText().toString().trim().equals("")){
                    setToast(getResources().getString(R.string.enter_skills));
                }else if (str_wage_type_id.equals("")){
                    setToast(getResources().getString(R.string.enter_wage_type));
                }else if (ed_expected_wage.getText().toString().trim().equals("")){
                    setToast(getResources().getString(R.string.enter_expected_wage));
                }else if ((str_occupation_id.equals("0")) && (ed_job_role_name.getText().toString().trim().equals(""))){
                    setToast(getResources().getString(R.string.enter_job_role));
                }else {

                    // Gender is taken from the radio buttons at submit time; if neither is
                    // checked, the earlier value of str_gender stays. Example: a profile loaded
                    // with gender "" checks Male on screen without setting str_gender, and this
                    // step then sets it to "1".
                    if(radioMale.isChecked()){
                        str_gender = "1";
                    }else if(radioFemale.isChecked()){
                        str_gender = "2";
                    }


                    System.out.println( "###33" + str_gender );


                    str_age = ed_age.getText().toString().trim();
                    str_overseas_experience = ed_experience.getText().toString().trim();
                    str_address = ed_address.getText().toString().trim();
                    str_skills = ed_skills.getText().toString().trim();
                    str_expected_wage = ed_expected_wage.getText().toString().trim();
                    str_job_role_name = ed_job_role_name.getText().toString().trim();

                    // Ids are stored rather than display names, so a dependent id cleared by a
                    // later pick is saved as "". commit writes synchronously, so the values are
                    // stored before UploadCVProfile is started on the next lines.
                    SharedPreferences.Editor editor = sharedReg.edit();
                    editor.putString( Gender, str_gender );
                    editor.putString( Age, str_age );
                    editor.putString( Overseas_experience, str_overseas_experience );
                    editor.putString( State, str_state_id );
                    editor.putString( District, str_district_id );
                    editor.putString( Local_Body_Type, str_local_body_type_id );
                    editor.putString( Local_Body, str_local_body_id );
                    editor.putString( Home_Address, str_address );
                    editor.putString( Job_Role, str_occupation_id );
                    editor.putString( Skills, str_skills );
                    editor.putString( Wage_Type, str_wage_type_id );
                    editor.putString( Expected_Wage, str_expected_wage );
                    editor.putString( Job_Role_Name, str_job_role_name );
                    editor.commit();

                    // This activity is not finished here, so it stays on the back stack under
                    // UploadCVProfile with its form values.
                    Intent in = new Intent( UpdateProfilePage.this, UploadCVProfile.class );
                    startActivity( in );
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
            }
        } );

        // Cancel on the profile panel opens LoginPage without finishing this activity.
        btn_cancel1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent( UpdateProfilePage.this, LoginPage.class );
                startActivity( in );
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        } );

        // Switches panels directly instead of through setTab, so tab_no and the tab backgrounds
        // keep the values they had on the job panel.
        btn_cancel2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_job.setVisibility( View.GONE );
                ll_profile.setVisibility( View.VISIBLE );
            }
        } );

        // State needs no earlier selection; it is the first step of the location chain.
        ed_state.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check = 1;
                spinnerPopup();
            }
        } );

        // District needs a state id, and taps before one exists do nothing. Opening the list
        // clears the local body at once, even if the popup is then closed without a choice.
        ed_district.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_state_id.equals("")) {
                    str_local_body_id = "";
                    ed_local_body.setText( "" );
                    spinner_check = 2;
                    spinnerPopup();
                }
            }
        } );

        // Local body type also needs a state id, since its request is filtered by state; opening
        // it clears the local body for the same reason as the district tap.
        ed_local_body_type.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_state_id.equals("")) {
                    str_local_body_id = "";
                    ed_local_body.setText( "" );
                    spinner_check = 3;
                    spinnerPopup();
                }
            }
        } );

        // Local body needs both state and district ids, since its request filters by district and
        // by local body type.
        ed_local_body.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!str_state_id.equals("") && !str_district_id.equals("")) {
                    spinner_check = 4;
                    spinnerPopup();
                }
            }
        } );

        // Job role and wage type lists do not depend on any other selection, so they open without
        // checks.
        ed_job_role.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check = 5;
                spinnerPopup();
            }
        } );


        ed_wage_type.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner_check = 6;
                spinnerPopup();
            }
        } );

        getProfileDetails();
    }

    /*------------get details while update profile-------------*/
    public void getProfileDetails()
    {

        // The progress dialog is shown before the request is queued, and each listener dismisses
        // it, so the form stays covered until the profile or an error arrives.
        callprogressDialog();

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);
        // Posts user_id as a form field to user_profile_list; the parsing below reads a status, a
        // msg and a user_profile_list object from the reply.
        String url = Config.api_url+"user_profile_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        // Html.fromHtml turns entities such as &amp; into & before the text
                        // reaches the JSON parser. Android's default charset is UTF-8, so the
                        // getBytes and UTF-8 round trip leaves the text unchanged.
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@"+result );

                        // Dismissal comes before JSON parsing, so a malformed body still closes
                        // the dialog; the JSONException is only printed and the fields keep
                        // whatever they held.
                        progressDoalog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Only status S111 fills the form; any other status shows the server's
                            // msg text as a toast and leaves the fields unchanged.
                            if (jsonObject.getString("status").equals("S111")) {

                                JSONObject jsonObject1=jsonObject.getJSONObject("user_profile_list");

                                // Gender "1" or "2" checks the matching radio button and sets
                                // str_gender; any other value checks Male on screen but leaves
                                // str_gender unchanged until submit reads the radios.
                                if(jsonObject1.getString("gender").equals("1")){
                                    radioMale.setChecked(true);
                                    str_gender = "1";
                                }else if(jsonObject1.getString("gender").equals("2")){
                                    radioFemale.setChecked(true);
                                    str_gender = "2";
                                }else {
                                    radioMale.setChecked(true);
                                }

                                // Android's JSONObject.getString returns the text "null" for a
                                // JSON null, so each optional field is tested against both "null"
                                // and "" and cleared otherwise.
                                if ((!jsonObject1.getString("age").equals("null")) && (!jsonObject1.getString("age").equals(""))) {
                                    ed_age.setText(jsonObject1.getString("age"));
                                }else {
                                    ed_age.setText("");
                                }

                                 if ((!jsonObject1.getString("experience").equals("null")) && (!jsonObject1.getString("experience").equals(""))) {
                                     ed_experience.setText(jsonObject1.getString("experience"));
                                 }else {
                                     ed_experience.setText("");
                                 }

                                // Each name and id are filled together: the id is taken only when
                                // the display name is present, so an empty name leaves the id at
                                // "" and setTab(1) will ask for that field. Example: district_name
                                // "" keeps str_district_id at "" and the district toast appears on
                                // Next.
                                if ((!jsonObject1.getString("states_s_name").equals("null")) && (!jsonObject1.getString("states_s_name").equals(""))) {
                                    ed_state.setText(jsonObject1.getString("states_s_name"));
                                    str_state_id = jsonObject1.getString("state_id");
                                }else {
                                    ed_state.setText("");
                                }

                                if ((!jsonObject1.getString("district_name").equals("null")) && (!jsonObject1.getString("district_name").equals(""))) {
                                    ed_district.setText(jsonObject1.getString("district_name"));
                                    str_district_id = jsonObject1.getString("district_id");
                                }else {
                                    ed_district.setText("");
                                }

                                if ((!jsonObject1.getString("localbody_type_name").equals("null")) && (!jsonObject1.getString("localbody_type_name").equals(""))) {
                                    ed_local_body_type.setText(jsonObject1.getString("localbody_type_name"));
                                    str_local_body_type_id = jsonObject1.getString("localbody_type");
                                }else {
                                    ed_local_body_type.setText("");
                                }

                                if ((!jsonObject1.getString("localbody_name").equals("null")) && (!jsonObject1.getString("localbody_name").equals(""))) {
                                    ed_local_body.setText(jsonObject1.getString("localbody_name"));
                                    str_local_body_id = jsonObject1.getString("localbody");
                                }else {
                                    ed_local_body.setText("");
                                }

                                if ((!jsonObject1.getString("home_address").equals("null")) && (!jsonObject1.getString("home_address").equals(""))) {
                                    ed_address.setText(jsonObject1.getString("home_address"));
                                }else {
                                    ed_address.setText("");
                                }

                                // user_role sets both str_user_type and the matching role radio
                                // button; any other value changes neither.
                                if (jsonObject1.getString("user_role").equals("1")) {
                                    str_user_type = "1";
                                    radioSeeker.setChecked( true );
                                } else if (jsonObject1.getString("user_role").equals("2")) {
                                    str_user_type = "2";
                                    radioProvider.setChecked( true );
                                } else if (jsonObject1.getString("user_role").equals("3")) {
                                    str_user_type = "3";
                                    radioBoth.setChecked( true );
                                }

                                // occupation_id is stored only when the English occupation name is
                                // present, matching the occupation_name_en text that the job role
                                // pick list shows.
                                if ((!jsonObject1.getString("occupation_name_en").equals("null")) && (!jsonObject1.getString("occupation_name_en").equals(""))) {
                                    ed_job_role.setText(jsonObject1.getString("occupation_name_en"));
                                    str_occupation_id = jsonObject1.getString("occupation_id");
                                }else {
                                    ed_job_role.setText("");
                                }

                                // This check does not depend on the name check above: occupation
                                // id "0" reveals ed_job_role_name and fills it from
                                // occupation_name, which is the free-text role the submit handler
                                // requires for that id.
                                if(jsonObject1.getString("occupation_id").equals("0")) {
                                    ed_job_role_name.setVisibility(View.VISIBLE);
                                    ed_job_role_name.setText(jsonObject1.getString("occupation_name"));
                                }

                                if ((!jsonObject1.getString("skills").equals("null")) && (!jsonObject1.getString("skills").equals(""))) {
                                    ed_skills.setText(jsonObject1.getString("skills"));
                                }else {
                                    ed_skills.setText("");
                                }

                                // Wage type and expected wage are compared only with "null", so an
                                // empty string from the server is copied through as it is;
                                // wage_type_name_en gives the shown text and expected_wage_type
                                // gives the id.
                                if ((!jsonObject1.getString("expected_wage_type").equals("null"))) {
                                    ed_wage_type.setText(jsonObject1.getString("wage_type_name_en"));
                                    str_wage_type_id = jsonObject1.getString("expected_wage_type");
                                }

                                if ((!jsonObject1.getString("expected_wage").equals("null"))) {
                                    ed_expected_wage.setText(jsonObject1.getString("expected_wage"));
                                }
                            }else {
                                Toast.makeText(UpdateProfilePage.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError error) {
                progressDoalog.dismiss();
                // TimeoutError and NoConnectionError are tested before NetworkError because in
                // Volley NoConnectionError is a subclass of NetworkError and would otherwise get
                // the generic network message. An error of none of these types shows no toast,
                // though the dialog is still dismissed.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as a form-encoded POST body.
                Map<String,String> map = new HashMap<>();
                map.put("user_id",userid);

                return map;
            }
        };
        // Sets a 60-second initial timeout with Volley's default retry count and backoff
        // multiplier; with those defaults, one retry and a multiplier of 1, the timeout grows by
        // itself times the multiplier, so the retry may wait up to 120 seconds.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off, so each call goes to the network and a reopened screen sees the current
        // stored profile.
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*---------action bar setting----------*/
    public void setActionBar() {
        // The custom action bar view replaces the standard title; btn_back and action_bar_title
        // are looked up through the activity after setCustomView has added them to the window.
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_CUSTOM );
        getSupportActionBar().setCustomView( R.layout.actionbar );
        Button btn_back = findViewById( R.id.btn_back );
        TextView action_bar_title = findViewById( R.id.action_bar_title );
        action_bar_title.setText( getString( R.string.update_profile ) );
        action_bar_title.setTypeface( Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Regular.ttf" ) );
        btn_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onBackPressed: from the profile panel the screen closes, and from the
                // job panel it returns to the profile panel without validation.
                if(tab_no == 0) {
                    finish();
                }else if (tab_no == 1){
                    setTab( 0 );
                }
            }
        } );
    }

    /*-----------initialize views by ids------------*/
    public void initViews(){

        // sharedReg must be opened before clearRegister, which writes through it. Every saved key
        // is blanked each time the screen is created, so nothing from an earlier visit is carried
        // into the form.
        sharedReg = getSharedPreferences(RegPref, Context.MODE_PRIVATE);
        clearRegister();

        scroll = findViewById( R.id.scroll );

        ll_tab_profile = findViewById( R.id.ll_tab_profile );
        ll_profile = findViewById( R.id.ll_profile );
        ll_job = findViewById( R.id.ll_job );
        ll_tab_job = findViewById( R.id.ll_tab_job );

        tx_personal_info = findViewById( R.id.tx_personal_info );
        tx_mpin = findViewById( R.id.tx_mpin );
        tx_agree = findViewById( R.id.tx_agree );
        tx_terms = findViewById( R.id.tx_terms );
        tx_job = findViewById( R.id.tx_job );

        ed_full_name = findViewById( R.id.ed_full_name );
        ed_gender = findViewById( R.id.ed_gender );
        ed_email = findViewById( R.id.ed_email );

        ed_age = findViewById( R.id.ed_age );
        ed_experience = findViewById( R.id.ed_experience );
        ed_state = findViewById( R.id.ed_state );
        ed_district = findViewById( R.id.ed_district );
        ed_address = findViewById( R.id.ed_address );
        ed_gps_location = findViewById( R.id.ed_gps_location );
        ed_job_role = findViewById( R.id.ed_job_role );
        ed_skills = findViewById( R.id.ed_skills );
        ed_expected_wage = findViewById( R.id.ed_expected_wage );
        ed_mpin = findViewById( R.id.ed_mpin );
        ed_local_body_type = findViewById( R.id.ed_local_body_type );
        ed_local_body = findViewById( R.id.ed_local_body );
        ed_wage_type = findViewById( R.id.ed_wage_type );
        ed_mobile = findViewById( R.id.ed_mobile );
        ed_job_role_name = findViewById( R.id.ed_job_role_name );
        // The custom role field starts hidden and is shown only when occupation id "0" is loaded
        // or picked.
        ed_job_role_name.setVisibility( View.GONE);

        btn_next = findViewById( R.id.btn_next );
        btn_create_profile = findViewById( R.id.btn_create_profile );
        btn_cancel1 = findViewById( R.id.btn_cancel1 );
        btn_cancel2 = findViewById( R.id.btn_cancel2 );
        btn_check = findViewById( R.id.btn_check );
        iv_gps_location = findViewById( R.id.iv_gps_location );

        tv_attach_cv = findViewById( R.id.tv_attach_cv );
        tv_browse = findViewById( R.id.tv_browse );

        radioMale = findViewById( R.id.radioMale );
        radioFemale = findViewById( R.id.radioFemale );

        radioSeeker = findViewById( R.id.radioSeeker );
        radioProvider = findViewById( R.id.radioProvider );
        radioBoth = findViewById( R.id.radioBoth );

    }

    /*----------setting font to text and edittexts------------*/
    public void setFont() {
        // Both typefaces are loaded from assets on each call; the regular face goes to labels,
        // inputs and radio buttons, and the semibold face to buttons. ed_job_role_name is not in
        // either group and keeps the layout's font.
        Typeface type = Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Regular.ttf" );
        Typeface type_semi = Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Semibold.ttf" );

        tx_personal_info.setTypeface( type );
        tx_mpin.setTypeface( type );
        tx_agree.setTypeface( type );
        tx_terms.setTypeface( type );
        tx_job.setTypeface( type );

        ed_full_name.setTypeface( type );
        ed_gender.setTypeface( type );
        ed_email.setTypeface( type );
        ed_age.setTypeface( type );
        ed_experience.setTypeface( type );
        ed_state.setTypeface( type );
        ed_district.setTypeface( type );
        ed_address.setTypeface( type );
        ed_gps_location.setTypeface( type );
        ed_job_role.setTypeface( type );
        ed_skills.setTypeface( type );
        ed_expected_wage.setTypeface( type );
        ed_mpin.setTypeface( type );
        ed_local_body_type.setTypeface( type );
        ed_local_body.setTypeface( type );
        ed_wage_type.setTypeface( type );
        ed_mobile.setTypeface( type );

        radioMale.setTypeface( type );
        radioFemale.setTypeface( type );
        radioSeeker.setTypeface( type );
        radioProvider.setTypeface( type );
        radioBoth.setTypeface( type );

        tv_attach_cv.setTypeface( type );
        tv_browse.setTypeface( type );

        btn_next.setTypeface( type_semi );
        btn_create_profile.setTypeface( type_semi );
        btn_cancel1.setTypeface( type_semi );
        btn_cancel2.setTypeface( type_semi );
        btn_check.setTypeface( type_semi );
    }

    /*----setting layouts visibility by tabs-----*/
    public void setTab(int position){

        // Position 0 always succeeds. Position 1 switches panels only after every profile field
        // passes; otherwise tab_no stays 0 and one toast names the first missing field.
        if(position == 0) {

            tab_no = 0;
            ll_tab_profile.setBackground( getResources().getDrawable( R.drawable.box ) );
            ll_tab_job.setBackgroundColor( getResources().getColor( R.color.light_grey) );

            ll_profile.setVisibility( View.VISIBLE );
            ll_job.setVisibility(View.GONE);

        } else if (position == 1){

            /*---------checking empty field of profile layout-------------*/
            if (ed_age.getText().toString().trim().equals("")){
                setToast(getResources().getString(R.string.enter_age));
            }else if (ed_experience.getText().toString().trim().equals("")){
                setToast(getResources().getString(R.string.enter_experience));
            }else if (str_state_id.equals("")) {
                setToast(getResources().getString(R.string.enter_state));
            }else if(str_district_id.equals("")){
                setToast(getResources().getString(R.string.enter_district));
            }else if(str_local_body_type_id.equals("")){
                setToast(getResources().getString(R.string.enter_local_body_type));
            }else if(str_local_body_id.equals("")){
                setToast(getResources().getString(R.string.enter_local_body));
            }else if (ed_address.getText().toString().trim().equals("")){
                setToast(getResources().getString(R.string.enter_address));
            }
            else {
                tab_no = 1;
                // On the job panel both tab strips get the same dark colour, whereas position 0
                // gives the profile tab the box drawable and greys the job tab.
                ll_tab_profile.setBackgroundColor( getResources().getColor( R.color.colorPrimaryDark ) );
                ll_tab_job.setBackgroundColor( getResources().getColor( R.color.colorPrimaryDark ) );
                ll_profile.setVisibility( View.GONE);
                ll_job.setVisibility(View.VISIBLE);
            }
        }

    }

    /*--------------spinner popup function--------------*/
    public void spinnerPopup(){
        // A new Dialog is built on every open and stored in dialog, replacing the reference to any
        // earlier popup; the selection setters dismiss through that field.
        final Typeface type = Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Regular.ttf" );
        Typeface type_semi = Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Semibold.ttf" );

        dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dropdown_popup );
        // The keyboard stays hidden when the popup opens, and the window resizes when the keyboard
        // appears, so the list shrinks above it rather than being covered.
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        dialog.setCancelable( true );
        final RecyclerView recycler_country = dialog.findViewById( R.id.recycler_country );
        final AutoCompleteTextView auto_country = dialog.findViewById( R.id.auto_country );
        final ProgressBar pb = dialog.findViewById( R.id.pb );
        // The progress bar is shown here; each loader hides it when its response or error arrives.
        pb.setVisibility( View.VISIBLE );
        auto_country.setVisibility( View.VISIBLE );
        if (spinner_check == 1) {
            auto_country.setHint( getResources().getString( R.string.search_state ) );
        }else if (spinner_check == 2) {
            auto_country.setHint( getResources().getString( R.string.search_district ) );
        }else if (spinner_check == 3) {
            auto_country.setHint( getResources().getString( R.string.search_localbody_type ) );
        }else if (spinner_check == 4) {
            auto_country.setHint( getResources().getString( R.string.search_localbody ) );
        }else if (spinner_check == 5) {
            auto_country.setHint( getResources().getString( R.string.search_job_role ) );
        }else if (spinner_check == 6) {
            auto_country.setHint( getResources().getString( R.string.search_wage_type ) );
        }

        // The first load always uses mode "array" with an empty search string.
        if (spinner_check == 1) {
            setStateList( recycler_country, "", pb, "array" );
        }else if (spinner_check == 2) {
            setDistrictList( recycler_country, "", pb, "array" );
        }else if (spinner_check == 3) {
            setLocalBodyTypeList( recycler_country, "", pb, "array" );
        }else if (spinner_check == 4) {
            setLocalBodyList( recycler_country, "", pb, "array" );
        }else if (spinner_check == 5) {
            setJobRoleList( recycler_country, "", pb, "array" );
        }else if (spinner_check == 6) {
            setWageTypeList( recycler_country, "", pb, "array" );
        }

        auto_country.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // spinner_check is read again on each text change. Non-empty text reloads in
                // "search" mode with the typed text, and an emptied box reloads in "array" mode.
                // Example: typing "ko" in the local body popup calls setLocalBodyList with "k" and
                // then "ko", and deleting both letters ends with a call that has "".
                if (spinner_check == 1) {
                    if (s.length() > 0) {
                        setStateList( recycler_country, s.toString(), pb, "search" );
                    } else {
                        setStateList( recycler_country, "", pb, "array" );
                    }
                }else if (spinner_check == 2) {
                    if (s.length() > 0) {
                        setDistrictList( recycler_country, s.toString(), pb, "search" );
                    } else {
                        setDistrictList( recycler_country, "", pb, "array" );
                    }
                }else if (spinner_check == 3) {
                    if (s.length() > 0) {
                        setLocalBodyTypeList( recycler_country, s.toString(), pb, "search" );
                    } else {
                        setLocalBodyTypeList( recycler_country, "", pb, "array" );
                    }
                }else if (spinner_check == 4) {
                    if (s.length() > 0) {
                        setLocalBodyList( recycler_country, s.toString(), pb, "search" );
                    } else {
                        setLocalBodyList( recycler_country, "", pb, "array" );
                    }
                }else if (spinner_check == 5) {
                    if (s.length() > 0) {
                        setJobRoleList( recycler_country, s.toString(), pb, "search" );
                    } else {
                        setJobRoleList( recycler_country, "", pb, "array" );
                    }
                }else if (spinner_check == 6) {
                    if (s.length() > 0) {
                        setWageTypeList( recycler_country, s.toString(), pb, "search" );
                    } else {
                        setWageTypeList( recycler_country, "", pb, "array" );
                    }
                }
            }
        } );
        dialog.show();
    }

    /*----------state spinner list----------*/
    public void setStateList(final RecyclerView recycler_country, final String search, final ProgressBar pb, final String mode){

        // Unlike the later loaders, this one does not show pb itself; it relies on spinnerPopup
        // having shown it when the popup opened.
        spinner_array.clear();

        // In search mode the list is hidden until the response arrives, and the response handler
        // shows it again.
        if (mode.equals("search")){
            recycler_country.setVisibility( View.GONE );
        }

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);
        String url = Config.api_url+"states_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pb.setVisibility(View.GONE);
                recycler_country.setVisibility(View.VISIBLE);

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@" + result);
                        spinner_array.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // states_list is read as one JSON object, so each response adds one
                            // entry built from its id and states_s_name.
                            JSONObject obj= jsonObject.getJSONObject("states_list");

                            if (obj != null){
                                DataModel dataModel = new DataModel();
                                dataModel.setState_id( obj.getString( "id" ) );
                                dataModel.setState_name( obj.getString( "states_s_name" ) );
                                spinner_array.add( dataModel );
                            }

                            if (!spinner_array.equals(null)) {
                                Log.e("val1", "=" + spinner_array.get(0).getState_name());

                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(UpdateProfilePage.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                // A fresh adapter over the shared spinner_array is set on each
                                // response; JobAdapter gets this activity, the list and a tag
                                // naming the list.
                                jobAdapter = new JobAdapter( UpdateProfilePage.this, spinner_array, "states_list_profile" );
                                jobAdapter.notifyDataSetChanged();
                                recycler_country.setAdapter( jobAdapter );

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
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent, so the state request carries no filter.
                Map<String,String> map = new HashMap<>();

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*---------district list-------------*/
    public void setDistrictList(final RecyclerView recycler_country, final String search, final ProgressBar pb, final String mode){

        // pb is shown on every call, including each call made while the user types.
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);

        // The URL is set only when spinner_check is 2, which is the only value under which
        // spinnerPopup and its text watcher call this loader.
        String url = "";
        if (spinner_check == 2) {
            url = Config.api_url + "district_list";
        }
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@"+result);
                        spinner_array.clear();

                        // pb is hidden and the list made visible before parsing, so an unreadable
                        // body leaves an empty list on screen.
                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray obj= jsonObject.getJSONArray("district_list");

                            // Each array element adds one entry from its id and district_name; an
                            // empty array leaves spinner_array empty and the adapter shows no
                            // rows.
                            if (obj.length() > 0){
                                for (int i = 0; i < obj.length(); i++) {
                                    DataModel dataModel = new DataModel();
                                    JSONObject obj1=obj.getJSONObject( i );
                                    dataModel.setDistrict_id( obj1.getString( "id" ) );
                                    dataModel.setDistrict_name( obj1.getString( "district_name" ) );
                                    spinner_array.add( dataModel );
                                }
                            }

                            if (!spinner_array.equals(null)) {

                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(UpdateProfilePage.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                if (spinner_check == 2) {
                                    jobAdapter = new JobAdapter( UpdateProfilePage.this, spinner_array, "district_list_profile" );
                                    recycler_country.setAdapter( jobAdapter );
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();

                // Districts are filtered by the chosen state id.
                map.put("state_id", str_state_id);

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*-----local body type list--------*/
    public void setLocalBodyTypeList(final RecyclerView recycler_country, final String search, final ProgressBar pb, final String mode){

        // Same flow as the district loader, but the entries come from localbody_type_list and are
        // tagged for local body types.
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);

        String url =  Config.api_url+"localbody_type_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@"+result);
                        spinner_array.clear();

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray obj= jsonObject.getJSONArray("localbody_type_list");

                            if (obj.length() > 0){
                                for (int i = 0; i < obj.length(); i++) {
                                    DataModel dataModel = new DataModel();
                                    JSONObject obj1=obj.getJSONObject( i );
                                    dataModel.setLocal_body_type_id( obj1.getString( "id" ) );
                                    // The display text comes from the element's name field.
                                    dataModel.setLocal_body_type_name( obj1.getString( "name" ) );
                                    spinner_array.add( dataModel );
                                }
                            }

                            if (!spinner_array.equals(null)) {

                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(UpdateProfilePage.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(UpdateProfilePage.this,spinner_array,"localbody_type_list_profile");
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
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();

                // Local body types are requested per state, not per district.
                map.put("state_id", str_state_id);

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*-----local body list----------*/
    public void setLocalBodyList(final RecyclerView recycler_country, final String search, final ProgressBar pb, final String mode){

        // This loader both shows pb on every call and hides the list in search mode, so typing
        // shows only the spinner until the filtered list arrives.
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);

        if (mode.equals("search")){
            recycler_country.setVisibility( View.GONE );
        }

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);

        String url =  Config.api_url+"localbody_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@"+result);
                        spinner_array.clear();

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray obj= jsonObject.getJSONArray("localbody_list");

                            if (obj.length() > 0){

                                for (int i = 0; i < obj.length(); i++) {
                                    DataModel dataModel = new DataModel();
                                    JSONObject obj1 = obj.getJSONObject( i );
                                    // Each entry keeps the local body id and its name; the id
                                    // becomes str_local_body_id once picked.
                                    dataModel.setLocal_body_id( obj1.getString( "id" ) );
                                    dataModel.setLocal_body_name( obj1.getString( "name" ) );
                                    spinner_array.add(dataModel);
                                }
                            }

                            if (!spinner_array.equals(null)) {

                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(UpdateProfilePage.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(UpdateProfilePage.this,spinner_array,"localbody_list_profile");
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
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();

                // The server filters by type, district and typed keyword; keyword is "" on the
                // first load and after the box is cleared. If no type has been picked,
                // localbody_type_id goes out as "".
                map.put("localbody_type_id", str_local_body_type_id);
                map.put("district_id", str_district_id);
                map.put("keyword", search);

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*-------job role list----------*/
    public void setJobRoleList(final RecyclerView recycler_country, final String search, final ProgressBar pb, final String mode){

        // Same flow as the other array loaders, reading occupation_list and tagging the adapter
        // for occupations.
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);

        String url =  Config.api_url+"occupation_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@"+result);
                        spinner_array.clear();

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray obj= jsonObject.getJSONArray("occupation_list");

                            if (obj.length() > 0){
                                for (int i = 0; i < obj.length(); i++) {
                                    DataModel dataModel = new DataModel();
                                    JSONObject obj1=obj.getJSONObject( i );
                                    // Each occupation contributes its id and English name; picking
                                    // the entry with id "0" later reveals the custom role field
                                    // through setOccupation.
                                    dataModel.setOccupation_id( obj1.getString( "id" ) );
                                    dataModel.setOccupation_name( obj1.getString( "occupation_name_en" ) );
                                    spinner_array.add( dataModel );
                                }
                            }

                            if (!spinner_array.equals(null)) {

                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(UpdateProfilePage.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(UpdateProfilePage.this,spinner_array,"occupation_list_profile");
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
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The occupation request is sent with no form fields.
                Map<String,String> map = new HashMap<>();

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*-------wage type list---------------*/
    public void setWageTypeList(final RecyclerView recycler_country, final String search, final ProgressBar pb, final String mode){

        // Same flow as the other array loaders, reading expected_wage_type_list and tagging the
        // adapter for wage types.
        spinner_array.clear();
        pb.setVisibility(View.VISIBLE);

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);

        String url =  Config.api_url+"expected_wage_type_list";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        System.out.println("@@@@@"+result);
                        spinner_array.clear();

                        pb.setVisibility(View.GONE);
                        recycler_country.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            JSONArray obj= jsonObject.getJSONArray("expected_wage_type_list");

                            if (obj.length() > 0){
                                for (int i = 0; i < obj.length(); i++) {
                                    DataModel dataModel = new DataModel();
                                    JSONObject obj1=obj.getJSONObject( i );
                                    // Entries use id and wage_type_name_en, the same pair
                                    // getProfileDetails reads as expected_wage_type and
                                    // wage_type_name_en.
                                    dataModel.setWage_type_id( obj1.getString( "id" ) );
                                    dataModel.setWage_type_name( obj1.getString( "wage_type_name_en" ) );
                                    spinner_array.add( dataModel );
                                }
                            }

                            if (!spinner_array.equals(null)) {

                                LinearLayoutManager layoutManager
                                        = new LinearLayoutManager(UpdateProfilePage.this, LinearLayoutManager.VERTICAL, false);
                                recycler_country.setLayoutManager(layoutManager);

                                jobAdapter = new JobAdapter(UpdateProfilePage.this,spinner_array,"expected_wage_type_list_profile");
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
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

    }

    /*--------handling back action------------*/
    @Override
    public void onBackPressed() {
        // System back follows the same two-step rule as the action bar's back button.
        if(tab_no == 0) {
            finish();
        }else if (tab_no == 1){
            setTab( 0 );
        }
    }

    /*--------toast message function--------*/
    public void setToast(String msg){
        // Short toast used for every validation and terms message in this screen.
        Toast.makeText( UpdateProfilePage.this, msg, Toast.LENGTH_SHORT ).show();
    }

    /*------------clearing register shared preference data-------------*/
    public void clearRegister(){
        // Writes "" for every key the submit handler saves, plus Email_Id, Mobile and Mpin, which
        // the submit handler does not write back. commit runs synchronously, so the blank values
        // are stored before initViews binds any view.
        SharedPreferences.Editor editor = sharedReg.edit();
        editor.putString( Email_Id, "" );
        editor.putString( Mobile, "" );
        editor.putString( Mpin, "" );
        editor.putString( Gender, "" );
        editor.putString( Age, "" );
        editor.putString( Overseas_experience, "" );
        editor.putString( State, "" );
        editor.putString( District, "" );
        editor.putString( Local_Body_Type, "" );
        editor.putString( Local_Body, "" );
        editor.putString( Home_Address, "" );
        editor.putString( Job_Role, "" );
        editor.putString( Skills, "" );
        editor.putString( Wage_Type, "" );
        editor.putString( Expected_Wage, "" );
        editor.putString( Job_Role_Name, "" );
        editor.commit();
    }

    /*------------terms and conditions popup--------*/
    public void termsPopup(){
        // Builds the terms dialog, fetches its text and wires the accept button; it shares the
        // dialog field with spinnerPopup.
        final Typeface type = Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Regular.ttf" );
        Typeface type_semi = Typeface.createFromAsset( getAssets(), "fonts/OpenSans-Semibold.ttf" );

        dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.terms_popup );
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        dialog.setCancelable( true );
        Button btn_ok = dialog.findViewById( R.id.btn_ok );
        final TextView tx_error_msg = dialog.findViewById( R.id.tx_error_msg );
        final TextView tx_title = (TextView) dialog.findViewById( R.id.tx_title );
        final ProgressBar pb = dialog.findViewById( R.id.pb );
        // The popup is shown at once with a spinner, and the text arrives later from
        // get_terms_condition.
        pb.setVisibility( View.VISIBLE );

        btn_ok.setTypeface( type_semi );
        btn_ok.setText( getString( R.string.accept ) );
        tx_error_msg.setTypeface( type );
        tx_title.setTypeface( type_semi );

        RequestQueue queue = Utils.requestQueue(UpdateProfilePage.this);
        String url = Config.api_url+"get_terms_condition";
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pb.setVisibility(View.GONE);

                String trimStr = response.trim();
                if (trimStr != null) {
                    try {
                        String result = Html.fromHtml(new String(trimStr.getBytes(), "UTF-8")).toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            // Only the first element's contents_desc_en is shown, and the title is
                            // set only when the array is non-empty, so an empty array leaves the
                            // layout's own title and text.
                            JSONArray jsonArray = jsonObject.getJSONArray("get_terms_condition");
                            System.out.println( "@@@@" + jsonArray );
                            if (jsonArray.length() > 0) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject( 0 );
                                String terms = jsonObject1.getString( "contents_desc_en" );
                                tx_error_msg.setText( terms );
                                tx_title.setText( getString( R.string.terms_conditions ) );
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
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.unauthorized_access),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.server_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdateProfilePage.this,getResources().getString(R.string.parse_error),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();

                // The request carries a fixed type value of "8" and no user data.
                map.put("type", "8");

                return map;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        queue.add(sr);

        // Accepting ticks the agreement box directly, bypassing btn_check's terms_check test;
        // terms_check is already 1 here because the tx_terms listener sets it before opening this
        // popup.
        btn_ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_check.setBackground( getResources().getDrawable( R.drawable.checked ) );
                check = 1;
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Nothing is reloaded on resume, so the form keeps its current values when the user returns
     * from UploadCVProfile.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
    /*-------------state select results---------------*/
    public void setState(String str_state_id, String item_name) {
            // Stores the picked state id and its name, then closes the current dialog, so a popup
            // must have been opened first.
            ed_state.setText( item_name );
            this.str_state_id = str_state_id;
        dialog.dismiss();
    }

    /*-------------district select results---------------*/
    public void setDistrict(String str_district_id, String item_name) {
        // A new district makes both the local body type and the local body stale, so their ids
        // return to "" and setTab(1) will ask for them again. Example: picking a district after a
        // full profile has loaded leaves state and district set, but Next stops at the local body
        // type toast.
        ed_district.setText( item_name );
        this.str_district_id = str_district_id;
        ed_local_body_type.setText( "" );
        ed_local_body.setText( "" );
        str_local_body_type_id = "";
        str_local_body_id = "";
        dialog.dismiss();
    }

    /*-------------localbody type select results---------------*/
    public void setLocalBodyType(String str_local_body_type_id, String item_name) {
        // Changing the type clears only the local body, because the local body request is filtered
        // by type.
        ed_local_body_type.setText( item_name );
        this.str_local_body_type_id = str_local_body_type_id;
        ed_local_body.setText( "" );
        str_local_body_id = "";
        dialog.dismiss();
    }

    /*-------------localbody select results---------------*/
    public void setLocalBody(String str_local_body_id, String item_name) {
        // The last link in the location chain, so nothing depends on it and nothing else is
        // cleared.
        ed_local_body.setText( item_name );
        this.str_local_body_id = str_local_body_id;
        dialog.dismiss();
    }

    /*-------------occupation select results---------------*/
    public void setOccupation(String str_occupation_id, String item_name) {
        ed_job_role.setText( item_name );
        this.str_occupation_id = str_occupation_id;

        // Id "0" reveals the custom role field; other ids leave its visibility as it is.
        if (str_occupation_id.equals("0")){
            ed_job_role_name.setVisibility( View.VISIBLE );
        }

        dialog.dismiss();
    }

    /*-------------wage type select results---------------*/
    public void setWageType(String str_wage_type_id, String item_name) {
        // Wage type has no dependent fields; the id is read by the submit handler's wage type
        // check.
        ed_wage_type.setText( item_name );
        this.str_wage_type_id = str_wage_type_id;
        dialog.dismiss();
    }

    /*----------show progress dialog function---------*/
    private void callprogressDialog(){
        // A new dialog is created on each call and stored in progressDoalog; setCancelable(false)
        // stops back presses from closing it, so only the request listeners end it.
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage( getResources().getString(R.string.loading) );
        progressDoalog.setProgressStyle( ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable( false );
        progressDoalog.show();

    }

}
