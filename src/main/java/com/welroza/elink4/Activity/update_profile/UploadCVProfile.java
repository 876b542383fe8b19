/*
 * Lets the user pick a PDF or Word CV through the system file picker and leaves it for the final
 * update screen. The bytes go into the shared Cache under "cv", and "pdf" or "doc" goes into
 * "RegPref" under File_type, the key UpdatePage1Profile sends as the CV's type. Skip stores ""
 * under "cv", so the later step sends no CV. Next and Skip both open TakePhotoProfile without
 * closing this screen, so Back returns here. onActivityResult does the reading, with getBytes
 * pulling the stream into memory and getRealPathFromURI resolving a path used only for a logged
 * size.
 */
package com.welroza.elink4.Activity.update_profile;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;

import com.welroza.elink4.Activity.Cache;
import com.welroza.elink4.R;
import com.welroza.elink4.Utilities.DataProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UploadCVProfile extends AppCompatActivity {

    private Button btn_next, btn_skip;
    private EditText ed_path;
    private TextView tv_browse;
    /**
     * Request code that links the picker's answer to its case in onActivityResult.
     */
    private static final int PICKFILE_RESULT_CODE = 1;
    private  String file_type = "";
    SharedPreferences sharedReg;
    /**
     * Key shared with UpdatePage1Profile, which reads "File_type" from the same "RegPref"
     * preferences.
     */
    public static final String File_type = "File_type";
    DataProcessor dataProcessor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // We need to call our super to have it do what it needs
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_cv);
        setActionBar(); // Enable custom actionbar and jump arrow
        initViews();
        dataProcessor = new DataProcessor(getApplicationContext());

        btn_next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Next does not check whether a file was picked; the final screen uses whatever
                // "cv" holds at that time.
                Intent intent = new Intent(UploadCVProfile.this, TakePhotoProfile.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        tv_browse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // PDF and Word files: a type pattern that matches both, narrowed by the extra.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "application/msword"});
                // Pickers may ignore the MIME extra, so onActivityResult checks the type again.
                startActivityForResult(intent, PICKFILE_RESULT_CODE);
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty string, not removal, marks "no CV": UpdatePage1Profile tests for "" and
                // then sends an empty cv_base64.
                Cache.getInstance().getLru().put("cv", "");
                Intent i = new Intent(UploadCVProfile.this, TakePhotoProfile.class);
                startActivity(i);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            case PICKFILE_RESULT_CODE:
                if(resultCode==RESULT_OK){
                    String FilePath = data.getData().getPath();
                    String mime_type = getContentResolver().getType(data.getData());
                    // The MIME type the provider names comes first, as a document provider's Uri
                    // may carry no extension. Otherwise the type comes from the Uri path text.
                    // ".pdf" is checked first, and a ".docx" path contains ".doc", so it is stored
                    // as "doc".
                    if ("application/pdf".equals(mime_type) || "application/msword".equals(mime_type) || FilePath.contains(".pdf") || FilePath.contains(".doc")){ //Only allow this file type for upload.
                        if ("application/pdf".equals(mime_type)){
                            file_type = "pdf";
                        }else if ("application/msword".equals(mime_type)){
                            file_type = "doc";
                        }else if (FilePath.contains(".pdf")){
                            file_type = "pdf";
                        }else if (FilePath.contains(".doc")){
                            file_type = "doc";
                        }
                        // The type is saved before the file is read, so it is stored even when the
                        // read then fails. commit writes it synchronously.
                        sharedReg = getSharedPreferences("RegPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedReg.edit();
                        editor.putString(File_type, file_type);
                        editor.commit();
                        ed_path.setText(FilePath);
                        Uri file_Uri = data.getData();
                        InputStream iStream = null;
                        byte[] inputData1 = null;
                        // Used only for the log. When the Uri resolves to no real file,
                        // File.length() returns 0, so a 0 here does not mean an empty file.
                        long fileLength = new File(getRealPathFromURI(file_Uri)).length();
                        Log.e("file_length", "=" + fileLength);
                        try {
                            iStream =   getContentResolver().openInputStream(file_Uri);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }

                        try {
                            // iStream is null when opening failed; inputData1 then stays null, and
                            // the else branch below handles it.
                            inputData1 = iStream != null ? getBytes(iStream) : null;
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }

                        // A file that cannot be opened or read is not kept: the user is told, and
                        // "cv" holds "" (no CV) rather than the previous pick.
                        if (inputData1!=null){
                            Cache.getInstance().getLru().put("cv", inputData1);
                        }else {
                            Cache.getInstance().getLru().put("cv", "");
                            Toast.makeText(this, getResources().getString(R.string.something_went_wrong_try_again), Toast.LENGTH_SHORT).show();
                        }

                        Log.e("file_length", "=" + (inputData1 != null ? Base64.encodeToString(inputData1, Base64.DEFAULT) : null));
                    }else { //NOT valid!
                        // Also reached for a .docx whose provider reports its Office Open XML type
                        // and whose path has no ".doc". Nothing is stored then, and "cv" keeps its
                        // earlier value.
                        Toast.makeText(this, getResources().getString(R.string.only_pdf_doc), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Reads the whole file in 11 KiB chunks and returns it as one line of Base64 (NO_WRAP), unlike
     * the wrapped DEFAULT encoding that the update screen uses.
     */
    public static String convertFileToByteArray(File f)
    {
        byte[] byteArray = null;
        try
        {
            InputStream inputStream = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024*11];
            int bytesRead =0;

            while ((bytesRead = inputStream.read(b)) != -1)
            {
                // Only bytesRead bytes are written, since the last read usually fills only part of
                // the buffer.
                bos.write(b, 0, bytesRead);
            }
            inputStream.close();

            byteArray = bos.toByteArray();
            Log.e("Byte array", ">" + byteArray);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * Reads the stream to its end into memory, then closes it, also when reading fails.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        // The buffer grows as needed, so the whole file must fit in memory: a 2 MB CV takes about
        // 2 MB here before it is cached.
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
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

    // Resolves the file path behind a Uri, falling back to the Uri's own path
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor =   getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // DATA is the MediaStore column that holds a file path. getColumnIndex gives -1 when
            // the provider lacks that column, and an empty cursor makes moveToFirst false; both
            // cases fall back to the Uri's own path.
            int column_index = cursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = null;
            if (cursor.moveToFirst() && column_index >= 0) {
                result = cursor.getString(column_index);
            }
            cursor.close();
            return result != null ? result : contentUri.getPath();
        }
    }

    /**
     * Must run after setContentView, which onCreate calls first.
     */
    private void initViews() {
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        ed_path = (EditText) findViewById(R.id.ed_path);
        tv_browse = (TextView) findViewById(R.id.tv_browse);
    }

    /**
     * Sets the same custom bar as the update screen; the title and back button exist only after
     * setCustomView.
     */
    public void setActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayOptions(getSupportActionBar().DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar);

        Button backbtn = (Button) findViewById(R.id.btn_back);
        TextView action_title = (TextView) findViewById(R.id.action_bar_title);
        action_title.setText(R.string.update_profile);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        action_title.setTypeface(tf);

        backbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UploadCVProfile.this.onBackPressed();
            }
        });
    }
}
