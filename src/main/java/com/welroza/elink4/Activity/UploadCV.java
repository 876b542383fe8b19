/*
 * Lets the user pick a PDF or Word CV with the system file picker, then hands them on to
 * TakePhoto. The result comes back in onActivityResult, which works out the file type from the
 * provider's MIME type or the path. It saves the type in the "RegPref" preferences under File_type
 * and reads the whole file into the shared cache entry "cv". Next and Skip both start TakePhoto
 * and pass on from_page; Skip first sets "cv" to "". The from_page extra also chooses the action
 * bar title: "1" gives the update-profile title, and any other value gives register.
 */
package com.welroza.elink4.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welroza.elink4.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UploadCV extends AppCompatActivity {
    private Button btn_next,btn_skip;
    private EditText ed_path;
    private TextView tv_browse;
    /**
     * Comes from the launching intent and is forwarded unchanged to TakePhoto; setActionBar
     * compares it with "1" to pick the title.
     */
    private String from_page;
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    /**
     * Key under which the chosen type ("pdf" or "doc") is saved in the "RegPref" preferences.
     */
    public static final String File_type = "File_type";
    SharedPreferences sharedReg ;
    /**
     * Every accepted pick sets this to "pdf" or "doc", because the outer test in onActivityResult
     * lets a pick in only when one of the four inner branches will match.
     */
    private String file_type = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before setActionBar, which calls equals on it to choose the title.
        from_page=getIntent().getStringExtra("from_page");

        setContentView(R.layout.activity_upload_cv);

        setActionBar();

        initViews();

        // Next leaves "cv" as it is, holding either the bytes of the last accepted pick or
        // whatever was stored before.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UploadCV.this,TakePhoto.class);
                intent.putExtra("from_page",from_page);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker's result, a content uri, arrives in onActivityResult under
                // PICKFILE_RESULT_CODE.
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);

                // PDF and Word files: a type pattern that matches both, narrowed by the extra.
                chooseFile.setType("*/*");
                chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "application/msword"});

                startActivityForResult(chooseFile,PICKFILE_RESULT_CODE);
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Overwrites any earlier pick, so "cv" holds either a byte array or an empty
                // String and its readers must accept both.
                Cache.getInstance().getLru().put("cv", "");

                Intent intent=new Intent(UploadCV.this,TakePhoto.class);
                intent.putExtra("from_page",from_page);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode)
        {
            // Other request codes fall through, and a cancelled pick (not RESULT_OK) changes
            // nothing, so the previous path, type and cache entry stay.
            case PICKFILE_RESULT_CODE:
                if(resultCode==RESULT_OK)
                {
                    // For a content uri this is the provider's path, not a filesystem path; it is
                    // shown in ed_path and used for the extension test.
                    String FilePath = intent.getData().getPath();
                    String mime_type = getContentResolver().getType(intent.getData());

                    // The type the provider names comes first, as a document provider's uri may
                    // carry no extension. Otherwise matching tests for a substring anywhere in the
                    // path, so "/docs/cv.docx" is accepted as "doc". A path holding both ".pdf"
                    // and ".doc" is typed "pdf" because that test runs first.
                    if("application/pdf".equals(mime_type)||"application/msword".equals(mime_type)||FilePath.contains(".pdf")||FilePath.contains(".doc"))
                    {

                        if("application/pdf".equals(mime_type))
                        {
                            file_type = "pdf";
                        }
                        else if("application/msword".equals(mime_type))
                        {
                            file_type = "doc";
                        }
                        else if(FilePath.contains(".pdf"))
                        {
                            file_type = "pdf";
                        }
                        else if(FilePath.contains(".doc"))
                        {
                            file_type = "doc";
                        }

                        // The type is committed synchronously before the file is read, so it is
                        // saved even when reading fails below.
                        sharedReg = getSharedPreferences("RegPref", this.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedReg.edit();
                        editor.putString(File_type, file_type);
                        editor.commit();

                        ed_path.setText(FilePath);

                        Uri uri = intent.getData();
                        InputStream stream = null;

                        // The length is only logged; with no usable DATA column the uri path is
                        // used, and File.length gives 0 for a path that does not exist.
                        File file=new File(getRealPathFromURI(uri));
                        long length = file.length();

                        Log.e("file_length","="+length);

                        try {
                            // If opening fails, stream stays null and bytes stays null below.
                            stream=getContentResolver().openInputStream(uri);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        byte[] bytes=null;

                        try {
                            // getBytes closes the stream itself, so no close is needed here.
                            bytes=stream!=null?getBytes(stream):null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // If opening or reading fails, the user is told and "cv" holds "" (no CV)
                        // rather than the previous pick.
                        if (bytes!=null){
                            Cache.getInstance().getLru().put("cv", bytes);
                        }
                        else {
                            Cache.getInstance().getLru().put("cv", "");
                            Toast.makeText(UploadCV.this,getResources().getString(R.string.something_went_wrong_try_again),Toast.LENGTH_SHORT).show();
                        }

                        Log.e("file_length","="+(bytes!=null?Base64. encodeToString(bytes, Base64.DEFAULT):null));

                    }
                    else
                    {
                        // A rejected pick leaves file_type, "RegPref", ed_path and "cv" as they
                        // were.
                        Toast.makeText(UploadCV.this,getResources().getString(R.string.only_pdf_doc),Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }
    }

    /**
     * Reads to end of stream in 1024-byte chunks and returns the whole content as one array. An
     * empty stream gives a zero-length array. The stream is closed, also when reading fails.
     */
    public  byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        // The read may return fewer bytes than the buffer holds. For example, a 2500-byte file
        // might arrive as 1024, 1024 and 452, and only len bytes of each read are copied.
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Takes the DATA column from the provider's first row. With no cursor, no such column, or a
     * null value in it, it falls back to the uri's own path.
     */
    private String getRealPathFromURI(Uri contentUri)
    {
        String result;
        // A null projection asks the provider for all of its columns.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            // DATA is MediaStore's "_data" column; many document providers do not offer it.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // providers without a data column, or with a null one, fall back to the uri path
            result = idx >= 0 && cursor.getString(idx) != null ? cursor.getString(idx) : contentUri.getPath();
            cursor.close();
        }
        return result;
    }

    /**
     * Must run after setContentView, since these ids belong to activity_upload_cv.
     */
    private void initViews() {
        btn_next=(Button) findViewById(R.id.btn_next);
        btn_skip=(Button) findViewById(R.id.btn_skip);
        ed_path=(EditText) findViewById(R.id.ed_path);
        tv_browse=(TextView) findViewById(R.id.tv_browse);
    }

    public void setActionBar() {
        //enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        // The back button and title are part of R.layout.actionbar, so they can be found only
        // after setCustomView has inflated it.
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_common = (TextView) findViewById(R.id.action_bar_title);

        if(from_page.equals("1"))
        {
            tv_common.setText(R.string.update_profile);
        }
        else
        {
           tv_common.setText(getResources().getString(R.string.register));
        }

        // The font is loaded from the app's assets each time the bar is set up.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        tv_common.setTypeface(font);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
