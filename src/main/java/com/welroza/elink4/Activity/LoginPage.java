/*
 * Checks the typed mobile number and MPIN, posts them to the login endpoint and, on a success
 * status, stores the returned user id and role, the MPIN and a logged-in flag. It then starts
 * HomePage in a fresh task. The click handler validates first and only then calls login, which
 * shows a blocking progress dialog. The reply and error callbacks dismiss that dialog. onStop also
 * dismisses and clears it, so a late callback finds null.
 */
package com.welroza.elink4.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start: mobile number and MPIN are posted to the login endpoint. On success the user id,
 * role and MPIN are stored for the other screens and HomePage opens.
 */
public class LoginPage extends AppCompatActivity {

    /**
     * Set by login and cleared by onStop. Every dismiss checks for null because the reply may
     * arrive after the screen has stopped.
     */
    ProgressDialog progressDoalog;
    EditText ed_mobile,ed_mpin;
    Button btn_login;
    private CheckNetwork checkNetwork;
    private DataProcessor dataProcessor;
    /**
     * Trimmed copies of the two fields, taken at tap time. login and its reply read these rather
     * than the fields, so the MPIN that is stored is the one that was sent.
     */
    String str_mobile,str_mpin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActionBar(this, R.string.login);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        setContentView(R.layout.activity_login_page);

        ed_mobile=(EditText)findViewById(R.id.ed_mobile);
        ed_mpin=(EditText)findViewById(R.id.ed_mpin);
        btn_login=(Button)findViewById(R.id.btn_login);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        ed_mobile.setTypeface(font);
        ed_mpin.setTypeface(font);
        btn_login.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf"));

        checkNetwork=new CheckNetwork(LoginPage.this);
        dataProcessor = new DataProcessor(getApplicationContext());

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboardwithoutPopulate(LoginPage.this);
                str_mobile=ed_mobile.getText().toString().trim();
                str_mpin=ed_mpin.getText().toString().trim();
                // The checks run in this order, and the first failure shows its toast: no network,
                // an empty field, a mobile number that is not exactly 10 characters, then an MPIN
                // that is not exactly 4. For example, "98765" fails the third check.
                if(!checkNetwork.isNetworkConnected(LoginPage.this)){
                    Toast.makeText(LoginPage.this,getResources().getString(R.string.check_internet),Toast.LENGTH_SHORT).show();
                }else if(str_mobile.length()==0||str_mpin.length()==0){
                    Toast.makeText(LoginPage.this,getResources().getString(R.string.fill_fields),Toast.LENGTH_SHORT).show();
                }else if(str_mobile.length()!=10){
                    Toast.makeText(LoginPage.this,getResources().getString(R.string.enter_valid_mob),Toast.LENGTH_SHORT).show();
                }else if(str_mpin.length()!=4){
                    Toast.makeText(LoginPage.this,getResources().getString(R.string.mpin_length_four),Toast.LENGTH_SHORT).show();
                }else{
                    login();
                }
            }
        });
    }

    private void login(){
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the dialog stays up while the request is pending. Only the callbacks
        // or onStop remove it.
        progressDoalog.setCancelable(false);
        progressDoalog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The number is sent with "91" in front, so "9876543210" goes out as "919876543210".
        params.put("mobile_no", "91"+str_mobile);
        params.put("mpin", str_mpin);
        Utils.post(this, "login", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(progressDoalog!=null){
                    progressDoalog.dismiss();
                }
                try {
                    // The reply first passes through Html.fromHtml, which decodes entities and
                    // drops tags, so the JSON parser sees plain text.
                    JSONObject jsonObject = new JSONObject(Html.fromHtml(response.trim()).toString());
                    if (jsonObject.getString("status").equals("S111")) {
                        dataProcessor.setUserId("USER_ID", jsonObject.getString("user_id"));
                        dataProcessor.setUserRole("USER_ROLE", jsonObject.getString("user_role"));
                        dataProcessor.setMpin("MPIN", str_mpin);
                        dataProcessor.setLogStatus("LOG_STATUS", "1");
                        Intent intent=new Intent(LoginPage.this,HomePage.class);
                        // Clearing the task removes LoginPage from the back stack, so Back on
                        // HomePage leaves the app instead of returning here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        // Any other status shows the server's own msg text and keeps the user on
                        // this screen.
                        Toast.makeText(LoginPage.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if(progressDoalog!=null){
                    progressDoalog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop(){
        super.onStop();
        if(progressDoalog!=null){
            progressDoalog.dismiss();
            progressDoalog=null;
        }
    }
}
