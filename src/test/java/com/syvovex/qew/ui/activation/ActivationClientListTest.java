/*
 * Tests for ActivationClientList. clientList sets how many clients the account may have, stores
 * the device UUID, builds the screen and waits for its background load. At the maximum of 2 the
 * screen shows a warning and lists two clients, and picking one enables the delete button, which
 * starts ActivationScreen with that client's friendly name. Below the maximum the screen goes
 * straight on to ActivationScreen and passes the number of free licences.
 */
package com.syvovex.qew.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.stub.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Properties;

import unnamed.PreferencesManager;

/** The account's client list; at its maximum, the user picks a device whose licence moves here. */
@RunWith(RobolectricTestRunner.class)
public class ActivationClientListTest {

    /**
     * The maximum is written into StandInDevice's "data" Properties by reflection before the
     * screen is built, so the screen's load sees the new value.
     */
    private ActivationClientList clientList(String maxClients) throws InterruptedException {
        ((Properties) ReflectionHelpers.getField(StandInDevice.get(), "data")).setProperty("account.maxClients", maxClients);
        PreferencesManager.setDeviceUuid("5f1c2a90-7d3e-4b1a-9c55-0a1b2c3d4e5f"); // the device found before
        ActivationClientList screen = Robolectric.buildActivity(ActivationClientList.class).setup().get();
        // Polls for at most 400 × 50 ms = 20 s while the progress bar stays enabled; sleeping lets
        // the load thread work, and idle delivers what it posted to the main thread.
        for (int i = 0; i < 400 && screen.progressBar.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void atTheMaximumAPickedDeviceGivesUpItsLicence() throws Exception {
        ActivationClientList screen = clientList("2");
        assertTrue(((TextView) screen.findViewById(R.id.message_text)).getText().toString().startsWith("You have reached your maximum devices."));
        ListView list = screen.findViewById(R.id.list_response_view);
        // With a maximum of 2, the two listed clients fill the account.
        assertEquals(2, list.getAdapter().getCount());
        Button delete = screen.findViewById(R.id.list_bottom_action_button);
        // Delete stays off until a client is picked.
        assertFalse(delete.isEnabled());

        // Position 1 is the second client, so its name is the one passed on.
        shadowOf(list).performItemClick(1);
        delete.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("standin-client-2", next.getStringExtra("ACTIVATIONCLIENTLIST_TRANSFER_CLIENT_FIRENDLYNAME_PARAM"));
    }

    @Test
    public void belowTheMaximumActivationGoesOnWithTheFreeLicences() throws Exception {
        ActivationClientList screen = clientList("5");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationScreen.class.getName(), next.getComponent().getClassName());
        // With a maximum of 5 and the two existing clients, 5 − 2 = 3 licences are free.
        assertEquals(3, next.getIntExtra("ACTIVATIONSCREEN_REMAININGCLIENT_PARAM", 0));
    }
}
