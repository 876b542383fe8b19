package com.welroza.elink4.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Utils;
import com.welroza.elink4.Utilities.DataProcessor;

/**
 * A plain stand-in for a map picker (no map SDK in this build): the user enters or confirms a
 * latitude and longitude. OK stores them with MAP_STATUS "1" for the filter screens' onResume.
 */
public class MapsPage extends AppCompatActivity {
    EditText ed_latitude,ed_longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setActionBar(this, R.string.sel_from_map);
        setContentView(R.layout.activity_maps_page);
        final DataProcessor dataProcessor = new DataProcessor(getApplicationContext());
        ed_latitude = (EditText) findViewById(R.id.ed_latitude);
        ed_longitude = (EditText) findViewById(R.id.ed_longitude);
        ed_latitude.setText(dataProcessor.getLatitude("LATITUDE"));
        ed_longitude.setText(dataProcessor.getLongitude("LONGITUDE"));

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lat = ed_latitude.getText().toString().trim();
                String lng = ed_longitude.getText().toString().trim();
                // The filters read both back with Double.valueOf, so only numbers are stored.
                try {
                    Double.parseDouble(lat);
                    Double.parseDouble(lng);
                } catch (NumberFormatException e) {
                    Toast.makeText(MapsPage.this, getResources().getString(R.string.fill_fields), Toast.LENGTH_SHORT).show();
                    return;
                }
                dataProcessor.setLatitude("LATITUDE", lat);
                dataProcessor.setLongitude("LONGITUDE", lng);
                dataProcessor.setMapStatus("MAP_STATUS", "1");
                finish();
            }
        });
    }
}
