/*
 * A screen where a signed-in user changes their account email. onCreate applies the saved
 * language, inflates the layout, builds the custom action bar, binds the fields and fonts, reads
 * the stored user id and attaches the click and text listeners. Tapping save runs a chain of
 * checks and then resetEmail, which posts the user id, both emails and the mpin to the reset_email
 * endpoint through Volley. A spinner dialog covers the request. Either response callback dismisses
 * it, and so does onStop, which also nulls the field. A success status clears the form and
 * finishes the activity.
 */
package com.welroza.elink4.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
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

public class ChangeEmail extends AppCompatActivity {

    EditText ed_email_old, ed_email_new, ed_email_new_retype, ed_mpin, ed_password;
    Button btn_save, btn_back;
    ImageView img_toggle_password, img_toggle_mpin;
    /**
     * Each toggle starts at 1, meaning its field is masked and shows the "show" eye icon. A click
     * flips it to 2, which shows the text with the "hide" icon, and the next click flips it back.
     */
    int toggle_password = 1, toggle_mPin = 1;
    private CheckNetwork checkNetwork;
    private DataProcessor dataProcessor;
    /**
     * These are filled only by getData, on a save click that passes the email checks. getParams
     * reads them later, when Volley builds the request body, so the request carries the values
     * from that click.
     */
    String str_old_email, str_new_email, str_mpin, str_password, dateTime;
    /**
     * callprogressDialog sets this and onStop resets it to null, so any code that dismisses it
     * must first check for null.
     */
    ProgressDialog progressDoalog;
    private String userid;
    private Utils utils;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale must be applied before setContentView. Otherwise the inflated layout and the
        // action bar strings would resolve in the previous language.
        setLocale();
        setContentView(R.layout.activity_change_email);
        // setFont runs last because it reads the views that initViews assigns. Calling it earlier
        // would dereference null fields.
        setActionBar();
        initViews();
        setFont();

        checkNetwork = new CheckNetwork(ChangeEmail.this);

        dataProcessor = new DataProcessor(ChangeEmail.this);
        // Read once here and kept for every request this screen sends.
        userid = DataProcessor.getUserId("USERID");

