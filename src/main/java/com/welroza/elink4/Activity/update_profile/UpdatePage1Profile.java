/*
 * Sends the user's profile changes to the server as soon as this screen opens. onCreate reads the
 * answers that earlier steps saved in the "RegPref" preferences. getBitmaps then turns the photo
 * and CV held in the shared Cache under "image" and "cv" into Base64 text and hands off to
 * updateCustomer, which POSTs everything to user_profile_update. getParams reads the fields that
 * getRegValues and getBitmaps fill, so both must run before the request is sent. Network errors
 * and the S111 and E111 statuses end on HomePage, while the confirm button either opens
 * ProfilePage or repeats the whole upload.
 */
package com.welroza.elink4.Activity.update_profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welroza.elink4.Activity.Cache;
import com.welroza.elink4.Activity.HomePage;
import com.welroza.elink4.Activity.ProfilePage;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePage1Profile extends AppCompatActivity {
    /**
     * Intent extra "from_page": "1" makes the confirm button open ProfilePage, and any other value
     * makes it send the update again.
     */
    String from_page;
    private String str_user_id;
    String android_id = "";
    String email, mobile, customer_id;
    TextView tx_msg1, tx_msg2, tx_msg3, tx_resend_otp;
    EditText ed_otp;
    Button btn_confirm;
    ProgressDialog progressDoalog;
    DataProcessor dataProcessor;

    SharedPreferences sharedReg;
    String str_full_name,str_gender,str_age,
            str_overseas_experience,str_local_body_type,str_local_body,str_address,
            str_latitude,str_longitude,str_state, str_district, str_skills, str_wage_type,str_expected_wage,str_mpin, str_user_type, str_email, str_mobile, str_occupation;
    /**
     * Base64 of the JPEG-compressed photo, or "" when the cache holds no photo; it is sent as
     * image_base64.
     */
    String str_image_base64;
    byte [] byteArrayImage1,byteArrayImage2,byteArrayImage3;
    /**
     * str_CV_base64 is the Base64 of the cached CV bytes or "", and str_file_type is the "pdf" or
     * "doc" that the CV screen saved under File_type.
     */
    String str_CV_base64, str_location, str_job_role_name, str_file_type;
    ImageView iv_tick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // We need to call our super to have it do what it needs
        super.onCreate(savedInstanceState);
        // Read here, before the listener is set, because the confirm listener compares it on every
        // tap.
        from_page = getIntent().getStringExtra("from_page");
        dataProcessor = new DataProcessor(getApplicationContext());
        // This id is sent as the "id" parameter and identifies whose profile the server updates.
        str_user_id= DataProcessor.getUserId("USER_ID");
        setContentView(R.layout.activity_register_page1);
        setActionBar(); // Enable custom actionbar and jump arrow
        // Must run after setContentView and before setFont, because setFont styles the views that
        // initViews looks up.
        initViews();
        setFont();
        // These two calls start the upload at once: getBitmaps ends by calling updateCustomer, so
        // the request is queued during onCreate without any tap. getRegValues must come first,
        // since the request reads the fields it fills.
        getRegValues();
        getBitmaps();

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With "1" the tap only moves on to ProfilePage and closes this screen. Otherwise
                // it re-reads the preferences and cache and posts the whole profile again, with a
                // fresh pair of dialogs.
                if(from_page.equals("1")){
                    Intent i = new Intent(UpdatePage1Profile.this, ProfilePage.class);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    finish();
                }else {
                    getRegValues();
                    getBitmaps();
                }
            }
        });

        tx_resend_otp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tap only hides the tick when it is showing; nothing is sent.
                if(iv_tick.getVisibility() == View.VISIBLE) {
                    iv_tick.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Copies each saved answer from "RegPref" into its field. A key that was never saved reads as
     * "", which is then posted as an empty value.
     */
    public void getRegValues(){
        sharedReg = getSharedPreferences("RegPref", Context.MODE_PRIVATE);
        str_full_name = sharedReg.getString("Full_name", "");
        str_gender = sharedReg.getString("Gender", "");
        str_email = sharedReg.getString("Email_Id", "");
        str_mobile = sharedReg.getString("Mobile", "");
        str_age = sharedReg.getString("Age", "");
        str_overseas_experience = sharedReg.getString("Overseas_experience", "");
        str_state = sharedReg.getString("State", "");
        str_district = sharedReg.getString("District", "");
        str_local_body_type = sharedReg.getString("Local_Body_Type", "");
        str_local_body = sharedReg.getString("Local_Body", "");
        str_address  = sharedReg.getString("Home_Address", "");
        str_latitude = sharedReg.getString("Latitude", "");
        str_longitude = sharedReg. getString("Longitude", "");
        str_user_type = sharedReg.getString("User_Type", "");
        str_skills  = sharedReg.getString("Skills", "");
        str_wage_type = sharedReg.getString("Wage_Type", "");
        str_expected_wage = sharedReg.getString("Expected_Wage", "");
        str_mpin = sharedReg.getString("Mpin", "");
        str_occupation = sharedReg.getString("Job_Role", "");
        str_location = sharedReg.getString("Gps_Location", "");
        str_job_role_name = sharedReg.getString("Job_Role_Name", "");
        str_file_type = sharedReg.getString("File_type", "");
        // email and mobile are filled by initViews, not by this method.
        System.out.println("###1" + email);
        System.out.println("###2" + mobile);
        System.out.println("###3" + str_gender);
    }

    /**
     * Builds the two upload strings and then calls updateCustomer. The loading dialog shown here
     * stays open until updateCustomer closes it.
     */
    private void getBitmaps() {
        callprogressDialog();
        progressDoalog.setMessage(getResources().getString(R.string.getting_image));

        // The "image" entry holds either "" or a Bitmap. The "" test must come first, because the
        // cast below holds only when a Bitmap is stored.
        if(Cache.getInstance().getLru().get("image").equals("")){
            str_image_base64="";
        }else {
            Bitmap photoCaptureBitmap = (Bitmap) Cache.getInstance().getLru().get("image");
            str_image_base64 ="";

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 75 keeps the JPEG small. Base64 then grows it by a third, so 300,000 JPEG
            // bytes become 400,000 characters before the line breaks added below.
            photoCaptureBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            byteArrayImage1 = stream.toByteArray();
            str_image_base64 = Base64.encodeToString(byteArrayImage1, Base64.DEFAULT);
            Log.e("str_image_base64_Length", "" + str_image_base64);
        }

        // "cv" holds "" when the user skipped the CV step or the picked file could not be read.
        // Otherwise it holds the raw file bytes as a byte[].
        if(Cache.getInstance().getLru().get("cv").equals("")){
            str_CV_base64="";
        }else {
            byte[] byteArrayCV1 = (byte[]) Cache.getInstance().getLru().get("cv");
            str_CV_base64="";
            // The CV bytes are encoded as they were read, whatever the file is; cv_mime_type tells
            // the server whether they are pdf or doc.
            str_CV_base64 = Base64.encodeToString(byteArrayCV1, Base64.DEFAULT);
        }
        Log.e("str_cv_base64_Length", "" + str_CV_base64);
        updateCustomer();
    }

    /**
     * Posts the profile to Config.api_url plus "user_profile_update". It must follow
     * callprogressDialog, since its first step closes progressDoalog. The new dialog it opens is
     * closed by whichever listener Volley calls.
     */
    public void updateCustomer() {
        progressDoalog.dismiss();
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.updating_user_profile));
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        RequestQueue queue = Utils.requestQueue(UpdatePage1Profile.this);
        String url = Config.api_url + "user_profile_update";
        StringRequest stringRequestPost = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                System.out.println("@@@response_reg@@@" + response);
                // The body is trimmed, its bytes are decoded again as UTF-8, and Html.fromHtml
                // removes tags and turns entities back into characters before parsing, so a reply
                // written as {&quot;status&quot;:...} still parses as JSON.
                String response_1 = response.trim();
                if (response_1 != null) {
                    try {
                        String data1 = new String(response_1.getBytes(), "UTF-8");
                        String data2 = Html.fromHtml(data1).toString();
                        try {
                            JSONObject jobj1 = new JSONObject(data2);
                            String status = jobj1.getString("status");
                            // S111 and E111 both end on HomePage with the server's msg shown. Any
                            // other status leaves the user on this screen with the progress dialog
                            // already closed; a body that is not JSON, or lacks the status, also
                            // shows that something went wrong.
                            if (status.equals("S111")) {
                                Intent ik = new Intent(UpdatePage1Profile.this, HomePage.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back from HomePage cannot return to this screen or the screens
                                // that led to it.
                                ik.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(ik);
                                Toast.makeText(UpdatePage1Profile.this, jobj1.getString("msg"), Toast.LENGTH_SHORT).show();
                                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                                finish();
                            } else if (status.equals("E111")) {
                                Intent ik = new Intent(UpdatePage1Profile.this, HomePage.class);
                                ik.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(ik);
                                Toast.makeText(UpdatePage1Profile.this, jobj1.getString("msg"), Toast.LENGTH_SHORT).show();
                                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UpdatePage1Profile.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error ends on HomePage, whichever toast is shown.
                progress.dismiss();
                // Volley's NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch, or it would show network_error instead of
                // check_internet. Errors of any type not listed here show no toast.
                if (error instanceof TimeoutError || error instanceof com.android.volley.NoConnectionError) {
                    Toast.makeText(UpdatePage1Profile.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(UpdatePage1Profile.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UpdatePage1Profile.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(UpdatePage1Profile.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(UpdatePage1Profile.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                }
                // Unlike the success path, this keeps the back stack, so Back from HomePage can
                // return to the screens before this one.
                Intent ik = new Intent(UpdatePage1Profile.this, HomePage.class);
                startActivity(ik);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("id", str_user_id);
                stringStringMap.put("gender", str_gender);
                stringStringMap.put("age", str_age);
                stringStringMap.put("experience", str_overseas_experience);
                stringStringMap.put("state_id", str_state);
                stringStringMap.put("district_id", str_district);
                stringStringMap.put("localbody_type", str_local_body_type);
                stringStringMap.put("localbody", str_local_body);
                stringStringMap.put("home_address", str_address);
                stringStringMap.put("occupation_id", str_occupation);
                stringStringMap.put("skills", str_skills);
                stringStringMap.put("expected_wage_type", str_wage_type);
                stringStringMap.put("expected_wage", str_expected_wage);
                stringStringMap.put("occupation_name", str_job_role_name);

                // The CV and photo travel in the same form-encoded body as the text fields;
                // cv_mime_type is sent even when cv_base64 is empty.
                stringStringMap.put("cv_base64", str_CV_base64);
                stringStringMap.put("cv_mime_type", str_file_type);
                stringStringMap.put("image_base64", str_image_base64);
                return stringStringMap;
            }
        };

        // Each attempt may wait up to 60,000 ms (one minute) before a TimeoutError. A retry sends
        // the whole body again, using Volley's default retry count and backoff.
        stringRequestPost.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The response is neither stored in nor served from Volley's cache.
        stringRequestPost.setShouldCache(false);
        queue.add(stringRequestPost);
    }

    /**
     * Replaces the action bar with the actionbar layout. btn_back and action_bar_title are found
     * through the activity only after setCustomView, so that call must come first. The back button
     * acts like the system Back.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        Button backbtn = (Button) findViewById(R.id.btn_back);
        TextView action_title = (TextView) findViewById(R.id.action_bar_title);
        action_title.setText(R.string.update_profile);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        action_title.setTypeface(tf);

        backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdatePage1Profile.this.onBackPressed();
            }
        });
    }

    /**
     * Looks up the views and reads mobile, email and the device's ANDROID_ID. setFont and the
     * listeners in onCreate depend on these view fields being set.
     */
    public void initViews() {
        sharedReg = getSharedPreferences("RegPref", Context.MODE_PRIVATE);
        mobile = sharedReg.getString("Mobile", "");
        email = sharedReg.getString("Email_Id", "");
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("@@@@@@"+customer_id);
        System.out.println("@@@@@@"+email);
        System.out.println("@@@@@@"+mobile);
        tx_msg1 = (TextView) findViewById(R.id.tx_msg1);
        tx_msg2 = (TextView) findViewById(R.id.tx_msg2);
        tx_msg3 = (TextView) findViewById(R.id.tx_msg3);
        tx_resend_otp = (TextView) findViewById(R.id.tx_resend_otp);
        ed_otp = (EditText) findViewById(R.id.ed_otp);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        iv_tick = (ImageView) findViewById(R.id.iv_tick);
    }

    /**
     * Needs initViews to have run first, since each view used here would otherwise be null.
     */
    public void setFont() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface tf_semibold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        tx_msg1.setTypeface(tf);
        tx_msg2.setTypeface(tf);
        tx_msg3.setTypeface(tf);
        tx_resend_otp.setTypeface(tf);
        ed_otp.setTypeface(tf);
        btn_confirm.setTypeface(tf_semibold);
    }

    /**
     * Each call makes a new spinner that cannot be cancelled and stores it in progressDoalog,
     * replacing the reference to any earlier one, so updateCustomer closes only the newest.
     */
    private void callprogressDialog() {
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage(getResources().getString(R.string.loading));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }
}
