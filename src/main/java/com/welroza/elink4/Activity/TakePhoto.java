package com.welroza.elink4.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welroza.elink4.Activity.update_profile.UpdatePage1Profile;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.Utils;

/**
 * The photo step: a photo taken with the camera app, or none when skipped, goes into Cache "image"
 * (a Bitmap, or "") and UpdatePage1Profile opens with the from_page this screen was given.
 */
public class TakePhoto extends AppCompatActivity {
    static final int TAKE_PHOTO_CODE = 1;
    protected String from_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from_page = getIntent().getStringExtra("from_page");
        Utils.setActionBar(this, "1".equals(from_page) ? R.string.update_profile : R.string.register);
        setContentView(R.layout.activity_take_photo);

        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera app may only be started once the declared CAMERA permission is granted.
                if (ActivityCompat.checkSelfPermission(TakePhoto.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TakePhoto.this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO_CODE);
                } else {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO_CODE);
                }
            }
        });
        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next("");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once the user allows the camera, the tap that asked for it goes on to the camera app.
        if (requestCode == TAKE_PHOTO_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app hands back a small Bitmap in the "data" extra.
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK && data != null) {
            next((Bitmap) data.getExtras().get("data"));
        }
    }

    private void next(Object image) {
        Cache.getInstance().getLru().put("image", image);
        Intent intent = new Intent(TakePhoto.this, UpdatePage1Profile.class);
        intent.putExtra("from_page", from_page);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
