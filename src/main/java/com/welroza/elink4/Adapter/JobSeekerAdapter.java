/*
 * A RecyclerView adapter that lists jobs for a job seeker. Each row shows occupation, skill, wage,
 * start date, place, distance and contact number, and treats the text "null" from the server as a
 * missing value. Tapping a row's view button posts the seeker's interest through Volley under a
 * blocking progress dialog. When the server answers with success, the returned id is stored on the
 * matching jobs and the list is rebound, so the button stays hidden. Tapping the card opens a
 * details dialog built from the same row's fields.
 */
package com.welroza.elink4.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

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
import com.welroza.elink4.Model.JobSeekerModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are bound straight from the list the caller passed in, and interestedCall changes items of
 * that same list.
 */
public class JobSeekerAdapter extends RecyclerView
        .Adapter<JobSeekerAdapter
        .ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes show after a notify call;
     * getItemCount and every bind read it.
     */
    private ArrayList<JobSeekerModel> myJobsAdapterArrayList;
    /**
     * Dialogs, toasts, inflation and resources all use this context, so it needs to be one that
     * can show windows, such as an Activity.
     */
    private Context context;

    public JobSeekerAdapter(Context context,
                            ArrayList<JobSeekerModel> myonGoingJobAdapterArrayList) {
        this.context = context;
        this.myJobsAdapterArrayList = myonGoingJobAdapterArrayList;


    }



    @Override
    public JobSeekerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_job_seeker_list1, parent, false);

        JobSeekerAdapter.ViewHolder viewHolder = new JobSeekerAdapter.ViewHolder(view);
        return viewHolder;
    }


    private DataProcessor dataProcessor;
    /**
     * Holds the last details dialog so its OK button can dismiss it; each card tap replaces it
     * with a new one.
     */
    private Dialog dialog;

    @Override
    public void onBindViewHolder(final JobSeekerAdapter.ViewHolder holder, final int position) {

        dataProcessor = new DataProcessor(context);

        holder.tx_occupation.setText(myJobsAdapterArrayList.get(position).getOccupation_name_en());
        holder.tx_skill.setText(myJobsAdapterArrayList.get(position).getCreate_job_skill());
        // A new search binds another job to the same position, so views hidden for the last one
        // are shown again first.
        holder.tx_skill.setVisibility(View.VISIBLE);
        holder.tx_wage_type.setVisibility(View.VISIBLE);

        // Missing values arrive as the text "null", so four cases are covered: wage "500" with
        // type "Daily" gives "500 / Daily", only the type gives "Daily", only the wage gives
        // "500", and neither hides the view.
        if (!myJobsAdapterArrayList.get(position).getCreate_job_wage().equals("null") && !myJobsAdapterArrayList.get(position).getWage_type_name_en().equals("null")) {
            holder.tx_wage_type.setText(myJobsAdapterArrayList.get(position).getCreate_job_wage() + " / " + myJobsAdapterArrayList.get(position).getWage_type_name_en());
        }
        else if (myJobsAdapterArrayList.get(position).getCreate_job_wage().equals("null") && !myJobsAdapterArrayList.get(position).getWage_type_name_en().equals("null")){
            holder.tx_wage_type.setText(myJobsAdapterArrayList.get(position).getWage_type_name_en());
        }
        else if (!myJobsAdapterArrayList.get(position).getCreate_job_wage().equals("null") && myJobsAdapterArrayList.get(position).getWage_type_name_en().equals("null")){
            holder.tx_wage_type.setText(myJobsAdapterArrayList.get(position).getCreate_job_wage());
        }
        else if (myJobsAdapterArrayList.get(position).getCreate_job_wage().equals("null") && myJobsAdapterArrayList.get(position).getWage_type_name_en().equals("null")){
            holder.tx_wage_type.setVisibility(View.GONE);
        }


        // Runs before the distance line, and that order matters: convertToDateFormat sets the
        // default locale to English, which roundTwoDecimals needs.
        holder.tx_datetime.setText(convertToDateFormat(myJobsAdapterArrayList.get(position).getCreate_job_start_date()));

        holder.tx_location.setText(myJobsAdapterArrayList.get(position).getCreate_job_location());

        // Example: distance text "3.456" rounds to 3.46 and shows "3.46 KM", while "5" shows "5.0
        // KM" because the rounded double is printed as is. Text that is no number makes
        // parseDouble throw.
        holder.tx_distance.setText(roundTwoDecimals(Double.parseDouble(myJobsAdapterArrayList.get(position).getDistance())) + " KM");

        // Replaces the text set just above, so the row ends up showing local body, district, state
        // and country joined by ", ".
        holder.tx_location.setText(
                myJobsAdapterArrayList.get(position).getLocalbody_name() + ", "
                + myJobsAdapterArrayList.get(position).getDistrict_name() + ", "
                + myJobsAdapterArrayList.get(position).getStates_s_name() + ", "
                + myJobsAdapterArrayList.get(position).getCountries_c_name());

        holder.tx_contact_no.setText("+" + myJobsAdapterArrayList.get(position).getMobile_no());

        // The text "null" here means no interest is recorded for this job yet; interestedCall
        // fills it in after the server reports success.
        final String isLocked = myJobsAdapterArrayList.get(position).getJob_see_in_id();

        Log.e("@@@lock", " " + myJobsAdapterArrayList.get(position).getCreate_job_id() + " " + isLocked);


        // This hide follows the reset to VISIBLE at the top of the bind, so a reused holder only
        // hides the skill when the current job lacks one.
        if (myJobsAdapterArrayList.get(position).getCreate_job_skill().equals("null")) {
            holder.tx_skill.setVisibility(View.GONE);
        }

        if (isLocked.equals("null")) {
            holder.tx_view.setVisibility(View.VISIBLE);
        } else {

            holder.tx_view.setVisibility(View.GONE);

        }

        // The listener captures the bind's position. Each position is its own view type, so the
        // holder stays at that position. The button hides at once, before the server answers. If
        // the server replies with a failure msg, notifyDataSetChanged rebinds and shows it again,
        // because the id is still "null". After a Volley error it stays hidden until the next
        // rebind.
        holder.tx_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The job's role value is sent to the server as the search type.
                interestedCall(myJobsAdapterArrayList.get(position).getCreate_job_id()
                , myJobsAdapterArrayList.get(position).getCreate_job_user_id(),
                        myJobsAdapterArrayList.get(position).getCreate_job_role());

                holder.tx_view.setVisibility(View.GONE);
            }
        });

        holder.cv_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String occupation = "";
                // A role of "0" takes the job's own role name as its title; any other value takes
                // the occupation name.
                if (myJobsAdapterArrayList.get(position).getCreate_job_role().equals("0")){
                    occupation = myJobsAdapterArrayList.get(position).getCreate_job_role_name();
                }
                else{
                    occupation = myJobsAdapterArrayList.get(position).getOccupation_name_en();
                }

                // All twelve parameters are Strings, so only this order ties each value to its
                // field in the popup.
                detailsPopup(
                        occupation,
                        myJobsAdapterArrayList.get(position).getCreate_job_location(),
                        myJobsAdapterArrayList.get(position).getMobile_no(),
                        myJobsAdapterArrayList.get(position).getCreate_job_skill(),
                        myJobsAdapterArrayList.get(position).getWage_type_name_en(),
                        myJobsAdapterArrayList.get(position).getCreate_job_wage(),
                        myJobsAdapterArrayList.get(position).getCreate_job_start_date(),
                        myJobsAdapterArrayList.get(position).getCreate_job_end_date(),
                        myJobsAdapterArrayList.get(position).getLocalbody_name(),
                        myJobsAdapterArrayList.get(position).getDistrict_name(),
                        myJobsAdapterArrayList.get(position).getStates_s_name(),
                        myJobsAdapterArrayList.get(position).getCountries_c_name()
                );



            }
        });

    }

    @Override
    public long getItemId(int position) {
        // The id simply equals the position, just as the view type does.
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only ever rebound to the same position,
     * though after a new search that position may hold another job.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return myJobsAdapterArrayList.size();
    }

    /**
     * Looks each view up once per inflated row, so binding does no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tx_occupation, tx_wage_type,tx_skill, tx_datetime, tx_location
                , tx_distance, tx_contact_no;

        TextView tx_view;

        CardView cv_data;

        public ViewHolder(View v) {

            super(v);

            tx_occupation = (TextView) v.findViewById(R.id.tx_occupation);
            tx_wage_type = (TextView) v.findViewById(R.id.tx_wage_type);
            tx_skill= (TextView) v.findViewById(R.id.tx_skill);
            tx_datetime = (TextView) v.findViewById(R.id.tx_datetime);
            tx_location = (TextView) v.findViewById(R.id.tx_location);
            tx_view = (TextView) v.findViewById(R.id.tx_view);
            tx_contact_no = (TextView) v.findViewById(R.id.tx_contact_no);
            cv_data = (CardView) v.findViewById(R.id.cv_data);
            tx_distance = (TextView) v.findViewById(R.id.tx_distance);


        }
    }

    /**
     * Formats with the default locale and parses the result back. Example: 12.3456 becomes "12.35"
     * and then 12.35. Double.valueOf needs "." as the separator, which holds once the default
     * locale is English. A comma separator would make it throw NumberFormatException.
     */
    double roundTwoDecimals(double d)
    {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Turns year-month-day text into day-month-year text for display in rows and in the popup.
     */
    private String convertToDateFormat(String date){

        // This changes the default locale for the whole process, not just this call, and every
        // later format and parse uses it.
        Locale.setDefault(Locale.ENGLISH);

        DateFormat origFormatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat destFormatter = new SimpleDateFormat("dd-MM-yyyy");

        Date date1 = null;
        try {
            // parse reads from the start of the text and ignores anything after the date, so text
            // that also carries a time still parses.
            date1 = origFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Text that is no year-month-day date, such as "null" for a job with no start date,
        // shows as "-".
        return date1 == null ? "-" : destFormatter.format(date1);
    }


    /**
     * Replaced on each interest call; the response and error handlers dismiss whichever dialog is
     * current.
     */
    private ProgressDialog progressDoalog;
    /**
     * Sixty seconds per attempt, used together with Volley's default retry count and backoff.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;
    /**
     * Posts the interest for one job and shows the server's msg as a toast, through the app's one
     * request queue.
     */
    public void interestedCall(final String jobId, final String providerId, final String searchType) {
        // The dialog cannot be cancelled, so the screen stays blocked until a response or an error
        // dismisses it.
        callprogressDialog();

        RequestQueue queue = Utils.requestQueue(context);
        String url = Config.api_url + "job_seeker_interested";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {

                progressDoalog.dismiss();
                String response = Response.trim();

                if (response != null) {
                    try {

                        String decodedString = new String(response.getBytes(), "UTF-8");

                        // Html.fromHtml turns entities into characters and drops any tags, so the
                        // JSON parser gets plain text.
                        String str = Html.fromHtml(decodedString).toString();

                        try
                        {
                            JSONObject jobjResponse = new JSONObject(str);

                            // "S111" is the only status treated as success; any other status just
                            // shows the server's msg.
                            if(jobjResponse.getString("status").equals("S111")){

                                Toast.makeText(context, jobjResponse.getString("msg"), Toast.LENGTH_SHORT).show();
                                // The job now counts as applied for, so rebinding keeps its button hidden.
                                for (JobSeekerModel job : myJobsAdapterArrayList) {
                                    // Every job with this id is updated, duplicates included. If
                                    // the reply has no job_see_in_id, optString stores "", which
                                    // still differs from "null", so the button stays hidden.
                                    if (job.getCreate_job_id().equals(jobId)) job.setJob_see_in_id(jobjResponse.optString("job_see_in_id"));
                                }

                            }else {

                                Toast.makeText(context, jobjResponse.getString("msg"), Toast.LENGTH_SHORT).show();

                            }

                            // Runs for success and for a failure status alike, so every row
                            // rebinds from the list as it now stands.
                            notifyDataSetChanged();


                        }
                        catch (JSONException e) //code to be executed if an exception is occurred
                        {
                            e.printStackTrace();
                            // A reply that is no JSON object gets a generic toast and no rebind.
                            Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                        }






                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                    progressDoalog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                progressDoalog.dismiss();

                // NoConnectionError is a subclass of NetworkError in Volley, so it is tested first
                // and gets the internet message. Error types not listed here get no toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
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
                // Sent as POST form fields. The user id is read from DataProcessor's store on each
                // request.
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_id", DataProcessor.getUserId("USER_ID"));
                params.put("job_id", jobId);
                params.put("provider_id", providerId);
                params.put("search_type", searchType);



                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // With caching off, every tap goes to the server.
        strReq.setShouldCache(false);
        queue.add(strReq);
    }


    /**
     * A spinner dialog with the loading text; it cannot be cancelled, so only the request handlers
     * close it.
     */
    private void callprogressDialog(){
        progressDoalog = new ProgressDialog(context);
        progressDoalog.setMessage(context.getResources().getString(R.string.loading));
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDoalog.setCancelable(false);
        progressDoalog.show();
    }


    /**
     * Shows one job's details in a new dialog. The dialog has no title, can be dismissed with
     * back, and also closes from its OK button.
     */
    public void detailsPopup(
            String occupation,
            String location,
            String mobileNo,
            String skill,
            String wageType,
            String wage,
            String startDate,
            String endDate,
            String localbodyName,
            String districtName,
            String statesName,
            String countryName
    ) {
        Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_job_details);
        // The keyboard stays hidden when the dialog opens, and the window resizes if the keyboard
        // does appear.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);

        TextView tx_ok = (TextView) dialog.findViewById(R.id.tx_ok);
        TextView tx_occupation = (TextView) dialog.findViewById(R.id.tx_occupation_name);
        TextView tx_location = (TextView) dialog.findViewById(R.id.tx_location);
        TextView tx_skills = (TextView) dialog.findViewById(R.id.tx_skills);
        TextView tx_mobile = (TextView) dialog.findViewById(R.id.tx_mobile);
        TextView tx_wage = (TextView) dialog.findViewById(R.id.tx_wage);
        TextView tx_datetime= (TextView) dialog.findViewById(R.id.tx_datetime);


        tx_occupation.setText(occupation);
        tx_location.setText(
                localbodyName + ", "
                        + districtName + ", "
                        + statesName + ", "
                        + countryName);
        tx_skills.setText(skill);
        // The stored number is shown with a "+" in front, as in the row.
        tx_mobile.setText("+"+ mobileNo);


        // Unlike the row, the popup shows a wage only when both parts are present, for example
        // "Rs. 500 / Daily"; otherwise it shows "-".
        if (!wageType.equals("null") && !wage.equals("null")) {
            tx_wage.setText("Rs. " + wage + " / " + wageType);
        }
        else {
            tx_wage.setText("-");
        }

        // With no end date only the converted start date shows; otherwise both dates show, joined
        // by " --> ".
        if (endDate.equals("null")){
            tx_datetime.setText(convertToDateFormat(startDate));
        }
        else{
            tx_datetime.setText(convertToDateFormat(startDate) + " --> " + convertToDateFormat(endDate));
        }


        tx_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        dialog.show();


    }
}
