/*
 * Tests the job provider's screens as user 102 with role 2: the candidate search filter and its
 * results, with the location taken live or from the map, the provider's own jobs with their
 * applicants, and how the filters and the picker behave. openCandidateFilter turns GPS on, opens
 * the filter from HomePage and feeds it one fix of 10.0, 76.3. It also sets the gps field, which
 * later assertions in the same test read. list waits until the server's rows arrive, and ok taps
 * OK and returns any intent that was started. Expected counts and texts are the stub server's
 * data.
 */
package com.welroza.elink4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;

import com.karumi.dexter.DexterActivity;
import com.welroza.elink4.Activity.CandidateFilter;
import com.welroza.elink4.Activity.HomePage;
import com.welroza.elink4.Activity.JobFilter;
import com.welroza.elink4.Activity.SearchCandidatePage;
import com.welroza.elink4.Utilities.DataProcessor;
import com.welroza.elink4.Utilities.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JobProviderTest extends AppTest {
    /**
     * Only openCandidateFilter sets this field, so it stays null in tests that do not call it.
     */
    private LocationManager gps;

    /** Provider Meera opens the candidate search from HomePage, with location allowed and on. */
    private ActivityController<? extends Activity> openCandidateFilter() {
        loggedIn("102", "2", "5678");
        gps = gpsOn();
        Activity home = open(HomePage.class);
        click(home, R.id.btn_search_candidate);
        ActivityController<? extends Activity> filter = nextController(home);
        // The looper is idled before the fix is simulated so that work the filter posted on
        // opening, such as registering for location, runs first; the second idle delivers the fix.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(gps).simulateLocation(fix(10.0, 76.3));
        shadowOf(Looper.getMainLooper()).idle();
        return filter;
    }

    /** The rows the list shows once the server has answered. */
    private static RecyclerView list(Activity page) {
        RecyclerView list = page.findViewById(R.id.rv_my_jobs);
        // The wait is for at least one row, so it would time out on an empty result; the search
        // with no match waits on tx_no_data instead.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** OK on the filter: the intent it started (null if none). */
    private static Intent ok(Activity filter) {
        click(filter, R.id.tx_ok);
        // getNextStartedActivity consumes the intent, so a later call to ok sees only the intents
        // started by that later tap.
        return shadowOf(filter).getNextStartedActivity();
    }

    @Test
    public void candidateSearchSendsFiltersAndLiveLocation() {
        Activity filter = openCandidateFilter().get();
        type(filter, R.id.ed_age_from, "20");
        // With only the lower age filled, OK starts nothing and a toast asks for the upper age.
        assertNull(ok(filter));
        assertEquals(filter.getString(R.string.pls_enter_age_to), ShadowToast.getTextOfLatestToast());

        pick(filter, R.id.ed_district, "Ernakulam");
        type(filter, R.id.ed_age_to, "30");
        filter.findViewById(R.id.radioFemale).performClick();
        Intent sent = ok(filter);
        // The picked district travels as its ID from the stub server's list, and the live fix's
        // coordinates travel as strings.
        assertEquals("7", sent.getStringExtra("district_id"));
        assertEquals("10.0", sent.getStringExtra("latitude"));
        assertEquals("76.3", sent.getStringExtra("longitude"));
        RecyclerView found = list(open(SearchCandidatePage.class, sent));
        assertEquals(1, found.getAdapter().getItemCount());
        // One text view holds the name, occupation, place and phone number, separated by newlines.
        assertEquals("Lakshmi Devi\nPainter\nAluva Municipality, Ernakulam\n+919600011122", text(row(found, 0), R.id.tx_name));

        // The filter screen stays open after OK, so new ages and a second OK send a new search; no
        // candidate in the stub data is aged 50 to 60.
        type(filter, R.id.ed_age_from, "50");
        type(filter, R.id.ed_age_to, "60");
        Activity none = open(SearchCandidatePage.class, ok(filter));
        waitFor(() -> none.findViewById(R.id.tx_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No candidates found", text(none, R.id.tx_no_data));
    }

    @Test
    public void deniedLocationClosesTheLocationDialog() {
        loggedIn("102", "2", "5678");
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is denied and a rationale is set to be shown, so the request goes through
        // the permission flow instead of being granted at once as in AppTest.startServer.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Activity home = open(HomePage.class);
        click(home, R.id.btn_search_candidate);
        next(home);
        Dialog fetching = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission library asks from an activity of its own; the test builds it from the
        // app's next started intent and answers its last request as denied.
        Activity ask = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The location dialog captured when the filter opened must close once permission is
        // refused.
        assertFalse(fetching.isShowing());
    }

    @Test
    public void filtersOpenFirstInAProcessThatTheSystemRestarted() throws Exception {
        loggedIn("102", "2", "5678");
        // DataProcessor's static context is cleared through reflection before each filter opens,
        // which puts it in the state of a restarted process where the filter is the first screen;
        // the test passes if neither screen throws while opening.
        Field context = DataProcessor.class.getDeclaredField("context");
        context.setAccessible(true);
        for (Class<? extends Activity> filter : Arrays.asList(CandidateFilter.class, JobFilter.class)) {
            context.set(null, null);   // no screen of the new process has made a DataProcessor yet
            open(filter);
        }
    }

    private static long networkDispatchers() {
        // Counts the live Volley NetworkDispatcher threads in the JVM; starting another
        // RequestQueue would add threads and change this count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void pickerShowsOneListWhenTheUserTypesFast() {
        Activity filter = openCandidateFilter().get();
        int[] answered = {0};
        // Counts finished requests so that the test can wait for each server answer.
        RequestQueue.RequestEventListener counter = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered[0]++;
            }
        };
        Utils.requestQueue(filter).addRequestEventListener(counter);
        click(filter, R.id.ed_job_role);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_country);
        // Opening the role picker makes one request; the count of rows it fills is kept for
        // comparison.
        waitFor(() -> answered[0] == 1);
        int roles = rows.getAdapter().getItemCount();
        long dispatchers = networkDispatchers();
        EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.auto_country);
        search.setText("C");
        search.setText("Ca");
        // Two text changes bring the total to three finished requests; afterwards the list holds
        // as many rows as before the typing, so the answers did not add one list to another.
        waitFor(() -> answered[0] == 3);
        // The listener is removed so it does not stay attached to the queue after the test.
        Utils.requestQueue(filter).removeRequestEventListener(counter);
        assertEquals(roles, rows.getAdapter().getItemCount());
        // Each request went through the queue that was already running.
        assertEquals(dispatchers, networkDispatchers());
    }

    @Test
    public void candidateSearchTakesMapPointThenCurrentLocationAndBackListsAll() {
        ActivityController<? extends Activity> controller = openCandidateFilter();
        Activity filter = controller.get();
        filter.findViewById(R.id.radioFromMap).performClick();
        click(filter, R.id.tx_get_gps);
        Activity map = next(filter);
        type(map, R.id.ed_latitude, "8.5");
        type(map, R.id.ed_longitude, "76.9");
        click(map, R.id.btn_ok);
        assertTrue(map.isFinishing());
        // Returning from the map pauses and resumes the filter; afterwards it must hold exactly
        // one GPS listener, not one more after each resume.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // With the map option chosen, OK sends the map's latitude.
        assertEquals("8.5", ok(filter).getStringExtra("latitude"));

        filter.findViewById(R.id.radiocurrentLocation).performClick();
        // Switching back to the current location sends the live fix again.
        assertEquals("10.0", ok(filter).getStringExtra("latitude"));

        // Back finishes the filter and opens the candidate list with no filters, which holds all
        // three candidates.
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
        RecyclerView all = list(next(filter));
        assertEquals(3, all.getAdapter().getItemCount());
        assertTrue(text(row(all, 0), R.id.tx_name).startsWith("Lakshmi Devi\n"));
    }

    @Test
    public void myJobsShowApplicantsWithCvDialAndDelete() throws Exception {
        loggedIn("102", "2", "5678");
        Activity home = open(HomePage.class);
        click(home, R.id.btn_my_jobs);
        ActivityController<? extends Activity> myJobs = nextController(home);
        RecyclerView jobs = list(myJobs.get());
        // The provider has nine jobs; the second one has no wage, shown as "-", and no applicants.
        assertEquals(9, jobs.getAdapter().getItemCount());
        assertEquals("Painter\n-\nKalamassery Grama Panchayat, Ernakulam\n0 applied", text(row(jobs, 1), R.id.tx_name));
        View job201 = row(jobs, 8);
        assertEquals("Electrician\n950 / Per Day\nKochi Corporation, Ernakulam\n2 applied", text(job201, R.id.tx_name));
        assertTrue(job201.findViewById(R.id.rl).performClick());
        // peek leaves the intent in place so that next can build the applicants screen from it.
        Intent open = shadowOf(myJobs.get()).peekNextStartedActivity();
        assertEquals("201", open.getStringExtra("JOB_ID"));
        assertEquals("102", open.getStringExtra("USER_ID"));

        Activity applied = next(myJobs.get());
        RecyclerView applicants = list(applied);
        assertEquals(2, applicants.getAdapter().getItemCount());
        View anil = row(applicants, 0);
        assertEquals("Anil Kumar", text(anil, R.id.tx_seeker_name));
        assertEquals("+919876543210", text(anil, R.id.tx_contact_no));

        assertTrue(anil.findViewById(R.id.tx_view).performClick());
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Electrician", text(popup, R.id.tx_occupation_name));
        assertEquals("Rs. 900 / Per Day", text(popup, R.id.tx_wage));
        assertTrue(popup.findViewById(R.id.tx_download).performClick());
        File cv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Anil Kumar.pdf");
        // The download writes a PDF named after the applicant to the public Downloads folder;
        // ISO-8859-1 maps each byte to one character, so the check on the first bytes needs no
        // text decoding.
        assertTrue(new String(Files.readAllBytes(cv.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(applied.getString(R.string.profile_saved_to_downloads), ShadowToast.getTextOfLatestToast());

        assertTrue(row(applicants, 1).findViewById(R.id.tx_view).performClick());
        // The second applicant's profile popup hides the download link.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tx_download).getVisibility());

        assertTrue(anil.findViewById(R.id.tx_connect).performClick());
        Intent dial = shadowOf(applied).getNextStartedActivity();
        // Connect opens the dialer with the applicant's number, and does not place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919876543210", dial.getDataString());

        assertTrue(anil.findViewById(R.id.iv_delete).performClick());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the delete removes the applicant on the server; the list shrinks to the
        // remaining one, and a toast confirms it.
        assertTrue(ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        waitFor(() -> applicants.getAdapter().getItemCount() == 1);
        assertEquals("Candidate removed from the list", ShadowToast.getTextOfLatestToast());
        assertEquals("Lakshmi Devi", text(row(applicants, 0), R.id.tx_seeker_name));

        applied.finish();
        // After the applicants screen closes, a pause and resume of My Jobs reloads the list, and
        // the job's count drops from two applied to one.
        myJobs.pause().resume();
        waitFor(() -> text(row(jobs, 8), R.id.tx_name).endsWith("\n1 applied"));
    }
}
