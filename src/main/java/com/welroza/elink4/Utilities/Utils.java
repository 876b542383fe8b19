package com.welroza.elink4.Utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.android.volley.toolbox.Volley;
import com.welroza.elink4.R;

import java.util.Map;

public class Utils {
    private static RequestQueue requestQueue;

    /**
     * The app's one request queue: its dispatcher threads start once and serve every screen.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Hides the soft keyboard from the view that has the focus; nothing happens when none has it.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard through the window itself, so it works when no view has the focus.
     */
    public static void hideKeyboardwithoutPopulate(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Installs the custom action bar with the given title; its back button works as the system Back.
     */
    public static void setActionBar(final AppCompatActivity activity, int title) {
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getSupportActionBar().setCustomView(R.layout.actionbar);
        ((TextView) activity.findViewById(R.id.action_bar_title)).setText(title);
        activity.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Posts the form fields to the endpoint, uncached, with the screens' 60 s timeout. A reply goes
     * to onReply; a failure runs onError, then toasts its kind as the screens do (NoConnectionError
     * is a NetworkError, so it is tested first; other kinds show nothing).
     */
    public static void post(final Context context, String endpoint, final Map<String, String> params,
                            Response.Listener<String> onReply, final Runnable onError) {
        StringRequest request = new StringRequest(Request.Method.POST, Config.api_url + endpoint, onReply,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError.run();
                        int msg;
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            msg = R.string.check_internet;
                        } else if (error instanceof AuthFailureError) {
                            msg = R.string.unauthorized_access;
                        } else if (error instanceof ServerError) {
                            msg = R.string.server_error;
                        } else if (error instanceof NetworkError) {
                            msg = R.string.network_error;
                        } else if (error instanceof ParseError) {
                            msg = R.string.parse_error;
                        } else {
                            return;
                        }
                        Toast.makeText(context, context.getResources().getString(msg), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        requestQueue(context).add(request);
    }
}
