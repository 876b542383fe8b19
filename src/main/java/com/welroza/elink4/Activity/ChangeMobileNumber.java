/*
 * Lets a signed-in user replace the mobile number on their account. onCreate applies the saved
 * language, builds the screen and wires the save button. Its handler checks that the new number
 * matches its retype, that the fields are filled, that each number has 10 digits and that the
 * entered PIN equals the locally held one; only then does changeMobileNo post to the reset_mobile
 * endpoint. getData must run before checkEmptyFields and the request, because both read the str_
 * fields it fills. On a success status the form is cleared, and a popup clears stored preferences
 * and opens a fresh login screen.
 */
package com.welroza.elink4.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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
import com.welroza.elink4.Model.DataModel;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields: the widgets are looked up once in initViews, and the str_ strings
 * are the snapshot that the request parameters read later.
 */
public class ChangeMobileNumber extends AppCompatActivity
{
    Button btn_save,btn_back;
    EditText ed_mobile_new,ed_mobile_new_retype,ed_mpin,ed_email,ed_mobile_old, ed_code_old, ed_code_new, ed_code_new_retype;
    /**
     * Filled by getData on each save tap. The mobile values carry a 91 prefix, so a 10-digit entry
     * becomes 12 characters.
     */
    String str_old_mobile,str_new_mobile,str_mpin,str_email;
    Dialog dialog;
    private CheckNetwork checkNetwork;
    /**
     * Spinner shown while the request runs. callprogressDialog sets it and onStop nulls it, which
     * is why every callback checks it for null first.
     */
    ProgressDialog progressDoalog;
    private String userid,access_token;
    ImageView img_toggle_mpin;
    /**
     * A value of 1 means the PIN is masked and 2 means it is shown; the eye icon flips between
     * them.
     */
    int toggle_mPin=1;
    private DataProcessor dataProcessor;
    ArrayList<DataModel> country_array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The locale has to be applied before setContentView so the layout inflates with strings
        // in the saved language.
        setLocale();
        setContentView(R.layout.activity_change_mobile_number);

        setActionBar();

        initViews();

        // setFont uses the views that initViews looked up, so it must come after it.
        setFont();
        checkNetwork = new CheckNetwork(this);

