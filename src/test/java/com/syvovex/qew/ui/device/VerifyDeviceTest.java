/*
 * Tests for VerifyDeviceScreen and the screens around it. verify builds the screen and waits until
 * it finishes, stops scanning or starts an activity, then returns the first started intent for the
 * expected class. With no device added, PhoneContentScreen opens in offline mode. A phone on home
 * wifi that set up and registered a device by serial, and then restarts the engine, opens
 * AllContentScreen with scenario 0. The last test checks NewDeviceScreen's texts and buttons and
 * ManualAddDvrScreen's title and link.
 */
package com.syvovex.qew.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.ManualAddDvrScreen;

import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.host.StreamLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContentListTask;
import unnamed.DeviceManager;


/** Verifying the device by hand compares the device found with the one added before. */
@RunWith(RobolectricTestRunner.class)
public class VerifyDeviceTest {

    @Test
    public void withNoDeviceAddedYetItOpensTheDownloadsOffline() throws Exception {
        // Opened on its own (no MainScreen created in this process).
        Intent next = verify(PhoneContentScreen.class);
        // The device found is not the one added before (none was): the downloads open offline.
        assertTrue(next.getBooleanExtra("AllContentScreen_OfflineMode", false));
    }

    @Test
    public void aPhoneRegisteredByItsSerialFindsItsDeviceAndOpensTheRecordings() throws Exception {
        // The phone is on the home wifi, where the device answers.
        StreamLaunch.onHomeWifi();
        // DeviceManager is reached through ContentListTask's getInstance, the same way the app
        // reaches it.
        DeviceManager devices = ContentListTask.getInstance(DeviceManager.class);
        devices.checkStatus("GG01STANDIN001"); // set up by its serial number
        devices.getStatusFor(devices.getCurrentConfig()); // registered with the device
        EngineStart.start(); // the next start restores the device from the settings
        // Scenario 0 is what AllContentScreen gets when the stored device is found again.
        assertEquals(0, verify(AllContentScreen.class).getIntExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", -1));
    }

    private static Intent verify(Class<?> expected) throws InterruptedException {
        VerifyDeviceScreen screen = Robolectric.buildActivity(VerifyDeviceScreen.class).setup().get();
        // Polls for at most 2400 × 100 ms = 240 s; peek leaves the started intent in the queue, so
        // the lines below still see it.
        for (int i = 0; i < 2400 && !screen.isFinishing() && AddDeviceScreen.isScanning(screen)
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips any other started activities; if the expected class never starts, null is returned
        // and the caller's check fails.
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theNewDeviceScreenOffersVerifyAndAddAndManualAddDvrShowsItsHelp() {
        NewDeviceScreen screen = Robolectric.buildActivity(NewDeviceScreen.class).setup().get();
        // Robolectric reports the phone's name as "robolectric".
        assertEquals("This phone: robolectric", ((TextView) screen.findViewById(R.id.secondText)).getText().toString());
        assertEquals("A phone can be set up with up to 2 GenieGOs.", ((TextView) screen.findViewById(R.id.countText)).getText().toString());
        screen.findViewById(R.id.buttonOne).performClick();
        assertEquals(VerifyDeviceScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.buttonThree).performClick();
        assertEquals(AddDeviceScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ManualAddDvrScreen dvr = Robolectric.buildActivity(ManualAddDvrScreen.class).setup().get();
        assertEquals("Add DVR", ((TextView) dvr.findViewById(R.id.titleTitle)).getText().toString());
        // A non-empty getUrls shows the help text carries a link span.
        assertTrue(((TextView) dvr.findViewById(R.id.textView1)).getUrls().length > 0);
    }
}
