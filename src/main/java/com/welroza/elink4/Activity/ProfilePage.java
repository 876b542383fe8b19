/*
 * Shows the signed-in user's profile from the server and lets the user save their CV to the
 * Downloads folder. onCreate sets up the action bar, locale and layout, binds the views, reads the
 * user id and wires the edit and download taps, then posts the profile request and asks for
 * storage permission. The response listener fills the views, hides rows whose values are empty,
 * and stores cvBase64, file_type and str_full_name. writeToFile later reads those three fields
 * when the download link is tapped. A blocking progress dialog is shown before the request and
 * dismissed in either the success or the error listener.
 */
package com.welroza.elink4.Activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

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
import com.welroza.elink4.Activity.update_profile.UpdateProfilePage;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the profile views plus the CV data from the last successful profile response.
 */
public class ProfilePage extends AppCompatActivity {

    Button btn_back;
    /**
     * Views without a suffix receive server values. Views ending in 1 never get text here; they
     * are only hidden for job providers or restyled by setFont.
     */
    TextView tx_fullname, tx_mob_no, tx_email, tx_experience, tx_state, tx_district
            , tx_localbody, tx_address, tx_user_role, tx_skills, tx_wage, tx_occupation, tx_mob_no1, tx_email1
            , tx_experience1, tx_state1, tx_district1, tx_localbody1, tx_address1
            , tx_user_role1, tx_skills1, tx_wage1, tx_download;
    ImageView iv_edit;
    /**
     * Row containers, each hidden together with its value view when that field comes back empty or
     * "null".
     */
    LinearLayout ll_experience, ll_state, ll_district, ll_localbody, ll_address, ll_skills, ll_wage, ll_details;
    private CheckNetwork checkNetwork;
    private DataProcessor dataProcessor;
    /**
     * cvBase64, file_type and str_full_name are set only in the response branch for roles other
     * than "2". Until then they are null, and writeToFile builds the file name and content from
     * them.
     */
    private String userid, cvBase64, file_type, str_full_name;
    /**
     * Request code sent with the permission prompt and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Replaced with a new dialog on every getProfileDetails call; the listeners dismiss whichever
     * instance is current.
     */
    ProgressDialog progressDoalog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        // The saved language is applied before setContentView, so strings in the inflated layout
        // resolve for that locale.
        setLocale();
        setContentView(R.layout.activity_profile_page);

        // Must follow setContentView, or every findViewById here returns null.
        initViews();

