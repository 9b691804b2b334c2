/*
 * Robolectric tests for ResetPasscodeScreen, which takes account credentials. The verify helper
 * fills in the credentials, presses verify, and polls until the screen's progress dialog closes,
 * because the check finishes asynchronously and posts its outcome to the main looper. Each outcome
 * is read from the activity's result code, PreferencesManager's lock flag or the latest dialog.
 * The last test follows MainScreen's start-up failure dialog through Restore Defaults to a reset
 * and an alarm that relaunches the app.
 */
package com.syvovex.qew.ui.parentalcontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.LaunchRootScreen;
import com.syvovex.qew.ui.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferencesManager;

/** The account's credentials reset the passcode, or restore the factory defaults. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasscodeTest {

    /**
     * The loop gives up after 400 rounds of 50 ms, about 20 seconds, and returns the screen even
     * if progress is still showing, so the caller's assertions report the failure. Sleeping lets
     * the background work move on, and idling runs whatever it posted to the main looper.
     */
    private static ResetPasscodeScreen verify(Intent intent, String password) throws InterruptedException {
        ResetPasscodeScreen screen = Robolectric.buildActivity(ResetPasscodeScreen.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("Viewer@Home.example");
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        screen.findViewById(R.id.verify_button).performClick();
        for (int i = 0; i < 400 && screen.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** Clicks the button of the shown dialog that reads text. */
    private static boolean click(View view, String text) {
        // Only a clickable TextView whose whole text equals text counts, so a label that merely
        // contains it is skipped.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            return view.performClick();
        }
        // Searches depth-first through the children in order and stops at the first click, so a
        // later view with the same label is never clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAccountPasswordUnlocksParentalControls() throws Exception {
        PreferencesManager.setParentalControlsLocked(true);
        ResetPasscodeScreen screen = verify(new Intent(), "Genie#Home1");
        // 5 is the same result code UnlockScreen returns after a correct passcode.
        assertEquals(5, shadowOf(screen).getResultCode());
        assertFalse(PreferencesManager.isParentalControlsLocked());
    }

    @Test
    public void aWrongPasswordKeepsTheScreenWithAnError() throws Exception {
        PreferencesManager.setParentalControlsLocked(true);
        ResetPasscodeScreen screen = verify(new Intent(), "Genie#Home2");
        assertFalse(screen.isFinishing());
        assertTrue(PreferencesManager.isParentalControlsLocked());
        // The rejected password leaves the lock on and the screen open, and shows a dialog whose
        // title contains Connection Error.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().contains("Connection Error"));
    }

    @Test
    public void restoreDefaultsFromTheStartupErrorRestartsTheApp() throws Exception {
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        // MainScreen is built from the intent the launcher started for result; the next line
        // drains the request MainScreen itself starts during setup.
        MainScreen main = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(main).getNextStartedActivityForResult();
        main.isQueued("4"); // the start-up failure that MainScreen reports behind the check
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Restore Defaults"));
        // The second dialog's button is matched by the disclaimer_cancel_label string, and
        // clicking it is what makes MainScreen start the reset screen read below.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.disclaimer_cancel_label)));

        ShadowActivity.IntentForResult reset = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, reset.requestCode);
        ResetPasscodeScreen screen = verify(reset.intent, "Genie#Home1");
        assertEquals(13, shadowOf(screen).getResultCode());
        // Robolectric does not pass results between these activities on its own, so the reset
        // screen's result code 13 is handed to MainScreen under the intent it started.
        shadowOf(main).receiveResult(reset.intent, 13, null);

        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        // Three seconds of looper time lets MainScreen's delayed restart run; it schedules an
        // alarm whose PendingIntent targets LaunchRootScreen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(LaunchRootScreen.class.getName(), restart.getComponent().getClassName());
    }
}
