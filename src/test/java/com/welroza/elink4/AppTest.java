package com.welroza.elink4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.welroza.elink4.Utilities.Config;
import com.welroza.elink4.Utilities.DataProcessor;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/**
 * Runs each test against a fresh stub API server on this machine, with the app's screens under
 * Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        Config.api_url = "http://127.0.0.1:" + server.port() + "/";
        // A device on which the user has allowed location, so the filters' permission request is
        // answered at once and leaves no request pending for the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Turns the device's GPS on; its fixes then come from simulateLocation on the returned manager. */
    protected static LocationManager gpsOn() {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    /** A GPS fix as the device reports it. */
    protected static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the session as LoginPage does after a successful login. */
    protected static void loggedIn(String userId, String role, String mpin) {
        new DataProcessor(RuntimeEnvironment.getApplication());
        DataProcessor.setUserId("USER_ID", userId);
        DataProcessor.setUserRole("USER_ROLE", role);
        DataProcessor.setMpin("MPIN", mpin);
        DataProcessor.setLogStatus("LOG_STATUS", "1");
    }

    protected static <T extends Activity> T open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> page) {
        return open(page, new Intent(RuntimeEnvironment.getApplication(), page));
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    /** The activity that the given one started last, built and shown. */
    protected static Activity next(Activity from) {
        return nextController(from).get();
    }

    /** Like next(), but keeps the controller, for a screen the test comes back to (pause, resume). */
    protected static ActivityController<? extends Activity> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The row at that position of a list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps a picker field and, once the server's list is in, the row with that name. */
    protected static void pick(Activity page, int field, String name) {
        click(page, field);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_country);
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount() && found[0] == null; i++) {
                if (text(row(rows, i), R.id.tx_name).equals(name)) {
                    found[0] = row(rows, i);
                }
            }
            return found[0] != null;
        });
        assertTrue(found[0].findViewById(R.id.rl).performClick());
        assertEquals(name, text(page, field));
    }
}
