/*
 * Shows the main menu after login and binds each of its seven buttons to the screen it starts.
 * Each button's Intent is built once in onCreate and reused on every tap. The search-jobs Intent
 * also carries from_activity "home".
 */
package com.welroza.elink4.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Utils;

/**
 * The hub the other screens return to: one button for each of the user's jobs.
 */
public class HomePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActionBar(this, R.string.app_name);
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        setContentView(R.layout.activity_home_page);

        open(R.id.btn_profile, ProfilePage.class);
        // The extra is added after the listener is set. It still reaches the started screen
        // because the listener keeps this same Intent object until the tap.
        open(R.id.btn_search_jobs, SearchJobsPage.class).putExtra("from_activity", "home");
        open(R.id.btn_search_candidate, CandidateFilter.class);
        open(R.id.btn_my_jobs, MyJobsPage.class);
        open(R.id.btn_change_email, ChangeEmail.class);
        open(R.id.btn_change_mpin, ChangeMPIN.class);
        open(R.id.btn_change_mobile, ChangeMobileNumber.class);
    }

    private Intent open(int button, Class<?> page) {
        final Intent intent = new Intent(HomePage.this, page);
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
        return intent;
    }
}
