package com.syvovex.qew.ui.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Job 17: verifying the device by hand compares the device found with the one added before. */
@RunWith(RobolectricTestRunner.class)
public class VerifyDeviceTest {

    @Test
    public void withNoDeviceAddedYetItOpensTheDownloadsOffline() throws Exception {
        Robolectric.buildActivity(MainScreen.class).create();
        VerifyDeviceScreen screen = Robolectric.buildActivity(VerifyDeviceScreen.class).setup().get();
        for (int i = 0; i < 600 && !screen.isFinishing() && AddDeviceScreen.isScanning(screen); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The device found is not the one added before (none was): the downloads open offline.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !PhoneContentScreen.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(next.getBooleanExtra("AllContentScreen_OfflineMode", false));
    }
}
