package com.welroza.elink4.Utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welroza.elink4.R;

public class Utils {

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
     * Toasts a failed request's kind as the screens do: NoConnectionError is a NetworkError, so it
     * is tested first. Other kinds show nothing.
     */
    public static void showVolleyError(Context context, VolleyError error) {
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
}
