/*
 * Tests login from the app's launcher entry: field checks that stop a login before it is sent, a
 * wrong MPIN, and a correct one that stores the session and reaches the home page. After the
 * correct login, the test reads back the stored user id, role, MPIN and login status through
 * DataProcessor, then checks that each home button starts its own screen.
 */
package com.welroza.elink4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.welroza.elink4.Activity.CandidateFilter;
import com.welroza.elink4.Activity.ChangeEmail;
import com.welroza.elink4.Activity.ChangeMPIN;
import com.welroza.elink4.Activity.ChangeMobileNumber;
import com.welroza.elink4.Activity.HomePage;
import com.welroza.elink4.Activity.LoginPage;
import com.welroza.elink4.Activity.MyJobsPage;
import com.welroza.elink4.Activity.ProfilePage;
import com.welroza.elink4.Activity.SearchJobsPage;
import com.welroza.elink4.Utilities.DataProcessor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    /**
     * Each call fills both fields and presses login once.
     */
    private static void login(LoginPage page, String mobile, String mpin) {
        type(page, R.id.ed_mobile, mobile);
        type(page, R.id.ed_mpin, mpin);
        click(page, R.id.btn_login);
    }

    @Test
    public void seededUserLogsInFromTheLauncherAndHomeOpensEachJob() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent resolves to LoginPage, so the app's launch entry is the login
        // screen.
        assertEquals(LoginPage.class.getName(), launch.getComponent().getClassName());
        LoginPage page = open(LoginPage.class, launch);

        login(page, "9876543210", "4321");
        // A wrong MPIN for a known mobile number is answered with a toast.
        assertEquals("Incorrect MPIN", waitForToast());

        login(page, "9876543210", "1234");
        // Login completes after the tap, so the test waits until the page has started its next
        // activity before reading the stored session.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // For mobile 9876543210 the stored session is expected to be user 101, role 1, MPIN 1234
        // and login status 1.
        assertEquals("101", DataProcessor.getUserId("USER_ID"));
        assertEquals("1", DataProcessor.getUserRole("USER_ROLE"));
        assertEquals("1234", DataProcessor.getMpin("MPIN"));
        assertEquals("1", DataProcessor.getLogStatus("LOG_STATUS"));
        HomePage home = (HomePage) next(page);

        // entries and screens are paired by index: each home button must start the class at the
        // same position.
        int[] entries = {R.id.btn_profile, R.id.btn_search_jobs, R.id.btn_search_candidate, R.id.btn_my_jobs,
                R.id.btn_change_email, R.id.btn_change_mpin, R.id.btn_change_mobile};
        Class<?>[] screens = {ProfilePage.class, SearchJobsPage.class, CandidateFilter.class, MyJobsPage.class,
                ChangeEmail.class, ChangeMPIN.class, ChangeMobileNumber.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads only what
            // its own click started.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void loginChecksItsFieldsBeforeSending() {
        LoginPage page = open(LoginPage.class);
        // Each case fails one check: an empty mobile, a five-digit mobile, then a two-digit MPIN,
        // each answered by its own toast.
        login(page, "", "1234");
        assertEquals(page.getString(R.string.fill_fields), ShadowToast.getTextOfLatestToast());
        login(page, "98765", "1234");
        assertEquals(page.getString(R.string.enter_valid_mob), ShadowToast.getTextOfLatestToast());
        login(page, "9876543210", "12");
        assertEquals(page.getString(R.string.mpin_length_four), ShadowToast.getTextOfLatestToast());
    }
}
