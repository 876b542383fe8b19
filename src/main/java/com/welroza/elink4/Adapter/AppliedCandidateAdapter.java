/*
 * Lists applicants for a provider's job in a RecyclerView. Each row shows name, location, phone
 * and date, and offers three actions: dial the number, open a details popup, or delete the
 * application. Deleting asks for confirmation, then POSTs the id with Volley behind a blocking
 * spinner, and removes the row only when the server reports success. The popup can save a base64
 * CV from the row's model into the public Downloads folder. The adapter holds the caller's list
 * itself, so deletions shrink that list too.
 */
package com.welroza.elink4.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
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
import com.welroza.elink4.Model.AppliedCandidateModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.CheckNetwork;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppliedCandidateAdapter extends RecyclerView.Adapter<AppliedCandidateAdapter.ViewHolder> {

    /**
     * The caller's list, used without copying; getItemCount, the bind code and deleteJobSeeker all
     * read or change this same instance.
     */
    private ArrayList<AppliedCandidateModel> myJobsAdapterArrayList;
    private Context context;

    /**
     * Holds the latest details popup so its OK button can dismiss it; each detailsPopup call
     * replaces it.
     */
    private Dialog dialog;
    private CheckNetwork checkNetwork;

    /**
     * Set by callprogressDialog just before a delete request; both Volley listeners dismiss it, so
     * it must be created before the request is queued.
     */
    private ProgressDialog progressDialog;

    public AppliedCandidateAdapter(Context context, ArrayList<AppliedCandidateModel> myJobsAdapterArrayList) {
        this.context = context;
        this.myJobsAdapterArrayList = myJobsAdapterArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_provider_applied_candidate_list, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both typefaces are loaded from assets again on every bind; regular is used for detail
        // lines, semibold for the name and the two action labels.
        Typeface typeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface typeface_bold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");

        holder.tx_seeker_name.setTypeface(typeface_bold);
        holder.tx_view.setTypeface(typeface_bold);
        holder.tx_connect.setTypeface(typeface_bold);
        holder.tx_location.setTypeface(typeface_regular);
        holder.tx_contact_no.setTypeface(typeface_regular);
        holder.tx_datetime.setTypeface(typeface_regular);

        holder.tx_seeker_name.setText(myJobsAdapterArrayList.get(position).getFull_name());
        holder.tx_location.setText(myJobsAdapterArrayList.get(position).getLocation());
        // The model's number has no leading plus sign, so one is added for display; the dial and
        // popup code add it the same way.
        holder.tx_contact_no.setText("+" + myJobsAdapterArrayList.get(position).getMobile_no());
        // The server timestamp is shown as day-month-year only; unparseable text appears as "-".
        holder.tx_datetime.setText(convertToDateFormat(myJobsAdapterArrayList.get(position).getCreated_at()));

        holder.tx_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to press call.
                String mobile_no = "+" + myJobsAdapterArrayList.get(position).getMobile_no();
                String uri = "tel:" + mobile_no.trim();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(uri));
                context.startActivity(intent);
            }
        });

        holder.tx_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A create_job_role of "0" selects the free-text role name; any other value
                // selects the English occupation name.
                String role = myJobsAdapterArrayList.get(position).getCreate_job_role().equals("0") ?
                        myJobsAdapterArrayList.get(position).getCreate_job_role_name() :
                        myJobsAdapterArrayList.get(position).getOccupation_name_en();

                detailsPopup(
                        myJobsAdapterArrayList.get(position).getFull_name(),
                        myJobsAdapterArrayList.get(position).getLocation(),
                        myJobsAdapterArrayList.get(position).getMobile_no(),
                        myJobsAdapterArrayList.get(position).getEmail_id(),
                        myJobsAdapterArrayList.get(position).getSkills(),
                        role,
                        myJobsAdapterArrayList.get(position).getExperience(),
                        myJobsAdapterArrayList.get(position).getWage_type_name_en(),
                        myJobsAdapterArrayList.get(position).getExpected_wage(),
                        myJobsAdapterArrayList.get(position).getCv_base64(),
                        myJobsAdapterArrayList.get(position).getCv_mime_type()
                );
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the confirmation dialog is built; offline, only a
                // toast appears and no request is made.
                checkNetwork = new CheckNetwork(context);
                if (checkNetwork.isNetworkConnected(context)) {

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setMessage(context.getResources().getString(R.string.delete_notification));
                    dialogBuilder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The id comes from the bind-time position, while the index to remove
                            // is the holder's current adapter position when the user confirms.
                            deleteJobSeeker(myJobsAdapterArrayList.get(position).getJob_see_in_id(), holder.getAdapterPosition());
                        }
                    });
                    dialogBuilder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Shrinks by one after each successful delete, because the response handler removes from
        // this same list.
        return myJobsAdapterArrayList.size();
    }

    /**
     * Reformats a server timestamp for display as dd-MM-yyyy, dropping the time of day. Text that
     * does not parse shows as "-".
     */
    private String convertToDateFormat(String dateString) {

        Date date = null;

        Locale.setDefault(Locale.ENGLISH);
        // The pattern expects year-month-day followed by a time. Locale.setDefault above changes
        // the default for the whole process, and both formats are built after it, so they use
        // English.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // A ParseException leaves date null, which gives "-" instead of a formatted value.
        return date == null ? "-" : formatter.format(date);
    }

    /**
     * Looks up a row's views once so onBindViewHolder can set text and listeners without searching
     * the layout on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tx_seeker_name, tx_location, tx_contact_no, tx_datetime, tx_view, tx_connect;
        public CardView cv_list;
        public ImageView iv_icon, iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tx_seeker_name = (TextView) itemView.findViewById(R.id.tx_seeker_name);
            tx_location = (TextView) itemView.findViewById(R.id.tx_location);
            tx_contact_no = (TextView) itemView.findViewById(R.id.tx_contact_no);
            tx_datetime = (TextView) itemView.findViewById(R.id.tx_datetime);
            tx_view = (TextView) itemView.findViewById(R.id.tx_view);
            tx_connect = (TextView) itemView.findViewById(R.id.tx_connect);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Sends one POST to delete the application with the given id, then removes the item at
     * position from the list only if the server answers with success status. Either listener
     * dismisses the spinner shown at the start.
     */
    private void deleteJobSeeker(final String jobSeeInId,  final int position) {
        // The spinner is not cancelable, so the user waits until one of the listeners below
        // dismisses it.
        callprogressDialog();

        RequestQueue my_req = Utils.requestQueue(context);
        // The endpoint is the shared API base URL with this path appended.
        String url = Config.api_url + "job_applied_provider_view_delete";

        // Request a string response from the provided URL.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response2) {
                        progressDialog.dismiss();
                        // trim returns a non-null string, so the else branch below is not reached.
                        String str2 = response2.trim();
                        if (str2 != null) {

                            try {

                                // The bytes are re-read as UTF-8, and Html.fromHtml then unescapes
                                // HTML entities, so the JSON parser sees plain characters.
                                String newstring2 = new String(str2.getBytes(), "UTF-8");

                                String decodedString2 = Html.fromHtml(newstring2).toString();

                                try {
                                    // A body that is not JSON, or lacks "status" or "msg", ends in
                                    // the JSONException catch: the stack trace is printed and no
                                    // toast appears.
                                    JSONObject res2 = new JSONObject(decodedString2);

                                    String responseCode = res2.getString("status");
                                    Log.e("responseCode", " " + responseCode);

                                    // Only the status string "S111" counts as success; any other
                                    // status just shows the server's message and leaves the list
                                    // unchanged.
                                    if (responseCode.equals("S111")) {

                                        Toast.makeText(context, res2.getString("msg"), Toast.LENGTH_SHORT).show();

                                        // Removing shifts every later item down by one index, so
                                        // the later rows must rebind.
                                        myJobsAdapterArrayList.remove(position);
                                        notifyItemRemoved(position); //item removed from recylcerview
                                        // Rebinding the rows from position onward refreshes the
                                        // positions their click listeners captured at bind time;
                                        // otherwise they would act on the wrong items.
                                        notifyItemRangeChanged(position, myJobsAdapterArrayList.size()); //update array size
                                        notifyDataSetChanged();

                                    } else {

                                        Toast.makeText(context, res2.getString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e2) {
                                    e2.printStackTrace();
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is dismissed first, so it closes even when no error toast matches.
                progressDialog.dismiss();
                //handling errors
                if( (error instanceof TimeoutError) || (error instanceof NoConnectionError)){

                    Toast.makeText(context, context.getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {

                    Toast.makeText(context, context.getResources().getString(R.string.unauthorized_access), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {

                    Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();


                } else if (error instanceof NetworkError) {

                    Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {

                    Toast.makeText(context, context.getResources().getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // the POST parameters:
                Map<String, String> params = new HashMap<>();
                // The application id is the only form field sent.
                params.put("job_see_in_id", jobSeeInId);

                return params;
            }
        };

        // Sixty seconds is the initial socket timeout; retries and backoff use Volley's defaults.
        int MY_SOCKET_TIMEOUT_MS=60000;

        stringRequest2.setRetryPolicy(
                new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.

        stringRequest2.setShouldCache(false);
        // add returns at once; the outcome arrives later in one of the two listeners above.
        my_req.add(stringRequest2);
    }

    private void callprogressDialog() {

        // A new dialog is built on each delete and replaces the field, so the listeners dismiss
        // the one from the latest request.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Fills the applicant popup from plain strings. The literal text "null" marks a missing
     * experience, wage or CV. The download link passes the CV data, the name and cv_mime_type on
     * to writeToFile.
     */
    public void detailsPopup(String full_name, String location, String mobile, String email, String skills, String role, String experience, String wagetype, String wage, final String cv_base_64, final String cv_mime_type) {

        Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_job_seeker_details);
        // The keyboard stays hidden when the popup opens, and the window resizes if it appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);

        TextView ok = (TextView) dialog.findViewById(R.id.tx_ok);
        final TextView tx_full_name = dialog.findViewById(R.id.tx_full_name);
        final TextView tx_occupation_name = dialog.findViewById(R.id.tx_occupation_name);
        final TextView tx_location = dialog.findViewById(R.id.tx_location);
        final TextView tx_skills = dialog.findViewById(R.id.tx_skills);
        final TextView tx_mobile = dialog.findViewById(R.id.tx_mobile);
        final TextView tx_experience = dialog.findViewById(R.id.tx_experience);
        final TextView tx_wage = dialog.findViewById(R.id.tx_wage);
        final TextView tx_download = dialog.findViewById(R.id.tx_download);

        tx_occupation_name.setText(role);
        tx_full_name.setText(full_name);
        tx_location.setText(location);
        tx_skills.setText(skills);
        tx_mobile.setText("+" + mobile);

        // Precondition: experience must not be Java null, because equals is called on it. For
        // example, "3" shows as "3 Years", while "null" shows a bare "0".
        if (!experience.equals("null")) {
            tx_experience.setText(experience + " " + "Years");
        } else {
            tx_experience.setText("0");
        }

        // Both parts are needed: a wage of 500 with type Day shows "Rs. 500 / Day"; if either is
        // "null", "-" is shown.
        if (!wagetype.equals("null") && !wage.equals("null")) {
            tx_wage.setText("Rs." + " " + wage + " /" + " " + wagetype);
        } else {
            tx_wage.setText("-");
        }

        // The link is only ever made visible here, when CV data is neither "null" nor empty;
        // otherwise the layout's own visibility stays.
        if(!cv_base_64.equals("null") && !cv_base_64.equals("")) {
            tx_download.setVisibility(View.VISIBLE);
        }

        tx_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeToFile(cv_base_64, full_name, cv_mime_type);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * The third argument becomes the file suffix after a dot; detailsPopup passes the CV MIME type
     * value into it.
     */
    public void writeToFile(String base64BinaryData, String name, String extension) {

        try {

            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String path = downloadsDir.toString();
            // The file name is the applicant's full name plus the suffix, so two applicants with
            // the same name and suffix write to the same file.
            File cvFile = new File(path + "/" + name +"."+ extension);
            String basePath = downloadsDir.getCanonicalPath();
            // Canonical paths resolve any ".." or separators inside name, so a name that climbs
            // out of Downloads fails this check and throws before anything is written.
            if (!cvFile.getCanonicalPath().startsWith(basePath + File.separator)) {
                throw new IOException("File name outside of downloads directory: " + name + "." + extension);
            }


            // Malformed input throws, which the catch below only logs, so no file and no toast
            // appear.
            byte[] pdfAsBytes = Base64.decode(base64BinaryData, Base64.DEFAULT);
            // Opened with append set to false, so an existing file of that name is overwritten.
            FileOutputStream os = new FileOutputStream(cvFile, false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();
            // The toast appears only after the bytes are written and the stream closed.
            Toast.makeText(context, context.getResources().getString(R.string.profile_saved_to_downloads), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Any failure, including storage access or the path check above, is only logged, so
            // the user sees no message.
            Log.e("ERROR", e.toString());
        }
    }
}
