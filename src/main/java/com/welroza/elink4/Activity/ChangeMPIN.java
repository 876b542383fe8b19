/*
 * Lets the user change their MPIN: it reads the old PIN and the new PIN typed twice, checks them
 * on the device, and posts them with the stored user id to the reset_mpin endpoint. A save tap
 * runs getData to copy the three fields, then checks in order that the new PINs match, that none
 * is empty and that each is four characters, and only then calls resetMpin. resetMpin shows a
 * blocking progress dialog and sends a form POST through Volley, and its listeners dismiss the
 * dialog and report the result by toast. On success the new PIN is saved through DataProcessor and
 * the activity finishes.
 */
package com.welroza.elink4.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMPIN extends AppCompatActivity {

    /**
     * Made anew by callprogressDialog for each request and set to null in onStop, so the response
     * listeners must null-check it before dismissing.
     */
    ProgressDialog progressDoalog;
    EditText ed_mpin_old,ed_mpin_new,ed_mpin_new_retype,ed_otp;
    Button btn_save,btn_back,btn_send_otp;
    private CheckNetwork checkNetwork;
    TextView tx_sent_otp,tx_otp_email,tx_resend_otp;
    Dialog dialog;
    /**
     * Trimmed copies of the three inputs taken by getData at save time; the validation, getParams
     * and the success handler all read these rather than the EditTexts.
     */
    String str_old_mpin,str_new_mpin,str_new_mpin_retype;
    private DataProcessor dataProcessor;
    /**
     * Read once in onCreate from DataProcessor under the key "USERID" and sent as the user_id form
     * parameter.
     */
    private  String userid;
    ImageView img_toggle_pin_old,img_toggle_pin_new,img_toggle_re_pin;
    /**
     * Toggle flags: 1 means the field is masked and shows the show-eye icon, 2 means it is visible
     * and shows the hide-eye icon; each tap flips between them.
     */
    int toggle_pin_new=1;
    int toggle_pin_old=1;
    int toggle_pin_re=1;
    private Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLocale runs before setContentView so the layout and its strings are inflated in the
        // saved language.
        setActionBar();
        setLocale();
        setContentView(R.layout.activity_change_mpin);

        initViews();
        setFont();
        checkNetwork=new CheckNetwork(ChangeMPIN.this);

        dataProcessor = new DataProcessor(getApplicationContext());
        userid = dataProcessor.getUserId("USERID");

        utils=new Utils();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.hideKeyboardwithoutPopulate(ChangeMPIN.this);
                // The connectivity check comes first, so with no network none of the field checks
                // run and only the check_internet toast appears.
                if(checkNetwork.isNetworkConnected(ChangeMPIN.this)==true){
                    // Must run before checkEmptyFields and the length test, which read the str_
                    // fields; without it they would be null on the first tap.
                    getData();
                    // Match is tested before emptiness, so old "" with new "12" and retype "13"
                    // reports a mismatch, while all three empty passes this test and then fails as
                    // empty.
                    if(ed_mpin_new.getText().toString().trim().equals(ed_mpin_new_retype.getText().toString().trim())){
                        if(checkEmptyFields()==true){
                            // Length counts characters, not digits: old "1234", new "5678", retype
                            // "5678" goes on to resetMpin, while a new PIN of "567" shows
                            // mpin_length_four.
                            if((str_old_mpin.length()==4)&&str_new_mpin.length()==4&&str_new_mpin_retype.length()==4){
                                resetMpin();
                            }else{
                                Toast.makeText(ChangeMPIN.this,getResources().getString(R.string.mpin_length_four),Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(ChangeMPIN.this,getResources().getString(R.string.fill_fields),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ChangeMPIN.this,getResources().getString(R.string.mpin_mismatch),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ChangeMPIN.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_toggle_pin_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toggle_pin_old==1){
                    // HideReturnsTransformationMethod shows the characters as typed, and the icon
                    // switches to the hide-eye to offer masking again.
                    ed_mpin_old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_toggle_pin_old.setBackgroundResource(R.drawable.password_hide_eye);
                    toggle_pin_old=2;
                }else{
                    // PasswordTransformationMethod masks the text again, and the icon goes back to
                    // the show-eye.
                    ed_mpin_old.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_toggle_pin_old.setBackgroundResource(R.drawable.password_show_eye);
                    toggle_pin_old=1;
                }
            }
        });
        img_toggle_pin_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toggle_pin_new==1){
                    ed_mpin_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_toggle_pin_new.setBackgroundResource(R.drawable.password_hide_eye);
                    toggle_pin_new=2;
                }else{
                    ed_mpin_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_toggle_pin_new.setBackgroundResource(R.drawable.password_show_eye);
                    toggle_pin_new=1;
                }
            }
        });

        img_toggle_re_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toggle_pin_re==1){
                    ed_mpin_new_retype.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_toggle_re_pin.setBackgroundResource(R.drawable.password_hide_eye);
                    toggle_pin_re=2;
                }else{
                    ed_mpin_new_retype.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_toggle_re_pin.setBackgroundResource(R.drawable.password_show_eye);
                    toggle_pin_re=1;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each call uses the app's one RequestQueue. The progress dialog is shown first and is dismissed
     * in both the success and error listeners.
     */
    private void resetMpin(){
        // The dialog is not cancelable, so the user cannot tap save again while this request is in
        // flight.
        callprogressDialog();
        RequestQueue requestQueue = Utils.requestQueue(ChangeMPIN.this);
        // The endpoint is Config.api_url with "reset_mpin" appended.
        String url = Config.api_url+"reset_mpin";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // turns out not to be JSON.
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }

                            String str_response = response.trim();
                        if (str_response != null) {
                            try {
                                // Encodes with the platform default charset and decodes as UTF-8;
                                // Html.fromHtml then drops any markup and turns HTML entities into
                                // characters before the text is parsed as JSON.
                                str_response = new String(str_response.getBytes(), "UTF-8");
                                String formattedTxt = Html.fromHtml(str_response).toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(formattedTxt);
                                    // Only status "S111" is treated as success. Then the new
                                    // MPIN is stored, the fields are cleared and the screen
                                    // closes. Any other status shows the server's msg and keeps
                                    // the screen open.
                                    if (jsonObject.getString("status").equals("S111")) {
                                        Toast.makeText(ChangeMPIN.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                        dataProcessor.setMpin("MPIN", str_new_mpin);
                                        clearFields();
                                        ChangeMPIN.this.finish();
                                    } else {
                                        Toast.makeText(ChangeMPIN.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    // A body that is not JSON, or that has no "status" or "msg"
                                    // key, lands here and shows the generic something_went_wrong
                                    // toast.
                                    e.printStackTrace();
                                    Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                // Only logged; no toast is shown, and the dialog was already
                                // dismissed above.
                                e.printStackTrace();
                            }
                        }else{
                            if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                            Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested here, before the NetworkError branch, to get the check_internet
                        // message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            // Any other VolleyError type matches no branch and closes the dialog
                            // without a toast.
                            Toast.makeText(ChangeMPIN.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so it sends whatever the str_ fields
                // hold at that moment, sent as form-encoded key and value pairs.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("mpin", str_old_mpin);
                params.put("new_mpin", str_new_mpin);
                return params;
            }
        };
        // Allows 60 seconds per attempt, with Volley's default retry count and backoff, so a slow
        // server may receive the same POST more than once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so a repeated change is never answered from a stored response.
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);
    }

    private void getData(){
        str_old_mpin=ed_mpin_old.getText().toString().trim();
        str_new_mpin=ed_mpin_new.getText().toString().trim();
        str_new_mpin_retype=ed_mpin_new_retype.getText().toString().trim();
    }

    private void clearFields(){
        ed_mpin_old.setText("");
        ed_mpin_new.setText("");
        ed_mpin_new_retype.setText("");
    }

    /**
     * Returns true only when all three trimmed values are non-empty, so input made only of spaces
     * counts as empty.
     */
    private boolean checkEmptyFields(){
        boolean val=false;
        if(str_old_mpin.length()==0||str_new_mpin.length()==0||str_new_mpin_retype.length()==0){
            val=false;
        }else{
            val=true;
        }
        return val;
    }

    /**
     * Called before setContentView; the back button and title are looked up after setCustomView
     * inflates the actionbar layout, so they come from that layout, not from activity_change_mpin.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        btn_back=(Button)findViewById(R.id.btn_back);
        TextView tv=(TextView)findViewById(R.id.action_bar_title);
        tv.setText(getResources().getString(R.string.change_pin));
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        tv.setTypeface(font);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, which closes the screen the same way as the system
                // back key.
                onBackPressed();
            }
        });
    }

    public void initViews(){
        ed_mpin_old=(EditText)findViewById(R.id.ed_mpin_old);
        ed_mpin_new=(EditText)findViewById(R.id.ed_mpin_new);
        ed_mpin_new_retype=(EditText)findViewById(R.id.ed_mpin_new_retype);
        btn_save=(Button)findViewById(R.id.btn_save);
        img_toggle_pin_old=(ImageView)findViewById(R.id.img_toggle_pin_old);
        img_toggle_pin_new=(ImageView)findViewById(R.id.img_toggle_pin_new);
        img_toggle_re_pin=(ImageView)findViewById(R.id.img_toggle_re_pin);

        // Every icon starts as the show-eye to match the toggle flags' starting value of 1.
        img_toggle_pin_old.setBackgroundResource(R.drawable.password_show_eye);
        img_toggle_pin_new.setBackgroundResource(R.drawable.password_show_eye);
        img_toggle_re_pin.setBackgroundResource(R.drawable.password_show_eye);

        // Puts the cursor in the old-PIN field when the screen opens.
        ed_mpin_old.requestFocus();
    }

    public void setFont(){
        // Loads the regular face for the three inputs and the semibold face for the save button
        // from assets on each call.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface font_bold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

        ed_mpin_old.setTypeface(font);
        ed_mpin_new.setTypeface(font);
        ed_mpin_new_retype.setTypeface(font);
        btn_save.setTypeface(font_bold);
    }

    private void setLocale() {
        SharedPreferences sharedPreferences=getSharedPreferences("LangPref",Context.MODE_PRIVATE);
        // Falls back to "en" when no language was saved under "Lang" in the LangPref preferences.
        String lang=sharedPreferences.getString("Lang","en");
        Locale locale=new Locale(lang);
        Locale.setDefault(locale);
        Configuration config=new Configuration();
        // Changing the base context's resources affects only strings loaded after this call, which
        // is why it runs before the layout is inflated.
        config.locale=locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext()
                .getResources().getDisplayMetrics());
    }

    private void callprogressDialog() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage(getResources().getString(R.string.loading));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }


    @Override
    protected void onStop(){
        super.onStop();
        // Dismissing here keeps the dialog from leaking a window once the activity is no longer
        // visible; setting it to null is what the listeners' null checks guard against.
        if(progressDoalog!=null){
            progressDoalog.dismiss();
            progressDoalog=null;
        }
    }

}
