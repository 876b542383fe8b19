/*
 * The host's part of the README start command, a stand-in for a device: it starts the stub API
 * server, points the app at it, lets Robolectric open the launcher activity named in the manifest
 * and prints the texts its screen shows. Given a mobile number and an MPIN as arguments, it logs in
 * with them and prints the screen that follows.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

public class AppHost {
    public static void main(String[] args) throws Exception {
        // Robolectric loads Device in a class loader of its own, so the arguments go by property.
        System.setProperty("host.login", String.join(" ", args));
        ApiServer server = ApiServer.start(0);
        System.setProperty("api_url", "http://127.0.0.1:" + server.port() + "/");
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            String[] login = System.getProperty("host.login").split(" ");
            if (login.length == 2) {
                ((EditText) screen.findViewById(com.welroza.elink4.R.id.ed_mobile)).setText(login[0]);
                ((EditText) screen.findViewById(com.welroza.elink4.R.id.ed_mpin)).setText(login[1]);
                screen.findViewById(com.welroza.elink4.R.id.btn_login).performClick();
                long end = System.currentTimeMillis() + 10000;
                Intent next;
                while ((next = shadowOf(screen).getNextStartedActivity()) == null
                        && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                if (next != null) {
                    show(next);
                }
            }
        }

        private static Activity show(Intent intent) throws Exception {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            return activity;
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
                if (!shown.equals("null")) {
                    System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
