/*
 * Drives the account screens for changing the e-mail ID, the MPIN and the mobile number against
 * the stub server, typing and tapping as a user would. Each test first stores a logged-in session
 * with loggedIn. It then reaches a screen from HomePage through fromHome, or builds it directly
 * with open. fill types the values into the listed fields by index, clears the toast record and
 * taps save. save also waits on the main looper for the answering toast and returns its text, so
 * each assertion checks exactly one attempt. The session stored in DataProcessor is shared state
 * that the tests read back to see what a change kept.
 */
package com.welroza.elink4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.welroza.elink4.Activity.ChangeMPIN;
import com.welroza.elink4.Activity.ChangeMobileNumber;
import com.welroza.elink4.Activity.HomePage;
import com.welroza.elink4.Activity.LoginPage;
import com.welroza.elink4.Utilities.DataProcessor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /** Opens a HomePage entry as the user does. */
    private static Activity fromHome(int entry) {
        HomePage home = open(HomePage.class);
        click(home, entry);
        // next builds the activity from the last intent HomePage started, so the entry must be one
        // whose click starts an activity.
        return next(home);
    }

    /** Fills the fields, saves and returns the toast that answers. */
    private static String save(Activity page, int[] fields, String... values) {
        fill(page, fields, values);
        return waitForToast();
    }

    private static void fill(Activity page, int[] fields, String... values) {
        // Values pair with fields by index, so values needs at least as many entries as fields;
        // any extra values are ignored.
        for (int i = 0; i < fields.length; i++) {
            type(page, fields[i], values[i]);
        }
        // Without this reset, waitForToast could return at once with a toast left over from the
        // previous attempt on the same screen.
        ShadowToast.reset();
        click(page, R.id.btn_save);
    }

    @Test
    public void changeEmailChecksTheOldOneAndChangesIt() {
        loggedIn("101", "1", "1234");
        Activity page = fromHome(R.id.btn_change_email);
        int[] fields = {R.id.ed_email_old, R.id.ed_email_new, R.id.ed_email_new_retype, R.id.ed_mpin};
        // The current e-mail ID is checked first, with the right MPIN; the next attempt has the
        // right e-mail ID but a wrong MPIN, and the screen stays open until both match.
        assertEquals("The current e-mail ID is not correct",
                save(page, fields, "anil@example.com", "anil.k@example.org", "anil.k@example.org", "1234"));
        assertEquals("Incorrect MPIN",
                save(page, fields, "anil.kumar@example.com", "anil.k@example.org", "anil.k@example.org", "9999"));
        assertFalse(page.isFinishing());
        assertEquals("E-mail ID changed successfully",
                save(page, fields, "anil.kumar@example.com", "anil.k@example.org", "anil.k@example.org", "1234"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void changeMpinChecksTheOldOneAndKeepsTheNewOne() {
        loggedIn("101", "1", "1234");
        Activity page = fromHome(R.id.btn_change_mpin);
        int[] fields = {R.id.ed_mpin_old, R.id.ed_mpin_new, R.id.ed_mpin_new_retype};
        assertEquals("The current MPIN is not correct", save(page, fields, "9999", "4321", "4321"));
        // A refused change leaves the stored MPIN as it was.
        assertEquals("1234", DataProcessor.getMpin("MPIN"));
        assertEquals("MPIN changed successfully", save(page, fields, "1234", "4321", "4321"));
        assertTrue(page.isFinishing());
        // ChangeMobileNumber checks its MPIN field against this stored one.
        assertEquals("4321", DataProcessor.getMpin("MPIN"));
    }

    @Test
    public void changeMpinChecksLocallyAndSendsNothing() {
        loggedIn("101", "1", "1234");
        ChangeMPIN page = open(ChangeMPIN.class);
        int[] fields = {R.id.ed_mpin_old, R.id.ed_mpin_new, R.id.ed_mpin_new_retype};
        String[][] cases = {{"1234", "5678", "5679"}, {"", "5678", "5678"}, {"123", "5678", "5678"}};
        int[] toasts = {R.string.mpin_mismatch, R.string.fill_fields, R.string.mpin_length_four};
        // Each case is paired by index with its expected message: a retype that differs, an empty
        // old MPIN, and an MPIN of three digits.
        for (int i = 0; i < cases.length; i++) {
            assertEquals(page.getString(toasts[i]), save(page, fields, cases[i]));
        }
        // No dialog appeared over all three attempts, which the test takes as no request having
        // been made.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Saves, then leaves the screen before the server's answer comes; returns the toast that answers. */
    private static String leaveWhileSaving(Class<? extends Activity> screen, int button, int[] fields, String... values) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        for (int i = 0; i < fields.length; i++) {
            type(controller.get(), fields[i], values[i]);
        }
        ShadowToast.reset();
        click(controller.get(), button);
        // pause and stop send the screen to the background after the click, before the reply
        // arrives; waitForToast then idles the looper until the toast still appears.
        controller.pause().stop();
        return waitForToast();
    }

    @Test
    public void anAnswerAfterTheUserLeftIsStillShown() {
        loggedIn("101", "1", "1234");
        assertEquals("MPIN changed successfully", leaveWhileSaving(ChangeMPIN.class, R.id.btn_save,
                new int[]{R.id.ed_mpin_old, R.id.ed_mpin_new, R.id.ed_mpin_new_retype}, "1234", "4321", "4321"));
        // These steps depend on order: the first one changes the MPIN to 4321, so this mobile
        // change passes the MPIN check with 4321, and the login with the old 1234 is refused.
        assertEquals("This mobile number is already registered", leaveWhileSaving(ChangeMobileNumber.class, R.id.btn_save,
                new int[]{R.id.ed_mobile_old, R.id.ed_mobile_new, R.id.ed_mobile_new_retype, R.id.ed_mpin},
                "9876543210", "9812345678", "9812345678", "4321"));
        assertEquals("Incorrect MPIN", leaveWhileSaving(LoginPage.class, R.id.btn_login,
                new int[]{R.id.ed_mobile, R.id.ed_mpin}, "9876543210", "1234"));
    }

    @Test
    public void changeMobileNumberSendsTheUserBackToLogInWithTheNewOne() {
        loggedIn("101", "1", "1234");
        Activity page = fromHome(R.id.btn_change_mobile);
        int[] fields = {R.id.ed_mobile_old, R.id.ed_mobile_new, R.id.ed_mobile_new_retype, R.id.ed_mpin};
        // A wrong MPIN is answered with a string resource from the app, not with the server's
        // text.
        assertEquals(page.getString(R.string.pin_not_valid),
                save(page, fields, "9876543210", "9000000001", "9000000001", "9999"));
        assertEquals("This mobile number is already registered",
                save(page, fields, "9876543210", "9812345678", "9812345678", "1234"));

        // A successful change shows a popup instead of a toast, so the test waits for the popup's
        // message view rather than calling waitForToast.
        fill(page, fields, "9876543210", "9000000001", "9000000001", "1234");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tx_error_msg) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.mobile_reset_popup),
                ((TextView) popup.findViewById(R.id.tx_error_msg)).getText().toString());
        popup.findViewById(R.id.btn_ok).performClick();
        // Tapping OK clears the stored user ID, which ends the session.
        assertEquals("", DataProcessor.getUserId("USER_ID"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The login screen is built from the intent the popup started; logging in with the new
        // number and the unchanged MPIN reaches HomePage, which shows that the server kept the new
        // number.
        LoginPage login = (LoginPage) open(LoginPage.class, intent);
        type(login, R.id.ed_mobile, "9000000001");
        type(login, R.id.ed_mpin, "1234");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomePage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