        utils = new Utils();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboardwithoutPopulate(ChangeEmail.this);

                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(ed_email_old.getText().toString().trim()).matches()) {

                    Toast.makeText(ChangeEmail.this, getResources().getString(R.string.old_email_not_valid), Toast.LENGTH_SHORT).show();

                } else {
                    if (!android.util.Patterns.EMAIL_ADDRESS.matcher(ed_email_new.getText().toString().trim()).matches()) {

                        Toast.makeText(ChangeEmail.this, getResources().getString(R.string.new_email_not_valid), Toast.LENGTH_SHORT).show();

                    } else {

                        if (!ed_email_new.getText().toString().trim().equals(ed_email_new_retype.getText().toString().trim())) {

                            Toast.makeText(ChangeEmail.this, getResources().getString(R.string.email_mismatch), Toast.LENGTH_SHORT).show();

                        } else {
                            // getData must run before checkEmptyFields, which reads the string
                            // fields. Those fields stay null until getData first runs.
                            getData();
                            if (checkEmptyFields()) {
                                resetEmail();
                            } else {
                                Toast.makeText(ChangeEmail.this, getResources().getString(R.string.fill_fields), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }
        });

        img_toggle_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (toggle_password == 1) {
                    ed_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_toggle_password.setBackgroundResource(R.drawable.password_hide_eye);
                    toggle_password = 2;
                } else {
                    ed_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_toggle_password.setBackgroundResource(R.drawable.password_show_eye);
                    toggle_password = 1;
                }

            }
        });

        img_toggle_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (toggle_mPin == 1) {
                    ed_mpin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_toggle_mpin.setBackgroundResource(R.drawable.password_hide_eye);
                    toggle_mPin = 2;
                } else {
                    ed_mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_toggle_mpin.setBackgroundResource(R.drawable.password_show_eye);
                    toggle_mPin = 1;
                }

            }
        });

        // These live checks test the untrimmed text on every keystroke and only swap the
        // background drawable. A trailing space shows the error background even though the save
        // check trims it away.
        ed_email_old.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strEmail = charSequence.toString();

                if (android.util.Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
                    ed_email_old.setBackgroundResource(R.drawable.edittext_bg);
                } else {
                    ed_email_old.setBackgroundResource(R.drawable.edittext_error_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ed_email_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strEmail = charSequence.toString();

                if (android.util.Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
                    ed_email_new.setBackgroundResource(R.drawable.edittext_bg);
                } else {
                    ed_email_new.setBackgroundResource(R.drawable.edittext_error_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ed_email_new_retype.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String strEmail = charSequence.toString();

                // Only the retype field is recoloured here. Editing the new email after the retype
                // does not refresh the retype background until the retype text changes again.
                if (ed_email_new.getText().toString().trim().equals(strEmail)) {
                    ed_email_new_retype.setBackgroundResource(R.drawable.edittext_bg);
                } else {
                    ed_email_new_retype.setBackgroundResource(R.drawable.edittext_error_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void resetEmail() {
        // The dialog goes up before the request is queued and cannot be cancelled, so the form
        // cannot be used again until a callback or onStop dismisses it.
        callprogressDialog();

        RequestQueue requestQueue = Utils.requestQueue(ChangeEmail.this);
        String url = Config.api_url + "reset_email";

        StringRequest obj = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // The dialog is released in onStop, so it may already be gone
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                        // The body is trimmed and then passed through Html.fromHtml, which strips
                        // markup and decodes entities (for example "&quot;" becomes a quote)
                        // before the text is parsed as JSON.
                        result = result.trim();

                        if(result != null) {
                            byte[] data = new byte[0];
                            try {
                                data = result.getBytes();
                                String sen = new String(data, "UTF-8");
                                Spanned spanned = Html.fromHtml(sen);
                                String finalString = spanned.toString();

                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(finalString);

                                    // Only the status "S111" counts as success: it shows the
                                    // server's msg, clears every field and closes the screen. Any
                                    // other status shows msg and leaves the input in place so the
                                    // user can retry.
                                    if (jsonObject.getString("status").equals("S111")) {

                                        Toast.makeText(ChangeEmail.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                                        clearFields();

                                        ChangeEmail.this.finish();
                                    } else {
                                        Toast.makeText(ChangeEmail.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ChangeEmail.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            progressDoalog.dismiss();
                            Toast.makeText(ChangeEmail.this,getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDoalog != null) {
                            progressDoalog.dismiss();
                        }
                        // In Volley, NoConnectionError extends NetworkError, so it must be tested
                        // before the NetworkError branch or it would get the network_error
                        // message. Error types not listed here dismiss the dialog without a toast.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ChangeEmail.this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof AuthFailureError) {
                            Toast.makeText(ChangeEmail.this, getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(ChangeEmail.this, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NetworkError) {
                            Toast.makeText(ChangeEmail.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        }
                        else if (error instanceof ParseError) {
                            Toast.makeText(ChangeEmail.this, getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userid);
                params.put("email_id", str_old_email);
                params.put("new_email_id", str_new_email);
                params.put("mpin", str_mpin);
                return params;
            }
        };
        // Sets a 60000 ms timeout and the library's default retry count and backoff. A timed-out
        // attempt may be sent again, so the server can receive the same POST more than once.
        obj.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With caching off, every save reaches the server and no stored reply is served.
        obj.setShouldCache(false);
        requestQueue.add(obj);

    }

    /**
     * Called just before finish on success, so no email, mpin or password text is left in the
     * views.
     */
    private void clearFields() {
        ed_email_old.setText("");
        ed_email_new.setText("");
        ed_email_new_retype.setText("");
        ed_mpin.setText("");
        ed_password.setText("");
    }

    private void getData() {

        str_old_email = ed_email_old.getText().toString().trim();
        str_new_email = ed_email_new.getText().toString().trim();
        str_mpin = ed_mpin.getText().toString().trim();
        str_password = ed_password.getText().toString().trim();

    }

    /**
     * Returns false if either trimmed email is empty and true otherwise. The mpin and password are
     * not checked here.
     */
    private boolean checkEmptyFields() {

        int length_old_email, length_new_email;

        length_old_email = str_old_email.length();
        length_new_email = str_new_email.length();

        if (length_old_email == 0 || length_new_email == 0) {
            return false;
        }
        return true;
    }

    public void setActionBar() {
        // The custom view replaces the default title. The back button and title are then looked up
        // through the activity, because the custom view is attached to the window.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        btn_back = (Button) findViewById(R.id.btn_back);

        TextView title_name = (TextView) findViewById(R.id.action_bar_title);
        title_name.setText(getResources().getString(R.string.change_email));

        // The font is loaded from assets on every call. setFont loads it again for the form
        // fields.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        title_name.setTypeface(customFont);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the normal back handling, which by default finishes this activity
                // just like the system back key.
                onBackPressed();
            }
        });
    }

    public void initViews() {

        ed_email_old = (EditText) findViewById(R.id.ed_email_old);
        ed_email_new = (EditText) findViewById(R.id.ed_email_new);
        ed_email_new_retype = (EditText) findViewById(R.id.ed_email_new_retype);
        ed_mpin = (EditText) findViewById(R.id.ed_mpin);
        ed_password = (EditText) findViewById(R.id.ed_password);

        btn_save = (Button) findViewById(R.id.btn_save);

        img_toggle_mpin = (ImageView) findViewById(R.id.img_toggle_mpin);
        img_toggle_password = (ImageView) findViewById(R.id.img_toggle_password);

        // The initial eye icons match the starting toggle value of 1, where both fields are
        // masked.
        img_toggle_password.setBackgroundResource(R.drawable.password_show_eye);
        img_toggle_mpin.setBackgroundResource(R.drawable.password_show_eye);

        // The old email field gets focus first, matching the order in which the save checks report
        // errors.
        ed_email_old.requestFocus();
    }

    public void setFont() {
        Typeface customFontRegular = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface customFontBold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

        ed_email_old.setTypeface(customFontRegular);
        ed_email_new.setTypeface(customFontRegular);
        ed_email_new_retype.setTypeface(customFontRegular);
        ed_mpin.setTypeface(customFontRegular);
        ed_password.setTypeface(customFontRegular);

        btn_save.setTypeface(customFontBold);
    }

    /*Setting default language and locale.*/
    private void setLocale() {
        SharedPreferences pref = getSharedPreferences("LangPref", MODE_PRIVATE);
        // The language code comes from the "Lang" preference and defaults to "en" when none is
        // stored.
        String lang_setting = pref.getString("Lang", "en");

        Locale locale = new Locale(lang_setting);
        Locale.setDefault(locale);
        // A fresh Configuration with only the locale set is pushed into the base context's
        // resources. Any string looked up afterwards, including the toasts, uses that language.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /*Shows a non-cancelable loading dialog*/
    private void callprogressDialog() {
        progressDoalog = new ProgressDialog(ChangeEmail.this);
        progressDoalog.setMessage(getResources().getString(R.string.loading));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        // show() needs a live window, so this is only called from the save click while the
        // activity is in the foreground.
        progressDoalog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dismissing here keeps the dialog from outliving the visible window. Nulling the field
        // makes the response callbacks skip their dismiss when they arrive after the screen has
        // stopped.
        if (progressDoalog != null) {
            progressDoalog.dismiss();
            progressDoalog = null;
        }
    }
}
