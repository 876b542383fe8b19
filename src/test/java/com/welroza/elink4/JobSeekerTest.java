/*
 * Tests the job seeker's screens as user 101: the paged job search, keyword searches from two
 * boxes, job details, sending interest, and the job filter with its pickers, wage checks and
 * location taken from the device or the map. searchJobs logs in, opens the search from HomePage
 * and waits for the first page of five rows. Later pages come when the list is scrolled to its
 * end, which appends the next page's rows. Places shadows Geocoder only in the test that names it
 * in @Config, and answers from a static map keyed by latitude and longitude. Counts and texts are
 * the stub server's data.
 */
package com.welroza.elink4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welroza.elink4.Activity.HomePage;
import com.welroza.elink4.Activity.JobFilter;
import com.welroza.elink4.Activity.MapsPage;
import com.welroza.elink4.Activity.SearchJobsPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job seeker: search, page, details, interest, filter and location (Anil, user 101). */
public class JobSeekerTest extends AppTest {

    /** HomePage's "search jobs" as Anil: the first page, nearest first from his stored place. */
    private static SearchJobsPage searchJobs() {
        loggedIn("101", "1", "1234");
        HomePage home = open(HomePage.class);
        click(home, R.id.btn_search_jobs);
        SearchJobsPage page = (SearchJobsPage) next(home);
        // Each page holds five jobs, so the first page is ready when five rows show.
        waitFor(() -> rows(page) == 5);
        return page;
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.rv_my_jobs);
    }

    private static int rows(Activity page) {
        // getAdapter is called without a null check, so the list must have its adapter before
        // waitFor first polls this.
        return list(page).getAdapter().getItemCount();
    }
    private static View card(Activity page, int position) {
        return row(list(page), position);
    }

    /** Taps a shown view in a card or dialog. */
    private static void click(View parent, int id) {
        // Unlike AppTest.click, which takes an activity, this one also asserts the view is
        // visible, so a hidden control fails here instead of being clicked.
        View v = parent.findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertTrue(v.performClick());
    }

    /** Searches with the action bar's box and the keyboard's search key. */
    private static void search(SearchJobsPage page, String keyword) {
        EditText bar = page.findViewById(R.id.ed_search);
        bar.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH stands for pressing the keyboard's search
        // key.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Scrolls the list to its end; the next page is fetched and appended. */
    private static void scrollToEnd(Activity page, int expectedRows) {
        // A 100000-pixel scroll passes the end of any list here, which triggers the fetch of the
        // next page.
        list(page).scrollBy(0, 100000);
        waitFor(() -> rows(page) == expectedRows);
    }
    @Test
    public void searchJobsListsPagesSearchesAndShowsDetails() {
        SearchJobsPage page = searchJobs();
        View first = card(page, 0);
        assertEquals("Driver", text(first, R.id.tx_occupation));
        // Jobs come nearest first, and this one is at the user's stored place, hence a distance of
        // 0.
        assertEquals("0.0 KM", text(first, R.id.tx_distance));
        assertEquals("18000 / Per Month", text(first, R.id.tx_wage_type));
        assertEquals("Heavy vehicle licence", text(first, R.id.tx_skill));
        assertEquals("01-07-2024", text(first, R.id.tx_datetime));
        assertEquals("Thiruvananthapuram Corporation, Thiruvananthapuram, Kerala, India", text(first, R.id.tx_location));
        assertEquals("+919812345678", text(first, R.id.tx_contact_no));
        // 12 open jobs of others: pages 2 and 3 come on scrolling
        scrollToEnd(page, 10);
        scrollToEnd(page, 12);

        // the action bar's box, the list scrolled back up while it loads: one job, with a typed
        // role, whose details show that role
        search(page, "weld");
        // The wait is for exactly one row, so the scroll made during loading must leave no page of
        // the old results behind.
        list(page).scrollBy(0, -100000);
        waitFor(() -> rows(page) == 1);
        assertEquals("Welder", text(card(page, 0), R.id.tx_occupation));
        assertTrue(card(page, 0).performClick());
        assertEquals("Welder", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tx_occupation_name));

        // a job with no skill and wage, then in its place one with them but with no dates
        search(page, "painter");
        waitFor(() -> rows(page) == 1);
        // The painter job has no skill, so its skill line is hidden; the brick job that replaces
        // it shows both skill and wage.
        assertEquals(View.GONE, card(page, 0).findViewById(R.id.tx_skill).getVisibility());
        search(page, "brick");
        waitFor(() -> rows(page) == 1);
        assertEquals(View.VISIBLE, card(page, 0).findViewById(R.id.tx_skill).getVisibility());
        assertEquals(View.VISIBLE, card(page, 0).findViewById(R.id.tx_wage_type).getVisibility());
        // A job with no dates shows "-" on its card and in its details.
        assertEquals("-", text(card(page, 0), R.id.tx_datetime));
        assertTrue(card(page, 0).performClick());
        assertEquals("-", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tx_datetime));

        // the box under the title; emptied, all jobs again from page 1, and paging again
        type(page, R.id.ed_job_role_search2, "wiring");
        // The second search box runs through the search icon rather than the keyboard; "wiring"
        // matches three jobs.
        click(page, R.id.iv_search);
        waitFor(() -> rows(page) == 3);
        type(page, R.id.ed_job_role_search2, "");
        click(page, R.id.iv_search);
        // An empty keyword returns all jobs from page one, and scrolling pages again from there.
        waitFor(() -> rows(page) == 5);
        scrollToEnd(page, 10);
    }

    @Test
    public void interestIsSentOnceAndRefusedTheSecondTime() {
        SearchJobsPage page = searchJobs();
        // A second screen loaded before the interest is sent still shows the button; tapping it
        // there reaches the server, which refuses the repeat.
        SearchJobsPage before = searchJobs();
        click(card(page, 0), R.id.tx_view);
        assertEquals("Your interest has been sent to the job provider", waitForToast());
        // After a successful send, the button is hidden on the card that sent it.
        assertEquals(View.GONE, card(page, 0).findViewById(R.id.tx_view).getVisibility());
        ShadowToast.reset();
        click(card(before, 0), R.id.tx_view);   // a list loaded before the interest was sent
        assertEquals("You have already shown interest in this job", waitForToast());
    }

    @Test
    public void filterPicksChecksWagesAndListsMatchingJobs() {
        SearchJobsPage page = searchJobs();
        // Location services are off, so the filter asks to open the location settings.
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        click(page, R.id.tv_filter);
        JobFilter filter = (JobFilter) next(page);
        // The dialog shown as the filter opens is kept, to check later that refusing the settings
        // closes it.
        Dialog fetching = ShadowDialog.getLatestDialog();
        // Tapping each title opens its section, so the fields inside can be reached.
        click(filter, R.id.ll_job_filter_title);
        click(filter, R.id.ll_location_filter_title);
        click(filter, R.id.ll_wage_filter_title);
        Dialog before = ShadowDialog.getLatestDialog();
        // With no district picked, the local body field opens no dialog; the latest dialog is
        // still the one from before.
        click(filter, R.id.ed_local_body);   // no local bodies before a district
        assertSame(before, ShadowDialog.getLatestDialog());
        pick(filter, R.id.ed_job_role, "Carpenter");
        pick(filter, R.id.ed_state, "Kerala");
        pick(filter, R.id.ed_district, "Ernakulam");
        pick(filter, R.id.ed_local_body_type, "Municipality");
        pick(filter, R.id.ed_local_body, "Aluva Municipality");
        pick(filter, R.id.ed_wage_type, "Per Day");

        // Location is off: refusing the settings prompt closes the location dialog.
        ShadowActivity.IntentForResult prompt = shadowOf(filter).getNextStartedActivityForResult();
        // Other intents may have been started for result before the settings prompt, so they are
        // skipped until the settings action turns up.
        while (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(prompt.intent.getAction())) {
            prompt = shadowOf(filter).getNextStartedActivityForResult();
        }
        shadowOf(filter).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertFalse(fetching.isShowing());
        // The queue is cleared so that later getNextStartedActivity calls see only intents started
        // by OK.
        shadowOf(filter).clearNextStartedActivities();
        type(filter, R.id.ed_expected_wage_from, "1000");
        // Filling only one end of the wage range is refused with a toast naming the missing end,
        // and nothing is started.
        click(filter, R.id.tx_ok);
        assertEquals(filter.getString(R.string.pls_enter_wage_to), ShadowToast.getTextOfLatestToast());
        type(filter, R.id.ed_expected_wage_from, "");
        type(filter, R.id.ed_expected_wage_to, "1100");
        click(filter, R.id.tx_ok);
        assertEquals(filter.getString(R.string.pls_enter_wage_from), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        type(filter, R.id.ed_expected_wage_from, "1000");
        click(filter, R.id.tx_ok);
        // With the full filter, one carpenter job at 1050 per day falls within the 1000 to 1100
        // range at the picked local body.
        SearchJobsPage found = (SearchJobsPage) next(filter);
        waitFor(() -> rows(found) == 1);
        assertEquals("Carpenter", text(card(found, 0), R.id.tx_occupation));
        assertEquals("1050 / Per Day", text(card(found, 0), R.id.tx_wage_type));
        assertEquals("Aluva Municipality, Ernakulam, Kerala, India", text(card(found, 0), R.id.tx_location));

        click(filter, R.id.btn_back);
        // The back button starts the search with no filters, so the first page of five shows
        // again.
        SearchJobsPage all = (SearchJobsPage) next(filter);
        waitFor(() -> rows(all) == 5);
    }

    /** The device's geocoder: the address line of a few known places. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Keys are built by string concatenation of two doubles, as in 8.8932 + "," + 76.6141
         * giving "8.8932,76.6141", so an entry matches only if it is written exactly as
         * Double.toString prints those values; the map is static and stays filled for other tests
         * in the same JVM.
         */
        static final Map<String, String> NAMES = new HashMap<>();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the app call getFromLocation at all.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> found = new ArrayList<>();
            String name = NAMES.get(latitude + "," + longitude);
            if (name != null) {
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, name);
                found.add(address);
            }
            return found;
        }
    }

    @Test
    @Config(shadows = Places.class)
    public void filterSendsTheDevicesOrTheMapsLocation() {
        Places.NAMES.put("8.8932,76.6141", "Chinnakada, Kollam");
        Places.NAMES.put("9.9816,76.2999", "MG Road, Kochi");
        LocationManager gps = gpsOn();

        SearchJobsPage page = searchJobs();
        click(page, R.id.tv_filter);
        ActivityController<? extends Activity> screen = nextController(page);
        JobFilter filter = (JobFilter) screen.get();
        ProgressDialog fetching = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The fetching dialog shows the location_fetch message until the first fix arrives.
        assertEquals(filter.getString(R.string.location_fetch), shadowOf(fetching).getMessage());
        assertTrue(fetching.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(gps).simulateLocation(fix(8.8932, 76.6141));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fetching.isShowing());

        click(filter, R.id.ll_location_filter_title);
        filter.findViewById(R.id.radiocurrentLocation).performClick();
        // Choosing the current location shows the geocoded line for the live fix.
        assertEquals("Chinnakada, Kollam", text(filter, R.id.tx_gps_location));
        click(filter, R.id.tx_ok);
        SearchJobsPage near = (SearchJobsPage) next(filter);
        waitFor(() -> rows(near) == 5);
        assertEquals("House wiring", text(card(near, 0), R.id.tx_skill));   // job 210, in Chinnakada
        assertEquals("0.0 KM", text(card(near, 0), R.id.tx_distance));

        filter.findViewById(R.id.radioFromMap).performClick();
        click(filter, R.id.tx_get_gps);
        MapsPage map = (MapsPage) next(filter);
        type(map, R.id.ed_latitude, "9.9816");
        type(map, R.id.ed_longitude, "76.2999");
        click(map, R.id.btn_ok);
        assertTrue(map.isFinishing());
        // Coming back from the map runs the full stop and restart lifecycle; afterwards only one
        // GPS listener may be registered.
        screen.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        // The map point is geocoded and shown in place of the live fix's address.
        assertEquals("MG Road, Kochi", text(filter, R.id.tx_gps_location));
        click(filter, R.id.tx_ok);
        SearchJobsPage kochi = (SearchJobsPage) next(filter);
        waitFor(() -> rows(kochi) == 5);
        assertEquals("Commercial wiring, DB fitting", text(card(kochi, 0), R.id.tx_skill));   // job 201, on MG Road
        assertEquals("0.0 KM", text(card(kochi, 0), R.id.tx_distance));

        // Back on the current location, the live fix is sent again rather than the map pick.
        filter.findViewById(R.id.radiocurrentLocation).performClick();
        click(filter, R.id.tx_ok);
        SearchJobsPage back = (SearchJobsPage) next(filter);
        waitFor(() -> rows(back) == 5);
        // The first card is again the job at the live fix, not the one at the map point.
        assertEquals("House wiring", text(card(back, 0), R.id.tx_skill));
    }
}
