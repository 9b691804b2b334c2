/*
 * Signs in on LoginScreen under Robolectric and checks each outcome. The signIn helper fills the
 * email and password fields and clicks next. It then polls while the progress dialog shows, idling
 * the main looper between sleeps so the background sign-in's result reaches the screen. The tests
 * judge the outcome by the next started activity, by the dialog title, or by the latest dialog's
 * text found with the recursive shows helper. The clock test changes the device's data properties
 * and puts the value back in a finally block, so later tests see the usual clock.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.stub.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

/** Sign-in through the account servers (their stand-in holds the account). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private LoginScreen signIn(String password) throws InterruptedException {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_field)).setText("viewer@home.example");
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        screen.findViewById(R.id.login1_next_button).performClick();
        // Polls up to 400 times at 50 ms each, about 20 seconds, and stops as soon as the progress
        // dialog closes; the screen is returned whether or not it closed.
        for (int i = 0; i < 400 && screen.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theRightPasswordSignsInAndLeadsToAddDevice() throws Exception {
        LoginScreen screen = signIn("Genie#Home1");
        // Only a successful sign-in starts a further activity, which must be the add-device
        // screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedAsAWrongAccount() throws Exception {
        LoginScreen screen = signIn("not-the-password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Incorrect", screen.dialogTitle);
    }

    @Test
    public void aClockTheServersRefuseIsReportedAsAWrongSystemTime() throws Exception {
        // The properties are reached through the device's private data field, and the server clock
        // offset is set to -90 minutes for this test only.
        Properties data = (Properties) ReflectionHelpers.getField(StandInDevice.get(), "data");
        data.setProperty("account.serverClockMinutes", "-90");
        try {
            LoginScreen screen = signIn("Genie#Home1");
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your system time is incorrect."));
        } finally {
            data.setProperty("account.serverClockMinutes", "0");
        }
    }

    @Test
    public void backLeavesTheScreenWithItsResult() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The back key goes straight to onKeyDown, so no dialog or other screen is involved, and
        // the screen must finish with BACK_PRESSED as its result code.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(LoginScreen.BACK_PRESSED, shadowOf(screen).getResultCode());
    }

    private static boolean shows(View view, String text) {
        // Matches by prefix, so a dialog text that goes on past the expected sentence still
        // counts; the tree is searched depth first and the search stops at the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
