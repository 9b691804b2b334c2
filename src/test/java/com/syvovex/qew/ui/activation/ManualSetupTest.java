/*
 * Tests for ManualSetupScreen. submit types a serial or an address, presses submit and waits while
 * the progress dialog shows. A known serial opens LoginAddYourDeviceScreen and finishes the
 * screen. An unknown serial, or an address where nothing listens, starts nothing and shows a
 * not-found dialog, and with no active network a not-connected dialog shows instead. Submit is
 * enabled only from 12 characters on.
 */
package com.syvovex.qew.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Manual set-up by the device's serial number (12 characters at least). */
@RunWith(RobolectricTestRunner.class)
public class ManualSetupTest {

    private ManualSetupScreen submit(String serial) throws InterruptedException {
        ManualSetupScreen screen = Robolectric.buildActivity(ManualSetupScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.serialNumberField)).setText(serial);
        screen.findViewById(R.id.submitButton).performClick();
        // Polls for at most 400 × 50 ms = 20 s; the null check allows for a lookup that never
        // created the dialog.
        for (int i = 0; i < 400 && screen.progressDialog != null && screen.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theDevicesSerialFindsItAndTheNamingFollows() throws Exception {
        // A lowercase serial is still found, so the lookup ignores the case of the serial typed
        // in.
        ManualSetupScreen screen = submit("gg01standin001");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginAddYourDeviceScreen.class.getName(), next.getComponent().getClassName());
        // The screen finishes so that Back from naming does not return to it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void elevenCharactersKeepSubmitOff() {
        ManualSetupScreen screen = Robolectric.buildActivity(ManualSetupScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.serialNumberField)).setText("GG01STANDIN");
        // Eleven characters leave submit off and twelve turn it on, so the check is at 12
        // characters or more.
        assertFalse(screen.findViewById(R.id.submitButton).isEnabled());
        ((EditText) screen.findViewById(R.id.serialNumberField)).setText("GG01STANDIN0");
        assertTrue(screen.findViewById(R.id.submitButton).isEnabled());
    }

    @Test
    public void anUnknownSerialIsNotFound() throws Exception {
        ManualSetupScreen screen = submit("GG01STANDIN009");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Your Acme GenieGO was not found.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anAddressWhereTheDeviceDoesNotListenIsNotFound() throws Exception {
        // The field also takes host:port; nothing answers on this port, so the lookup fails.
        ManualSetupScreen screen = submit("127.0.0.1:10999"); // the device listens at 127.0.0.1:10030
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Your Acme GenieGO was not found.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void withoutANetworkTheSerialLookupSaysNotConnected() throws Exception {
        // A null active network makes the app see no connection before any lookup is tried.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ManualSetupScreen screen = submit("GG01STANDIN001");
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Not connected is shown in the dialog's text_gray_info view, not in its title.
        assertEquals("You are not connected.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_gray_info)).getText().toString());
    }
}
