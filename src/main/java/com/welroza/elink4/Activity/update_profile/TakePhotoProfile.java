package com.welroza.elink4.Activity.update_profile;

import android.os.Bundle;

import com.welroza.elink4.Activity.TakePhoto;

/**
 * The photo step of the profile update: as TakePhoto, with from_page "1" handed on.
 */
public class TakePhotoProfile extends TakePhoto {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("from_page", "1");
        super.onCreate(savedInstanceState);
    }
}
