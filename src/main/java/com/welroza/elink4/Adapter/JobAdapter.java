/*
 * Shows one scrolling list for many picker screens, and a caller-supplied key string decides what
 * each row displays and which activity receives a tap. The key is read in three places that must
 * agree: onCreateViewHolder picks the row layout, the ViewHolder constructor looks up that
 * layout's child views, and onBindViewHolder fills in the text and attaches a click listener. A
 * row tap is passed back by casting the stored context to the activity the key names and calling
 * one of its setters with an id and a name. The "lang" key shows flag rows with a single checked
 * button, and it reports the checked language code to SelectLanguage.
 */
package com.welroza.elink4.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welroza.elink4.Activity.CandidateFilter;
import com.welroza.elink4.Activity.CreateJobPage;
import com.welroza.elink4.Activity.JobFilter;
import com.welroza.elink4.Activity.MyJobsPage;
import com.welroza.elink4.Activity.Register;
import com.welroza.elink4.Activity.SearchJobsPage;
import com.welroza.elink4.Activity.SelectLanguage;
import com.welroza.elink4.Activity.update_profile.UpdateProfilePage;
import com.welroza.elink4.Model.DataModel;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Config;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A single adapter type serves every list key; no separate view types are registered, so all rows
 * in one instance share the layout chosen for its key.
 */
public class JobAdapter extends RecyclerView.Adapter<JobAdapter.ViewHolder> {

    /**
     * Holds the row view most recently inflated by onCreateViewHolder; it is overwritten each time
     * a new row is created.
     */
    View view;
    /**
     * Holds the last holder built; onBindViewHolder's parameter has the same name and shadows this
     * field, so binding always works on the holder RecyclerView passes in.
     */
    JobAdapter.ViewHolder viewHolder;
    /**
     * Rows are read by adapter position; each DataModel only needs the getters for its key's kind,
     * for example getState_id and getState_name for the state keys, or getLanguage and
     * getLang_code for "lang".
     */
    List<DataModel> data;
    /**
     * Used for assets, drawables and Picasso, and also cast to the caller's activity class when a
     * row is tapped or a language is reported.
     */
    Context mycontext;
    /**
     * from is set once in the constructor and compared with equals against exact literals, so a
     * key spelled differently from every branch (for example "wage_type_list_create_job" instead
     * of "expected_wage_type_list_create") matches none of them.
     */
    String lang_code,from;
    ArrayList<DataModel> menu_list=new ArrayList<>();
    int lastPosition = -1;
    boolean clicked=false;
    JobAdapter adapter;
    /**
     * Index of the checked language row in "lang" mode; starting at 0 means the first row is
     * checked, and its code is reported, as soon as it is bound.
     */
    int selected_position=0;

    /**
     * from must be non-null and one of the keys listed in onCreateViewHolder, because
     * onCreateViewHolder and onBindViewHolder call from.equals on it directly. mycontext must be
     * the activity that the key's click handler casts to, for example Register for "states_list"
     * or JobFilter for "states_list_job_filter". Any other context makes that cast throw
     * ClassCastException on tap.
     * data may be null, which shows an empty list.
     */
    public JobAdapter(Context mycontext, List<DataModel> data,String from) {


        // The constructor only stores references; no view or list work happens until RecyclerView
        // asks for rows.
        this.mycontext=mycontext;
        this.data = data;
        this.from=from;
    }

    /**
     * The viewType argument i is not consulted; the layout depends only on from.
     */
    @Override
    public JobAdapter.ViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {

        // "lang" rows use the language layout with a flag image and a check button.
        if(from.equals("lang")){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_select_language, viewGroup, false);
        }
        else if(from.equals("states_list")|| from.equals("district_list")|| from.equals("localbody_type_list")|| from.equals("occupation_list")
                || from.equals("expected_wage_type_list")|| from.equals("localbody_list")|| from.equals("occupation_list_create")
                || from.equals("expected_wage_type_list_create")|| from.equals("occupation_list_my_jobs")|| from.equals("occupation_list_seeker_jobs")|| from.equals("occupation_list_candidate_search")
                || from.equals("states_list_profile")|| from.equals("district_list_profile")|| from.equals("localbody_type_list_profile")|| from.equals("localbody_list_profile")
                || from.equals("occupation_list_profile")|| from.equals("expected_wage_type_list_profile")|| from.equals("states_list_candidate_search")
                || from.equals("district_list_candidate_search")|| from.equals("localbody_type_list_candidate_search")|| from.equals("localbody_list_candidate_search")
                || from.equals("wage_type_list_search_candidate")|| from.equals("states_list_create_job")|| from.equals("district_list_create_job")
                || from.equals("localbody_type_list_create_job")|| from.equals("localbody_list_create_job")|| from.equals("occupation_list_job_filter")
                || from.equals("states_list_job_filter")|| from.equals("district_list_job_filter")|| from.equals("localbody_type_list_job_filter")
                || from.equals("localbody_list_job_filter")|| from.equals("wage_type_list_job_filter")) {
            // Every picker key shares the plain name_list layout, which the ViewHolder reads
            // through the tx_name and rl ids.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.name_list, viewGroup, false);
        }