        dataProcessor = new DataProcessor(this);
        // The user id is read once here and sent later as the user_id parameter.
        userid = DataProcessor.getUserId("USERID");


        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each country code is joined to its number before comparing, e.g. 91 + 9876543210
                // against the retyped pair, so a difference in either field shows the mismatch
                // toast. The old code field takes no part in this check.
                if((ed_code_new.getText().toString().trim()+ed_mobile_new.getText().toString().trim()).equals(ed_code_new_retype.getText().toString().trim()+ed_mobile_new_retype.getText().toString().trim()))
                {
                    // The snapshot is taken before validation because checkEmptyFields and the
                    // request both read these fields.
                    getData();
                    if(checkEmptyFields())
                    {
                        // Each of the three raw numbers must be exactly 10 characters after
                        // trimming. An entry of 9 or 11 digits shows the invalid-number toast.
                        if(ed_mobile_new.getText().toString().trim().length()==10 && ed_mobile_old.getText().toString().trim().length()==10&& ed_mobile_new_retype.getText().toString().trim().length()==10)
                        {
                            // The entered PIN must equal the value DataProcessor returns for MPIN
                            // before any network call is made.
                            if(str_mpin.equals(DataProcessor.getMpin("MPIN"))){
                                changeMobileNo();
                            }else{
                                Toast.makeText(ChangeMobileNumber.this, getResources().getString(R.string.pin_not_valid), Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(ChangeMobileNumber.this, getResources().getString(R.string.enter_valid_mob), Toast.LENGTH_SHORT).show();
                        }
                    }else
                    {
                        Toast.makeText(ChangeMobileNumber.this, getResources().getString(R.string.fill_fields), Toast.LENGTH_SHORT).show();
                    }

                }else
                {
                    Toast.makeText(ChangeMobileNumber.this, getResources().getString(R.string.mobile_mismatch), Toast.LENGTH_SHORT).show();
                }

            }
        });

        img_toggle_mpin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first tap shows the PIN as plain text with the hide icon; the next tap masks
                // it again with the show icon.
                if (toggle_mPin==1)
                {
                    ed_mpin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_toggle_mpin.setBackgroundResource(R.drawable.password_hide_eye);
                    toggle_mPin=2;
                } else {
                    ed_mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_toggle_mpin.setBackgroundResource(R.drawable.password_show_eye);
                    toggle_mPin=1;
                }

            }
        });

        // Only recolours the email box as the user types. The email value is not part of
        // validation or the request.
        ed_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String email= charSequence.toString();
                // Matching is checked on every keystroke, so a partial address shows the error
                // background until it forms a full email pattern.
                if(Patterns.EMAIL_ADDRESS.matcher(email).matches())
                {
                    ed_email.setBackgroundResource(R.drawable.edittext_bg);
                }else{
                    ed_email.setBackgroundResource(R.drawable.edittext_error_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }



    private void changeMobileNo()
    {
        // The spinner is shown first and is dismissed in both the success and the error callbacks.
        callprogressDialog();
        // The app's one RequestQueue.
        RequestQueue queue = Utils.requestQueue(this);
        String url= Config.api_url+"reset_mobile";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                        // The response is trimmed, read as UTF-8 and passed through Html.fromHtml
                        // so HTML entities are unescaped before JSON parsing.
                        String str_response = response.trim();
                        if (str_response != null)
                        {
                            try {
                                byte ptext[] = str_response.getBytes();
                                String str_value = new String(ptext, "UTF-8");
                                String str_json_data = Html.fromHtml(str_value).toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(str_json_data);
                                    // Only the status S111 counts as success. Any other status
                                    // shows the server's msg field; a missing key or malformed
                                    // JSON goes to the catch and shows a generic toast.
                                    if (jsonObject.getString("status").equals("S111")) {
                                        clearFields();
                                        msgPopup();

                                    }else{
                                        Toast.makeText(ChangeMobileNumber.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ChangeMobileNumber.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }catch (UnsupportedEncodingException e){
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
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                        // Timeout and no-connection are tested first because Volley's
                        // NoConnectionError is a subclass of NetworkError and would otherwise land
                        // in the network branch. A plain VolleyError of no listed type shows no
                        // toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                            Toast.makeText(ChangeMobileNumber.this,getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(ChangeMobileNumber.this,getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(ChangeMobileNumber.this,getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(ChangeMobileNumber.this,getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(ChangeMobileNumber.this,getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }

                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields. The values come from the last getData call, e.g.
                // mobile_no=919876543210 and new_mobile_no built the same way.
                Map<String, String> param = new HashMap<>();

                param.put("user_id",userid);
                param.put("mobile_no",str_old_mobile);
                param.put("new_mobile_no",str_new_mobile);
                param.put("mpin",str_mpin);

                return param;
            }
        };
        // Sets a 60-second timeout with Volley's default retry count and backoff multiplier, so a
        // slow reply can cause the same POST to be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so each tap reaches the server instead of reusing a stored reply.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);


    }

    /**
     * Shows the success message in the shared popup layout. The popup is cancelable, so dismissing
     * it without OK leaves the user on this screen with the fields already cleared.
     */
    public void msgPopup() {
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface face1 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_error1);
        // Resizes for the keyboard and keeps it hidden while the popup is up.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setCancelable(true);
        Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
        TextView tx_error_msg = (TextView)dialog.findViewById(R.id.tx_error_msg);

        btn_ok.setTypeface(face1);
        tx_error_msg.setTypeface(face);

        tx_error_msg.setText(R.string.mobile_reset_popup);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Order matters here: the preferences are cleared and this activity finished
                // before the login screen starts.
                clearSharedPreference();
                Intent intent=new Intent(ChangeMobileNumber.this,LoginPage.class);
                // NEW_TASK together with CLEAR_TASK drops the whole back stack, so pressing back
                // from the login screen cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }



    private void getData()
    {
        // Prefixes 91 to each number here, so codes typed into the code fields are not what is
        // sent.
        str_old_mobile="91"+ed_mobile_old.getText().toString().trim();
        str_new_mobile="91"+ed_mobile_new.getText().toString().trim();
        str_mpin=ed_mpin.getText().toString().trim();
    }

    /**
     * Wipes every key in job_prefs, not just the number, then finishes the activity. apply writes
     * in the background and does not block the click.
     */
    private void clearSharedPreference()
    {
        // Retrieve the editor to edit the values in your
        // preferences
        SharedPreferences.Editor editor = getSharedPreferences("job_prefs", MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        finish();

    }

    /**
     * Resets the numbers and PIN but leaves the code and email fields as typed.
     */
    private void clearFields()
    {
        ed_mobile_old.setText("");
        ed_mobile_new.setText("");
        ed_mobile_new_retype.setText("");
        ed_mpin.setText("");
    }

    /**
     * Returns false if any of the three snapshot strings is empty and true otherwise.
     */
    private boolean checkEmptyFields()
    {
        int length_old_mob=str_old_mobile.length();
        int length_new_mob=str_new_mobile.length();
        int length_mpin=str_mpin.length();


        if(length_old_mob==0||length_new_mob==0||length_mpin==0)
        {
            return false;
        }else{
            return true;
        }
    }


    /**
     * Replaces the action bar title area with a custom layout. The back button and title are then
     * found through the activity, and back simply acts like the system back press.
     */
    public void setActionBar()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        btn_back=(Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tx_action=(TextView)findViewById(R.id.action_bar_title);

        tx_action.setText(getResources().getString(R.string.change_mobile));
        Typeface OpenSans_regular_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        tx_action.setTypeface(OpenSans_regular_font);

    }


    public void initViews()
    {
        ed_mobile_old=(EditText)findViewById(R.id.ed_mobile_old);
        ed_mobile_new=(EditText)findViewById(R.id.ed_mobile_new);
        ed_mobile_new_retype=(EditText)findViewById(R.id.ed_mobile_new_retype);
        ed_mpin=(EditText)findViewById(R.id.ed_mpin);
        ed_email=(EditText)findViewById(R.id.ed_email);
        ed_code_old=(EditText)findViewById(R.id.ed_code_old);
        ed_code_new=(EditText)findViewById(R.id.ed_code_new);
        ed_code_new_retype=(EditText)findViewById(R.id.ed_code_new_retype);
        btn_save=(Button)findViewById(R.id.btn_save);
        img_toggle_mpin=(ImageView)findViewById(R.id.img_toggle_mpin);
        img_toggle_mpin.setBackgroundResource(R.drawable.password_show_eye);
        ed_mobile_old.requestFocus();
    }

    /**
     * Forces the row with id ll1 to lay out left to right whatever the locale's direction.
     */
    public void reorder()
    {
        //Force left-to-right layout for ll1
        LinearLayout linearLayout=(LinearLayout) findViewById(R.id.ll1);
        linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    public void setFont()
    {
        Typeface OpenSans_regular_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface OpenSans_semibold_font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

        ed_mobile_old.setTypeface(OpenSans_regular_font);
        ed_mobile_new.setTypeface(OpenSans_regular_font);
        ed_mobile_new_retype.setTypeface(OpenSans_regular_font);
        ed_code_old.setTypeface(OpenSans_regular_font);
        ed_code_new.setTypeface(OpenSans_regular_font);
        ed_code_new_retype.setTypeface(OpenSans_regular_font);

        ed_mpin.setTypeface(OpenSans_regular_font);
        ed_email.setTypeface(OpenSans_regular_font);
        btn_save.setTypeface(OpenSans_semibold_font);
    }

    /**
     * Reads Lang from LangPref, defaulting to en, then updates both the process default locale and
     * the base context's resource configuration.
     */
    private void setLocale() {

        SharedPreferences sharedPreferences = getSharedPreferences("LangPref", MODE_PRIVATE);
        String lang = sharedPreferences.getString("Lang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * Creates a fresh non-cancelable spinner on each request, so only the callbacks or onStop can
     * close it.
     */
    private void callprogressDialog() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage(getResources().getString(R.string.loading));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }

    /**
     * Dismissing and nulling here avoids a leaked window when the activity stops mid-request. A
     * late callback then sees null and skips the dismissal.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (progressDoalog != null) {
            progressDoalog.dismiss();
            progressDoalog = null;
        }
    }
}
