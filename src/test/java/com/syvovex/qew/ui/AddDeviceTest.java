package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;
import com.syvovex.qew.ui.device.NewDeviceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.NetworkAccessMode;
import unnamed.NetworkManager2;
import unnamed.PreferencesManager;

/** Adding the device by hand finds it on the home network and goes on to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * Polls up to 2400 times at 100 ms (about four minutes), draining the main looper each round.
     * It stops as soon as the screen is finishing or AddDeviceScreen.isScanning reports false.
     */
    private static void search(AddDeviceScreen screen) throws InterruptedException {
        for (int i = 0; i < 2400 && !screen.isFinishing() && AddDeviceScreen.isScanning(screen); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void findsTheDeviceAndGoesOnToSignIn() throws Exception {
        AddDeviceScreen screen = Robolectric.buildActivity(AddDeviceScreen.class).setup().get();
        search(screen);
        assertTrue(screen.isFinishing());
        assertEquals(NetworkAccessMode.LOCAL_WIFI_ACCESS, NetworkManager2.getInstance().getAccessMode());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginAddYourDeviceScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPhoneSetUpWithAnotherGenieGoOffersToVerifyOrAddTheOneFound() throws Exception {
        // A stored uuid that differs from the found device's makes the flow open NewDeviceScreen
        // rather than the sign-in screen.
        PreferencesManager.setDeviceUuid("0e0e0e0e-another-genie-go");
        AddDeviceScreen screen = Robolectric.buildActivity(AddDeviceScreen.class).setup().get();
        search(screen);
        assertEquals(NewDeviceScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNameNoDeviceHasFindsNothing() throws Exception {
        // The activity is only created here, so the search text is in place before the screen is
        // started, resumed and made visible.
        ActivityController<AddDeviceScreen> controller = Robolectric.buildActivity(AddDeviceScreen.class).create();
        AddDeviceScreen.getSearchField(controller.get()).setText("Kitchen");
        AddDeviceScreen screen = controller.start().resume().visible().get();
        search(screen);
        assertFalse(screen.isFinishing());
        assertEquals("No GenieGO was found on your network.", statusText(screen));
    }

    private static String statusText(AddDeviceScreen screen) {
        // Takes the first child of the content root's first child; this relies on the layout
        // placing the status text there.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }
}
