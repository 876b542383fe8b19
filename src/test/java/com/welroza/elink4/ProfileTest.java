/*
 * Drives the profile screens through Robolectric: opening a profile from the home page, editing it
 * across the form, CV and photo steps, and saving the CV to Downloads. Most tests log in a user by
 * id, role and MPIN. They then walk from page to page by clicking views and taking the activity
 * each click started. Finally they check the shown text, toasts, notifications, and what lands in
 * the shared Cache and the RegPref preferences. The chosen files travel between steps in Cache
 * under "cv" and "image", so checks on those entries read values left by earlier steps.
 */
package com.welroza.elink4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.welroza.elink4.Activity.Cache;
import com.welroza.elink4.Activity.HomePage;
import com.welroza.elink4.Activity.ProfilePage;
import com.welroza.elink4.Activity.TakePhoto;
import com.welroza.elink4.Activity.UploadCV;
import com.welroza.elink4.Activity.update_profile.TakePhotoProfile;
import com.welroza.elink4.Activity.update_profile.UpdatePage1Profile;
import com.welroza.elink4.Activity.update_profile.UpdateProfilePage;
import com.welroza.elink4.Activity.update_profile.UploadCVProfile;
import com.welroza.elink4.Utilities.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * Taps the home page's profile button and casts the activity that tap started; the cast fails
     * if the button opens any other screen.
     */
    private static ProfilePage openProfile(HomePage home) {
        click(home, R.id.btn_profile);
        return (ProfilePage) next(home);
    }

    /** Taps "download" and reads back the file saved in Downloads. */
    private static byte[] download(ProfilePage page, String name) throws Exception {
        click(page, R.id.tx_download);
        // Reads the file named after the user from the public Downloads folder; the read throws if
        // the tap saved nothing under that name, which fails the test.
        return Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).toPath());
    }

    /**
     * Answers the file picker that the page started as a device would, with a content Uri. With no
     * bytes, the file is one its provider can no longer open.
     */
    private static void pickFile(Activity page, String name, byte[] bytes) {
        click(page, R.id.tv_browse);
        // Takes the activity that the browse tap started for a result, so the test can answer it
        // in place of a picker app.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The picker is asked for PDF and Word files: a valid type, narrowed by the extra.
        assertEquals("*/*", chooser.getType());
        assertArrayEquals(new String[]{"application/pdf", "application/msword"}, chooser.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The Uri names the document only by the given string, so the page must read the bytes
        // through the resolver rather than from a path.
        Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/" + name);
        // Each open of the Uri yields a fresh stream over the same bytes; with null bytes the
        // supplier yields null, which the CV steps are expected to report as a failure.
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(uri, () -> bytes == null ? null : new ByteArrayInputStream(bytes));
        // Delivers RESULT_OK with the Uri as data, as a picker app does once a file is chosen.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void profileShowsEachRoleAndSavesTheCvToDownloads() throws Exception {
        // User 101 with role 1 is expected below to show as a Job Seeker, with full details and a
        // downloadable CV.
        loggedIn("101", "1", "1234");
        ProfilePage page = openProfile(open(HomePage.class));
        // The profile fills in after the page opens, so the test waits for the name before reading
        // the other fields.
        waitFor(() -> text(page, R.id.tx_fullname).equals("Anil Kumar"));
        assertEquals("Electrician", text(page, R.id.tx_occupation));
        assertEquals("+919876543210", text(page, R.id.tx_mob_no));
        assertEquals("Thiruvananthapuram Corporation", text(page, R.id.tx_localbody));
        // The wage is shown as the amount and the wage type joined by " / ", as in 900 and Per
        // Day.
        assertEquals("900 / Per Day", text(page, R.id.tx_wage));
        assertEquals("Job Seeker", text(page, R.id.tx_user_role));

        byte[] cv = download(page, "Anil Kumar.pdf");
        // Only the first eight bytes are checked, as the PDF header.
        assertEquals("%PDF-1.4", new String(cv, 0, 8, "US-ASCII"));
        assertEquals(page.getString(R.string.profile_saved_to_downloads), ShadowToast.getTextOfLatestToast());
        // The save is reported twice, by a toast and by a notification with the same text; the
        // first active notification is expected to be the save's.
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(page.getString(R.string.profile_saved_to_downloads),
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());

        // A provider gets the short view: no details, no edit, no CV.
        loggedIn("102", "2", "5678");
        ProfilePage provider = openProfile(open(HomePage.class));
        waitFor(() -> text(provider, R.id.tx_fullname).equals("Meera Nair"));
        // Role 2 is expected to show as Job Provider.
        assertEquals("Job Provider", text(provider, R.id.tx_user_role));
        assertEquals(View.GONE, provider.findViewById(R.id.ll_details).getVisibility());
        assertEquals(View.GONE, provider.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, provider.findViewById(R.id.tx_download).getVisibility());
    }

    @Test
    public void editProfileWithPickersCvAndCameraPhoto() throws Exception {
        // User 104 starts with age 24, Aluva Municipality and female checked; the test changes the
        // address and job fields and then checks that the profile shows the new values.
        loggedIn("104", "1", "1357");
        ProfilePage profile = openProfile(open(HomePage.class));
        waitFor(() -> text(profile, R.id.tx_fullname).equals("Lakshmi Devi"));
        click(profile, R.id.iv_edit);
        UpdateProfilePage edit = (UpdateProfilePage) next(profile);
        waitFor(() -> text(edit, R.id.ed_age).equals("24"));
        assertEquals("Aluva Municipality", text(edit, R.id.ed_local_body));
        assertTrue(((RadioButton) edit.findViewById(R.id.radioFemale)).isChecked());

        type(edit, R.id.ed_age, "25");
        pick(edit, R.id.ed_state, "Kerala");
        pick(edit, R.id.ed_district, "Kollam");
        // After the new state and district, next is expected to be refused with a toast until a
        // local body type is picked.
        click(edit, R.id.btn_next);
        assertEquals(edit.getString(R.string.enter_local_body_type), ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.ed_local_body_type, "Corporation");
        pick(edit, R.id.ed_local_body, "Kollam Corporation");
        type(edit, R.id.ed_address, "Sea View, Beach Road, Kollam");
        click(edit, R.id.btn_next);
        // The second next, with every address field filled, reveals the job section.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_job).getVisibility());

        pick(edit, R.id.ed_job_role, "Plumber");
        pick(edit, R.id.ed_wage_type, "Per Day");
        type(edit, R.id.ed_expected_wage, "800");
        // Skills are emptied to check that create-profile refuses an empty value with a toast.
        type(edit, R.id.ed_skills, "");
        click(edit, R.id.btn_create_profile);
        assertEquals(edit.getString(R.string.enter_skills), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.ed_skills, "Pipe fitting");
        // Ticking the box before the terms are read is refused; the terms dialog is then opened
        // and closed with OK before create-profile is pressed again.
        click(edit, R.id.btn_check);
        assertEquals(edit.getString(R.string.read_terms_conditions), ShadowToast.getTextOfLatestToast());
        click(edit, R.id.tx_terms);
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms text fills in after the dialog opens, so the test waits for its opening words.
        waitFor(() -> ((TextView) terms.findViewById(R.id.tx_error_msg)).getText().toString().startsWith("By creating a profile"));
        // performClick returns true only when the OK button has a click listener, so this also
        // checks that the button is wired.
        assertTrue(terms.findViewById(R.id.btn_ok).performClick());
        click(edit, R.id.btn_create_profile);

        UploadCVProfile cvStep = (UploadCVProfile) next(edit);
        // These bytes are what the profile must later serve back from Downloads, compared byte for
        // byte at the end.
        byte[] pdf = "%PDF-1.4 Lakshmi Devi, painter and plumber".getBytes("UTF-8");
        pickFile(cvStep, "cv.pdf", pdf);
        click(cvStep, R.id.btn_next);

        // The first tap asks for the camera; once allowed, the camera app opens and hands back a Bitmap.
        TakePhotoProfile photo = (TakePhotoProfile) next(cvStep);
        click(photo, R.id.btn_take_photo);
        // The first tap requests the CAMERA permission instead of opening the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(photo).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The test grants the permission itself and then calls onRequestPermissionsResult with the
        // same request code, standing in for the system dialog's answer.
        photo.onRequestPermissionsResult(shadowOf(photo).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a small Bitmap under the "data" extra, the thumbnail form
        // ACTION_IMAGE_CAPTURE returns.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));

        // Earlier toasts are cleared, so the one read next is the update's answer.
        ShadowToast.reset();
        Activity send = next(photo);
        // The edit path sends from_page "1", while the UploadCV start in the last test carries
        // "0".
        assertEquals("1", send.getIntent().getStringExtra("from_page"));
        assertEquals("Profile updated successfully", waitForToast());
        ProfilePage again = openProfile((HomePage) next(send));
        waitFor(() -> text(again, R.id.tx_district).equals("Kollam"));
        assertEquals("Kollam Corporation", text(again, R.id.tx_localbody));
        assertEquals("Sea View, Beach Road, Kollam", text(again, R.id.tx_address));
        assertEquals("Plumber", text(again, R.id.tx_occupation));
        assertEquals("Pipe fitting", text(again, R.id.tx_skills));
        assertEquals("800 / Per Day", text(again, R.id.tx_wage));
        // The downloaded CV must equal the picked bytes, so the new CV replaced the saved one.
        assertArrayEquals(pdf, download(again, "Lakshmi Devi.pdf"));
    }

    /**
     * A documents provider as on a device: its Uris carry an id and no file name, it names the
     * type itself, and its row has no file path.
     */
    public static class Documents extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every Uri is typed as PDF, whatever its id.
         */
        @Override public String getType(Uri uri) { return "application/pdf"; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // One DATA column holding null, so looking up a file path for the Uri finds none and
            // the stream has to be read instead.
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            row.addRow(new Object[]{null});
            return row;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void bothCvStepsTakeAProvidersPdfAndTellWhenAFileCannotBeOpened() throws Exception {
        // Registers Documents under the same authority that pickFile builds its Uris with, so type
        // and row lookups on those Uris reach it.
        Robolectric.setupContentProvider(Documents.class, "com.android.providers.downloads.documents");
        byte[] pdf = "%PDF-1.4 a CV".getBytes("UTF-8");
        // The same checks run on the profile CV step and on the registration CV step, the latter
        // started with from_page "0".
        for (Activity cvStep : new Activity[]{open(UploadCVProfile.class), open(UploadCV.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadCV.class).putExtra("from_page", "0"))}) {
            // Toasts from the previous pass are cleared, so the failure toast read next belongs to
            // this pass.
            ShadowToast.reset();
            // Null bytes make the Uri unopenable; the step is expected to toast and to store an
            // empty string as "cv".
            pickFile(cvStep, "1234", null);
            assertEquals(cvStep.getString(R.string.something_went_wrong_try_again), ShadowToast.getTextOfLatestToast());
            assertEquals("", Cache.getInstance().getLru().get("cv"));
            // The id has no extension, so the expected "pdf" type is not taken from the name.
            pickFile(cvStep, "1235", pdf);
            assertArrayEquals(pdf, (byte[]) Cache.getInstance().getLru().get("cv"));
            assertEquals("pdf", cvStep.getSharedPreferences("RegPref", Context.MODE_PRIVATE).getString("File_type", ""));
        }
    }

    @Test
    public void quickTypingInAPickerSearchListsEachRowOnce() {
        // User 103 with role 3, whose saved local body is Kollam Corporation.
        loggedIn("103", "3", "2468");
        UpdateProfilePage edit = open(UpdateProfilePage.class);
        waitFor(() -> text(edit, R.id.ed_local_body).equals("Kollam Corporation"));
        // A one-slot array lets the lambda listener increment the count.
        int[] answered = {0};
        // Counts every request that the app's Volley queue finishes, whatever its result.
        RequestQueue.RequestFinishedListener<Object> counter = request -> answered[0]++;
        Utils.requestQueue(edit).addRequestFinishedListener(counter);
        click(edit, R.id.ed_local_body);
        Dialog popup = ShadowDialog.getLatestDialog();
        // Three lists are asked for before the first answer: the whole one, "K" and "Ko".
        ((TextView) popup.findViewById(R.id.auto_country)).setText("K");
        ((TextView) popup.findViewById(R.id.auto_country)).setText("Ko");
        // Waiting for all three answers means any late answer has arrived before the row count is
        // read.
        waitFor(() -> answered[0] == 3);
        // Removed so later requests on the queue do not touch the counter.
        Utils.requestQueue(edit).removeRequestFinishedListener(counter);
        // One row means the list for "Ko" is shown alone, with no rows added from the two earlier
        // answers.
        assertEquals(1, ((RecyclerView) popup.findViewById(R.id.recycler_country)).getAdapter().getItemCount());
    }

    @Test
    public void skippingCvAndPhotoKeepsTheSavedCv() throws Exception {
        // The same user as in the first test, whose profile already has a CV.
        loggedIn("101", "1", "1234");
        UpdateProfilePage edit = open(UpdateProfilePage.class);
        waitFor(() -> text(edit, R.id.ed_age).equals("29"));
        // Next and create-profile are pressed with the loaded values unchanged.
        click(edit, R.id.btn_next);
        click(edit, R.id.btn_create_profile);
        UploadCVProfile cvStep = (UploadCVProfile) next(edit);
        // Both steps are skipped, and the update is still expected to be sent, leaving the stored
        // CV and occupation as they were.
        click(cvStep, R.id.btn_skip);
        TakePhotoProfile photo = (TakePhotoProfile) next(cvStep);
        click(photo, R.id.btn_skip);
        Activity send = next(photo);
        assertEquals("Profile updated successfully", waitForToast());
        ProfilePage again = openProfile((HomePage) next(send));
        waitFor(() -> text(again, R.id.tx_fullname).equals("Anil Kumar"));
        assertEquals("Electrician", text(again, R.id.tx_occupation));
        assertEquals("%PDF-1.4", new String(download(again, "Anil Kumar.pdf"), 0, 8, "US-ASCII"));
    }

    @Test
    public void cvStepHandsTheFileAndFromPageToThePhotoStep() throws Exception {
        // Started directly with from_page "0", without logging in.
        UploadCV cvStep = open(UploadCV.class, new Intent(RuntimeEnvironment.getApplication(), UploadCV.class)
                .putExtra("from_page", "0"));
        byte[] doc = "a Word CV".getBytes("UTF-8");
        pickFile(cvStep, "cv.doc", doc);
        // The path shown ends with the document id from the Uri.
        assertTrue(text(cvStep, R.id.ed_path).endsWith("cv.doc"));
        click(cvStep, R.id.btn_next);

        TakePhoto photo = (TakePhoto) next(cvStep);
        click(photo, R.id.btn_skip);
        // Skipping the photo is expected to start UpdatePage1Profile directly, with the from_page
        // value passed along.
        Intent send = shadowOf(photo).getNextStartedActivity();
        assertEquals(UpdatePage1Profile.class.getName(), send.getComponent().getClassName());
        assertEquals("0", send.getStringExtra("from_page"));
        // The CV bytes stay in Cache under "cv", "image" holds an empty string because no photo
        // was taken, and the type "doc" is saved in RegPref.
        assertArrayEquals(doc, (byte[]) Cache.getInstance().getLru().get("cv"));
        assertEquals("", Cache.getInstance().getLru().get("image"));
        assertEquals("doc", photo.getSharedPreferences("RegPref", Context.MODE_PRIVATE).getString("File_type", ""));
    }
}
