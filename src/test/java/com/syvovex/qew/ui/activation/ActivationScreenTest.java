/*
 * Tests for ActivationScreen. Before each test the DRM singletons and the static failure count are
 * reset, the app is started through LaunchRootScreen and MainScreen, the user signs in and the
 * device lookup must report EXIST. activate starts the screen as unregistered and not activated,
 * starts any VGDrmBaseService it asked for by hand, and waits until the progress text hides. The
 * tests then check activation and the opening of AllContentScreen, the transfer of a picked
 * client's licence, and that retry is offered only for the first two failures.
 */
package com.syvovex.qew.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;
import com.solvolia.vgdrm.stub.VgcCore;
import com.syvovex.qew.R;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.LaunchRootScreen;
import com.syvovex.qew.ui.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivationCallback2;
import unnamed.ConnectionCheckResult;
import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.PreferencesManager;

/** Behind the check, a signed-in first run on a found device registers and activates the phone. */
@RunWith(RobolectricTestRunner.class)
public class ActivationScreenTest {

    /**
     * The shared Application is where started services and activities are recorded, so both are
     * read from it rather than from the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedInWithTheDeviceFound() {
        // Static singletons outlive a test, so clearing them makes each test build a new DRM
        // factory, controller and service.
        ReflectionHelpers.setStaticField(VGDrmFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(VGDrmControllerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(VGDrmBaseService.class, "instance", null);
        // The retry test counts failures from zero, so a count left by an earlier test would
        // change what it sees.
        ReflectionHelpers.setStaticField(ActivationScreen.class, "failureCount", 0);
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        // MainScreen is built with the intent that LaunchRootScreen started for a result, as at a
        // real app start.
        Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup();
        PreferencesManager.setActivated(false); // the preferences' cache outlives a test's Application
        PreferencesManager.setUpgradeDrmVersion74(true); // MainScreen's first-run routing
        // Sign-in has to succeed here, or activation below would run without an account.
        assertTrue(DirectvService.getInstance().VerifyUserCredentials("", "viewer@home.example", "Genie#Home1", false, new DongleResponse()));
        // The device found by its serial has to exist for the registration step.
        assertEquals(ConnectionCheckResult.EXIST, ContentListTask.getInstance(DeviceManager.class).checkStatus("GG01STANDIN001"));
    }

    /** Starts the screen as the client list does, with the system's part for the DRM service it starts. */
    private ActivationScreen activate() throws InterruptedException {
        return activate(new Intent());
    }

    private ActivationScreen activate(Intent extras) throws InterruptedException {
        // Both flags are false, so the screen has to register and then activate; putExtras runs
        // last, so a caller's extras are added to these.
        Intent intent = new Intent(app, ActivationScreen.class).putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", false)
                .putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", false).putExtras(extras);
        ActivationScreen screen = Robolectric.buildActivity(ActivationScreen.class, intent).setup().get();
        // Robolectric only records started services, so each one is drained and the DRM service is
        // created and given a start command (flags 0, start id 1) by hand.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (VGDrmBaseService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(VGDrmBaseService.class, started).create().startCommand(0, 1);
            }
        }
        TextView progress = screen.findViewById(R.id.progress_text);
        // Waits for at most 2400 × 50 ms = 120 s while the progress text is visible.
        for (int i = 0; i < 2400 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle delivers what was posted after the progress text was hidden.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void thePhoneIsActivatedAndTheRecordingsOpen() throws Exception {
        activate();
        assertTrue(PreferencesManager.isActivated());
        assertTrue(VGDrmFactory.getInstance().getVGDrmController().isDeviceActivated());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips any other activities that were started; if AllContentScreen never comes, next ends
        // up null and the line below throws.
        while (next != null && !AllContentScreen.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        // After activation, AllContentScreen is opened with scenario 2.
        assertEquals(2, next.getIntExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 0));
    }

    @Test
    public void theClientPickedToReplaceGivesUpItsLicenceAndLeavesTheList() throws Exception {
        // The client list's pick (its first client) goes with the activation.
        activate(new Intent().putExtra("ACTIVATIONCLIENTLIST_TRANSFER_CLIENT_FIRENDLYNAME_PARAM", "standin-client-1"));
        assertTrue(PreferencesManager.isActivated());
        java.util.List<?> clients = DirectvService.getInstance().parseClientList(); // as the client list reads it
        // The transferred client is taken off the account, so one of the two clients remains.
        assertEquals(1, clients.size());
        assertEquals("Bedroom phone", ((unnamed.ProgramInfo) clients.get(0)).getUrl());
    }

    @Test
    public void retryIsOfferedTwiceThenNoMore() {
        // Both flags are true, so no service or wait is needed; failures are fed to the screen
        // directly.
        Intent intent = new Intent(app, ActivationScreen.class).putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", true)
                .putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", true);
        ActivationScreen screen = Robolectric.buildActivity(ActivationScreen.class, intent).setup().get();
        View retry = screen.findViewById(R.id.retry);
        // On failures 1 and 2 the retry button is visible; on failure 3 it is gone, which is the
        // failure < 3 test below.
        for (int failure = 1; failure <= 3; failure++) {
            // Each failure is reported through a new ActivationCallback2 bound to the screen, with
            // the refused-activation status.
            new ActivationCallback2(screen).onFailure("", VgcCore.REFUSED_ACTIVATION_STATUS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(failure < 3 ? View.VISIBLE : View.GONE, retry.getVisibility());
        }
        assertTrue(((TextView) screen.findViewById(R.id.main_message)).getText().toString().startsWith("Sorry our system is still unavailable"));
    }
}