        // The holder's constructor repeats the same key test so it looks up the ids that exist in
        // the layout just inflated.
        viewHolder = new JobAdapter.ViewHolder(view);
        return viewHolder;

    }

    /**
     * Each branch sets the row text from one DataModel getter and replaces the row's click
     * listener, so a recycled holder never keeps the previous row's listener; position is captured
     * as final for use inside that listener.
     */
    @Override
    public void onBindViewHolder( JobAdapter.ViewHolder viewHolder, final int position) {

        // The font is loaded from assets on every bind, but only the "lang" branch applies it.
        Typeface typeface = Typeface.createFromAsset(mycontext.getAssets(), "fonts/OpenSans-Regular.ttf");

        if(from.equals("lang")){
            // getLanguage must return at least one character, since substring(0, 1) is taken next.
            String language = data.get(position).getLanguage();
            // Normalises case for display: "ENGLISH" becomes "E" plus "nglish", giving "English".
            String text = language.substring(0, 1).toUpperCase() + language.substring(1).toLowerCase();
            viewHolder.tx.setText(text);
            viewHolder.tx.setTypeface(typeface);
            // The flag URL is Config.flag_url followed by the language code and ".png", so code
            // "en" loads flag_url + "en.png"; default_image shows while loading and if the load
            // fails.
            Picasso.with(mycontext).load(Config.flag_url+data.get(position).getLang_code()+".png")
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.img);


            // Works like a radio group: only the row whose position equals selected_position gets
            // the checked background, and all other rows are reset to unchecked because recycled
            // holders keep their old background.
            if(position == selected_position)
            {
                // Binding the checked row also pushes its code to SelectLanguage through
                // getButtonLang, so the activity receives the current choice again each time that
                // row is bound; the context must be SelectLanguage in this mode.
                viewHolder.btn.setBackground(mycontext.getDrawable(R.drawable.checked));
                ((SelectLanguage)mycontext).getButtonLang(data.get(position).getLang_code());
            }
            else {
                viewHolder.btn.setBackground(mycontext.getDrawable(R.drawable.unchecked));
            }

            // A tap only moves selected_position and rebinds the whole list; for example, tapping
            // row 2 while row 0 is checked makes row 0 unchecked, checks row 2 and reports row 2's
            // code during that rebind.
            viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_position = position;
                    notifyDataSetChanged();
                }
            });
        }
        else if(from.equals("states_list")){ viewHolder.tx.setText(data.get(position).getState_name());
            // The listener sits on the rl layout that covers the row, so tapping anywhere on it
            // sends the state id and name to the activity.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Register)mycontext).setState(data.get(position).getState_id(),data.get(position).getState_name());
                }
            });
        }

        else if(from.equals("states_list_profile")){viewHolder.tx.setText(data.get(position).getState_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UpdateProfilePage)mycontext).setState(data.get(position).getState_id(),data.get(position).getState_name());
                }
            });
        }
        else if(from.equals("states_list_candidate_search")){viewHolder.tx.setText(data.get(position).getState_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandidateFilter)mycontext).setState(data.get(position).getState_id(),data.get(position).getState_name());
                }
            });
        }
        else if(from.equals("states_list_create_job")){viewHolder.tx.setText(data.get(position).getState_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreateJobPage)mycontext).setState(data.get(position).getState_id(),data.get(position).getState_name());
                }
            });
        }else if(from.equals("states_list_job_filter")){viewHolder.tx.setText(data.get(position).getState_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JobFilter)mycontext).setState(data.get(position).getState_id(),data.get(position).getState_name());
                }
            });
        }

        else if(from.equals("district_list")){viewHolder.tx.setText(data.get(position).getDistrict_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Register)mycontext).setDistrict(data.get(position).getDistrict_id(),data.get(position).getDistrict_name());
                }
            });
        }
        else if(from.equals("district_list_profile")){viewHolder.tx.setText(data.get(position).getDistrict_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UpdateProfilePage)mycontext).setDistrict(data.get(position).getDistrict_id(),data.get(position).getDistrict_name());
                }
            });
        }
        else if(from.equals("district_list_candidate_search")){viewHolder.tx.setText(data.get(position).getDistrict_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandidateFilter)mycontext).setDistrict(data.get(position).getDistrict_id(),data.get(position).getDistrict_name());
                }
            });
        }
        else if(from.equals("district_list_create_job")){viewHolder.tx.setText(data.get(position).getDistrict_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreateJobPage)mycontext).setDistrict(data.get(position).getDistrict_id(),data.get(position).getDistrict_name());
                }
            });
        }
        else if(from.equals("district_list_job_filter")){viewHolder.tx.setText(data.get(position).getDistrict_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JobFilter)mycontext).setDistrict(data.get(position).getDistrict_id(),data.get(position).getDistrict_name());
                }
            });
        }
        else if(from.equals("localbody_type_list")){viewHolder.tx.setText(data.get(position).getLocal_body_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Register)mycontext).setLocalBodyType(data.get(position).getLocal_body_type_id(),data.get(position).getLocal_body_type_name());
                }
            });
        }
        else if(from.equals("localbody_type_list_profile")){viewHolder.tx.setText(data.get(position).getLocal_body_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UpdateProfilePage)mycontext).setLocalBodyType(data.get(position).getLocal_body_type_id(),data.get(position).getLocal_body_type_name());
                }
            });
        }
        else if(from.equals("localbody_type_list_candidate_search")){viewHolder.tx.setText(data.get(position).getLocal_body_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandidateFilter)mycontext).setLocalBodyType(data.get(position).getLocal_body_type_id(),data.get(position).getLocal_body_type_name());
                }
            });
        }
        else if(from.equals("localbody_type_list_create_job")){viewHolder.tx.setText(data.get(position).getLocal_body_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreateJobPage)mycontext).setLocalBodyType(data.get(position).getLocal_body_type_id(),data.get(position).getLocal_body_type_name());
                }
            });
        }
        else if(from.equals("localbody_type_list_job_filter")){viewHolder.tx.setText(data.get(position).getLocal_body_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JobFilter)mycontext).setLocalBodyType(data.get(position).getLocal_body_type_id(),data.get(position).getLocal_body_type_name());
                }
            });
        }
        else if(from.equals("localbody_list")){ viewHolder.tx.setText(data.get(position).getLocal_body_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Register)mycontext).setLocalBody(data.get(position).getLocal_body_id(),data.get(position).getLocal_body_name());
                }
            });
        }
        else if(from.equals("localbody_list_profile")){ viewHolder.tx.setText(data.get(position).getLocal_body_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UpdateProfilePage)mycontext).setLocalBody(data.get(position).getLocal_body_id(),data.get(position).getLocal_body_name());
                }
            });
        }
        else if(from.equals("localbody_list_candidate_search")){ viewHolder.tx.setText(data.get(position).getLocal_body_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandidateFilter)mycontext).setLocalBody(data.get(position).getLocal_body_id(),data.get(position).getLocal_body_name());
                }
            });
        }
        else if(from.equals("localbody_list_create_job")){ viewHolder.tx.setText(data.get(position).getLocal_body_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreateJobPage)mycontext).setLocalBody(data.get(position).getLocal_body_id(),data.get(position).getLocal_body_name());
                }
            });
        }
        else if(from.equals("localbody_list_job_filter")){ viewHolder.tx.setText(data.get(position).getLocal_body_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JobFilter)mycontext).setLocalBody(data.get(position).getLocal_body_id(),data.get(position).getLocal_body_name());
                }
            });
        }
        else if(from.equals("occupation_list")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Register)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        }
        else if(from.equals("occupation_list_profile")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UpdateProfilePage)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        } else if(from.equals("occupation_list_create")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreateJobPage)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        } else if(from.equals("occupation_list_my_jobs")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyJobsPage)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        }
        else if(from.equals("occupation_list_seeker_jobs")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchJobsPage)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        }
        else if(from.equals("occupation_list_candidate_search")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandidateFilter)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        }
        else if(from.equals("occupation_list_job_filter")){ viewHolder.tx.setText(data.get(position).getOccupation_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JobFilter)mycontext).setOccupation(data.get(position).getOccupation_id(),data.get(position).getOccupation_name());
                }
            });
        }
        else if(from.equals("expected_wage_type_list")){ viewHolder.tx.setText(data.get(position).getWage_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Register)mycontext).setWageType(data.get(position).getWage_type_id(),data.get(position).getWage_type_name());
                }
            });
        } else if(from.equals("expected_wage_type_list_profile")){ viewHolder.tx.setText(data.get(position).getWage_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((UpdateProfilePage)mycontext).setWageType(data.get(position).getWage_type_id(),data.get(position).getWage_type_name());
                }
            });
        }
        else if(from.equals("expected_wage_type_list_create")){ viewHolder.tx.setText(data.get(position).getWage_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CreateJobPage)mycontext).setWageType(data.get(position).getWage_type_id(),data.get(position).getWage_type_name());
                }
            });
        }
        else if(from.equals("wage_type_list_search_candidate")){ viewHolder.tx.setText(data.get(position).getWage_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CandidateFilter)mycontext).setWageType(data.get(position).getWage_type_id(),data.get(position).getWage_type_name());
                }
            });
        }
        else if(from.equals("wage_type_list_job_filter")){ viewHolder.tx.setText(data.get(position).getWage_type_name());
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JobFilter)mycontext).setWageType(data.get(position).getWage_type_id(),data.get(position).getWage_type_name());
                }
            });
        }

    }

    /**
     * The null check lets onBindViewHolder index data without its own checks, because a null list
     * reports 0 rows and no row is ever bound.
     */
    @Override
    public int getItemCount() {
        return  data != null ? data.size() : 0;
    }

    /**
     * An inner, non-static class, so it can read the adapter's from to decide which child views
     * exist in the inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only some fields are filled for each key (tx, img and btn for "lang"; tx and layout for
         * picker keys), and the others stay null, so a bind branch may only touch the fields set
         * for its own key.
         */
        TextView tx, tx_no;
        ImageView img;
        View view;
        Button btn;
        RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // This key test mirrors onCreateViewHolder; a key added there must be added here too,
            // or tx stays null and the first setText in onBindViewHolder throws.
            if (from.equals("lang")){
                tx = (TextView) itemView.findViewById(R.id.tx_country_name);
                img = (ImageView) itemView.findViewById(R.id.flag);
                btn = (Button) itemView.findViewById(R.id.btn_check);
            }
            else if(from.equals("states_list")|| from.equals("district_list")|| from.equals("localbody_type_list")|| from.equals("occupation_list")
                    || from.equals("expected_wage_type_list")|| from.equals("localbody_list") || from.equals("occupation_list_create")
                    || from.equals("expected_wage_type_list_create")|| from.equals("occupation_list_my_jobs")|| from.equals("occupation_list_seeker_jobs")|| from.equals("occupation_list_candidate_search")
                    || from.equals("states_list_profile")|| from.equals("district_list_profile")|| from.equals("localbody_type_list_profile")|| from.equals("localbody_list_profile")
                    || from.equals("occupation_list_profile")|| from.equals("expected_wage_type_list_profile") || from.equals("states_list_candidate_search")
                    || from.equals("district_list_candidate_search")|| from.equals("localbody_type_list_candidate_search")|| from.equals("localbody_list_candidate_search")
                    || from.equals("wage_type_list_search_candidate")|| from.equals("states_list_create_job")|| from.equals("district_list_create_job")
                    || from.equals("localbody_type_list_create_job")|| from.equals("localbody_list_create_job")|| from.equals("occupation_list_job_filter")
                    || from.equals("states_list_job_filter")|| from.equals("district_list_job_filter")|| from.equals("localbody_type_list_job_filter")
                    || from.equals("localbody_list_job_filter")|| from.equals("wage_type_list_job_filter")){
                // tx_name is the single text line and rl is the row container that later gets the
                // click listener in onBindViewHolder.
                tx = (TextView) itemView.findViewById(R.id.tx_name);
                layout = (RelativeLayout) itemView.findViewById(R.id.rl);
            }

        }

    }

}