        checkNetwork = new CheckNetwork(ProfilePage.this);
        dataProcessor = new DataProcessor(this.getApplicationContext());
        // The id is read through the static getter with key "USER_ID" and sent as the user_id POST
        // parameter.
        userid = DataProcessor.getUserId("USER_ID");

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the edit screen with this activity left on the back stack. The profile is
                // fetched only in onCreate, so returning here does not reload it.
                Intent intent = new Intent(ProfilePage.this, UpdateProfilePage.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        tx_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The user's full name becomes the base file name; the extension comes from
                // file_type.
                writeToFile(str_full_name);
            }
        });

        // Both calls are asynchronous, so the profile may load before or after the permission
        // prompt is answered.
        getProfileDetails();

        requestPermission();
    }

    /**
     * Writes the decoded CV to Downloads/<docName>.<file_type>. It does not wait for the
     * permission result, so a write that is refused lands in the catch below.
     */
    public void writeToFile(String docName) {

        try {
            File externalStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String downloadsDirectoryPath = externalStorageDir.toString();

            // For example, docName "resume" and file_type "pdf" give ".../Download/resume.pdf".
            // Whatever the server sends as cv_mime_type is used unchanged as the extension.
            File file = new File(downloadsDirectoryPath + "/" + docName + "." + file_type);

            String basePath = externalStorageDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Both paths are made canonical and the base gets a trailing separator. A name like
            // "../x" that resolves outside Downloads is logged and skipped. A sibling folder whose
            // name merely starts with the same text also fails the prefix test.
            if (!filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                Log.e("ERROR", "Invalid file name: " + file.getName());
                return;
            }

            // Decode the Base64 CV received from the server
            byte[] pdfAsBytes = Base64.decode(cvBase64, Base64.DEFAULT);

            // Opening the stream truncates any existing file of the same name, so downloading
            // twice overwrites the earlier copy.
            FileOutputStream os = new FileOutputStream(file);

            // The finally closes the stream even when write or flush throws; the exception still
            // reaches the outer catch.
            try {
                os.write(pdfAsBytes);
                os.flush();
            } finally {
                os.close();
            }
            Toast.makeText(this, getResources().getString(R.string.profile_saved_to_downloads), Toast.LENGTH_SHORT).show();

            // The notification is posted only after the bytes are written and the stream is
            // closed.
            addNotification();

        } catch (Exception e) {
            // Every failure ends here with a generic toast: storage errors, a missing permission,
            // and Base64.decode throwing IllegalArgumentException on malformed input.
            Log.e("ERROR", e.toString());
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a notification saying the profile was saved, creating its channel first where the
     * platform needs one.
     */
    private void addNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating a channel with an id that already exists does
        // not add a second one, so calling this on every save is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_id_01", "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The builder's channel id must match the one registered above, or on API 26+ the
        // notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_id_01");

        // A one-element vibration pattern of zero, with vibration disabled on the channel, keeps
        // the alert silent. Auto-cancel removes it when tapped.
        builder.setAutoCancel(true).setVibrate(new long[]{0L}).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_stat_add_alert)
                .setContentTitle(getResources().getString(R.string.profile))
                .setContentText(getResources().getString(R.string.profile_saved_to_downloads));

        // The fixed id 1 makes each save replace the previous notification instead of stacking a
        // new one.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Prompts only when write access is not already granted; the answer arrives in
     * onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, REQUEST_CODE_ASK_PERMISSIONS);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array, which comes back when the prompt is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                } else {
                    // The user has denied permission
                    Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes from other permission requests go to the superclass untouched.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Posts user_id to the user_profile_list endpoint and fills the screen from the JSON reply on
     * the main thread.
     */
    public void getProfileDetails() {
        // The dialog cannot be cancelled, so it blocks the screen until one of the listeners
        // dismisses it.
        callprogressDialog();

        RequestQueue requestQueue = Utils.requestQueue(this);
        String URL = Config.api_url + "user_profile_list";
        // Request a string response from the provided URL.
        StringRequest strReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        String trim = response.trim();
                        if (trim != null) {
                            String res = null;
                            try {
                                // The trimmed text goes to bytes in the platform charset and is
                                // read back as UTF-8. Html.fromHtml then turns entities such as
                                // "&quot;" into plain characters before JSON parsing.
                                res = new String(trim.getBytes(), "UTF-8");
                                res = Html.fromHtml(res).toString();
                                System.out.println("@@@@@" + res);
                                // Dismissed before parsing, so a JSONException below does not
                                // leave the spinner on screen.
                                progressDoalog.dismiss();
                                try {
                                    JSONObject jsonObj = new JSONObject(res);

                                    // Only the status "S111" fills the profile; any other status
                                    // shows the server's msg text instead.
                                    if (jsonObj.getString("status").equals("S111")) {
                                        JSONObject job = jsonObj.getJSONObject("user_profile_list");

                                        // Role "2" shows only name, phone, email and role. It
                                        // hides the detail rows, the edit icon and ll_details, and
                                        // leaves str_full_name and the CV fields null.
                                        if (job.getString("user_role").equals("2")) {
                                            tx_fullname.setText(job.getString("full_name"));
                                            // A "+" is prefixed to mobile_no exactly as the server
                                            // returns it.
                                            tx_mob_no.setText("+" + job.getString("mobile_no"));
                                            tx_email.setText(job.getString("email_id"));
                                            tx_user_role.setText("Job Provider");
                                            tx_occupation.setVisibility(View.GONE);
                                            tx_experience.setVisibility(View.GONE);
                                            tx_experience1.setVisibility(View.GONE);
                                            tx_state.setVisibility(View.GONE);
                                            tx_state1.setVisibility(View.GONE);
                                            tx_district.setVisibility(View.GONE);
                                            tx_district1.setVisibility(View.GONE);
                                            tx_localbody.setVisibility(View.GONE);
                                            tx_localbody1.setVisibility(View.GONE);
                                            tx_address.setVisibility(View.GONE);
                                            tx_address1.setVisibility(View.GONE);
                                            tx_skills.setVisibility(View.GONE);
                                            tx_skills1.setVisibility(View.GONE);
                                            tx_wage.setVisibility(View.GONE);
                                            tx_wage1.setVisibility(View.GONE);
                                            iv_edit.setVisibility(View.GONE);

                                            ll_details.setVisibility(View.GONE);
                                        } else {

                                            tx_fullname.setText(job.getString("full_name"));
                                            str_full_name = job.getString("full_name");

                                            // org.json's getString returns the text "null" for a
                                            // JSON null. Each optional field is therefore checked
                                            // against both "null" and "".
                                            if (job.getString("occupation_name_en").equals("null") || job.getString("occupation_name_en").equals(""))
                                                tx_occupation.setVisibility(View.GONE);
                                            else
                                                tx_occupation.setText(job.getString("occupation_name_en"));
                                            tx_mob_no.setText("+" + job.getString("mobile_no"));
                                            tx_email.setText(job.getString("email_id"));

                                            if (job.getString("experience").equals("null") || job.getString("experience").equals(""))
                                            {
                                                tx_experience.setVisibility(View.GONE);
                                                ll_experience.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_experience.setText(job.getString("experience") + " years");
                                            if (job.getString("states_s_name").equals("null") || job.getString("states_s_name").equals(""))
                                            {
                                                tx_state.setVisibility(View.GONE);
                                                ll_state.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_state.setText(job.getString("states_s_name"));
                                            if (job.getString("district_name").equals("null") || job.getString("district_name").equals(""))
                                            {
                                                tx_district.setVisibility(View.GONE);
                                                ll_district.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_district.setText(job.getString("district_name"));
                                            if (job.getString("localbody_name").equals("null") || job.getString("localbody_name").equals(""))
                                            {
                                                tx_localbody.setVisibility(View.GONE);
                                                ll_localbody.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_localbody.setText(job.getString("localbody_name"));
                                            if (job.getString("home_address").equals("null") || job.getString("home_address").equals(""))
                                            {
                                                tx_address.setVisibility(View.GONE);
                                                ll_address.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_address.setText(job.getString("home_address"));

                                            // Maps role codes to labels. A code other than 1, 2 or
                                            // 3 leaves the layout's default text in place.
                                            if (job.getString("user_role").equals("1"))
                                                tx_user_role.setText("Job Seeker");
                                            else if (job.getString("user_role").equals("2"))
                                                tx_user_role.setText("Job Provider");
                                            else if (job.getString("user_role").equals("3"))
                                                tx_user_role.setText("Job Seeker & Job Provider");

                                            if (job.getString("skills").equals("null") || job.getString("skills").equals(""))
                                            {
                                                tx_skills.setVisibility(View.GONE);
                                                ll_skills.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_skills.setText(job.getString("skills"));

                                            if (job.getString("expected_wage").equals("null") || job.getString("expected_wage_type").equals(""))
                                            {
                                                tx_wage.setVisibility(View.GONE);
                                                ll_wage.setVisibility(View.GONE);
                                            }
                                            else
                                                tx_wage.setText(job.getString("expected_wage") + " / " + job.getString("wage_type_name_en"));

                                            // optString returns "" for a missing key, so a reply
                                            // without a CV hides the download link rather than
                                            // failing.
                                            cvBase64 = job.optString("cv_base64");
                                            file_type = job.optString("cv_mime_type");
                                            // The link shows only for a non-empty CV string that
                                            // is not the literal "null".
                                            if (cvBase64 .equals("null") || cvBase64 .equals("")){
                                                tx_download.setVisibility(View.GONE);
                                            }else {
                                                tx_download.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        Toast.makeText(ProfilePage.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // Parse errors are only printed. The dialog is already gone
                                    // and the views keep whatever the layout or an earlier branch
                                    // set.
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
                        // TimeoutError and NoConnectionError are tested before NetworkError
                        // because Volley's NoConnectionError is a subclass of NetworkError. Any
                        // VolleyError matching none of these branches closes the dialog with no
                        // message.
                        progressDoalog.dismiss();
                        if ((error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            Toast.makeText(ProfilePage.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(ProfilePage.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(ProfilePage.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NetworkError) {
                            Toast.makeText(ProfilePage.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(ProfilePage.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form parameters in the POST body; userid is the value read in onCreate.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                return params;
            }

        };

        // Set a retry policy in case of SocketTimeout & ConnectionTimeout Exceptions.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Caching is off, so each call reaches the server, and the retry policy above gives each
        // attempt up to 60 seconds.
        strReq.setShouldCache(false);
        // Add the request to the RequestQueue.
        requestQueue.add(strReq);
    }

    /**
     * Binds every view field from activity_profile_page; it must run after setContentView.
     */
    private void initViews() {
        iv_edit = findViewById(R.id.iv_edit);
        tx_fullname = findViewById(R.id.tx_fullname);
        tx_occupation = findViewById(R.id.tx_occupation);
        tx_mob_no = findViewById(R.id.tx_mob_no);
        tx_mob_no1 = findViewById(R.id.tx_mob_no1);
        tx_email1 = findViewById(R.id.tx_email1);
        tx_email = findViewById(R.id.tx_email);
        tx_experience1 = findViewById(R.id.tx_experience1);
        tx_experience = findViewById(R.id.tx_experience);
        tx_state1 = findViewById(R.id.tx_state1);
        tx_state = findViewById(R.id.tx_state);
        tx_district1 = findViewById(R.id.tx_district1);
        tx_district = findViewById(R.id.tx_district);
        tx_localbody1 = findViewById(R.id.tx_localbody1);
        tx_localbody = findViewById(R.id.tx_localbody);
        tx_address = findViewById(R.id.tx_address);
        tx_address1 = findViewById(R.id.tx_address1);
        tx_user_role1 = findViewById(R.id.tx_user_role1);
        tx_user_role = findViewById(R.id.tx_user_role);
        tx_skills1 = findViewById(R.id.tx_skills1);
        tx_skills = findViewById(R.id.tx_skills);
        tx_wage = findViewById(R.id.tx_wage);
        tx_wage1 = findViewById(R.id.tx_wage1);
        tx_download = findViewById(R.id.tx_download);
        ll_experience = findViewById(R.id.ll_experience);
        ll_state = findViewById(R.id.ll_state);
        ll_district = findViewById(R.id.ll_district);
        ll_localbody = findViewById(R.id.ll_localbody);
        ll_address = findViewById(R.id.ll_address);
        ll_skills = findViewById(R.id.ll_skills);
        ll_wage = findViewById(R.id.ll_wage);
        ll_details = findViewById(R.id.ll_details);
    }

    public void setFont() {

        // Both typefaces are loaded from assets/fonts; createFromAsset throws if either file is
        // missing. The views affected are the profile text views listed below.
        Typeface Opensans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface OpensansSemiBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        tx_email.setTypeface(Opensans);
        tx_fullname.setTypeface(Opensans);
        tx_occupation.setTypeface(Opensans);
        tx_mob_no.setTypeface(Opensans);
        tx_mob_no1.setTypeface(Opensans);
        tx_email1.setTypeface(Opensans);
        tx_experience1.setTypeface(Opensans);
        tx_experience.setTypeface(Opensans);
        tx_state1.setTypeface(Opensans);
        tx_state.setTypeface(Opensans);
        tx_district1.setTypeface(Opensans);
        tx_district.setTypeface(Opensans);
        tx_localbody1.setTypeface(Opensans);
        tx_localbody.setTypeface(Opensans);
        tx_address.setTypeface(Opensans);
        tx_address1.setTypeface(Opensans);
        tx_user_role1.setTypeface(Opensans);
        tx_user_role.setTypeface(Opensans);
        tx_skills1.setTypeface(Opensans);
        tx_skills.setTypeface(Opensans);
        tx_wage.setTypeface(Opensans);
        tx_wage1.setTypeface(Opensans);
    }

    /**
     * Replaces the action bar with the custom actionbar layout, sets its title and typeface, and
     * makes its back button call onBackPressed. The activity's theme must provide a support action
     * bar, or getSupportActionBar returns null here.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);
        btn_back = findViewById(R.id.btn_back);
        TextView textviewTitle = (TextView) findViewById(R.id.action_bar_title);
        textviewTitle.setText(R.string.profile);
        Typeface OpensansRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        textviewTitle.setTypeface(OpensansRegular);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Creates and shows a fresh spinner dialog with the localized loading text and stores it in
     * progressDoalog for the listeners to dismiss.
     */
    private void callprogressDialog() {
        progressDoalog = new ProgressDialog(ProfilePage.this);
        // Set progressbar message
        progressDoalog.setMessage(getResources().getString(R.string.loading));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }

    /**
     * Reads the "Lang" code from the "LangPref" preferences, defaulting to "en". It sets it as the
     * JVM default locale and pushes it into the base context's resources. Only the locale is set
     * on the new Configuration before the update.
     */
    private void setLocale() {
        SharedPreferences pref = getSharedPreferences("LangPref", Context.MODE_PRIVATE);
        String lang = pref.getString("Lang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
