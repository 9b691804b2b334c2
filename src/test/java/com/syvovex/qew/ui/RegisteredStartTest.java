/*
 * Drives the start of a registered phone from MainScreen through the DRM core. The setup clears
 * three DRM singletons, follows the launcher into MainScreen, starts the engine and marks
 * registration as successful. It also sets the device and account preferences and takes the
 * DrmManager from the injector. route calls the private routeByEngineStatus by reflection, then
 * creates and starts any VGDrmBaseService among the started services, because Robolectric does not
 * run started services by itself, and then settles the looper. Without activation the start shows
 * a dialog with AR/1001 and Restore Defaults. After the core is activated on a separate thread, a
 * second routing succeeds and opens the recordings list.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;
import com.syvovex.qew.R;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.host.StreamLaunch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.FutureTask;

import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.DrmManager;
import unnamed.PlaybackControl;
import unnamed.PreferencesManager;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.Session;

/** Behind the check, a registered phone's start goes through the DRM core to the start-up listener and the recordings. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredStartTest {

    /**
     * The MainScreen built in the setup; route calls into it, and the tests read the activities it
     * starts.
     */
    private MainScreen main;
    /**
     * Taken from the injector's Session binding and cast to DrmManager; it is used only to
     * activate the core.
     */
    private DrmManager drm;

    @Before
    public void aRegisteredPhoneWithItsDeviceFound() {
        // Nulling the singleton fields makes the DRM factory, controller and service get created
        // again, so no state from an earlier test in the same process carries over.
        ReflectionHelpers.setStaticField(VGDrmFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(VGDrmControllerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(VGDrmBaseService.class, "instance", null);
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        main = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        // Clears what the launch started, so the tests read only what routing starts.
        shadowOf(main).clearNextStartedActivities();
        QewEngineManager engine = EngineStart.start(); // the engine start's steps behind the check
        engine.setRegistrationState(PlaybackControl.RegistrationState.REGISTERSUCCESS);
        // The phone found the device on the home wifi, where the device answers (as RegisteredStart sets it).
        StreamLaunch.onHomeWifi();
        ContentListTask.getInstance(DeviceManager.class).checkStatus("GG01STANDIN001");
        PreferencesManager.setUpgradeDrmVersion74(true);
        PreferencesManager.setActivated(true);
        PreferencesManager.setAccountRefId("account-1");
        PreferencesManager.setSyvovexToken("AAEC");
        drm = (DrmManager) QewActivityAction.getInstance().injector.getInstance(Session.class);
    }

    /**
     * Each round idles the main looper and then sleeps 50 ms so other threads can post more work;
     * 60 rounds sleep about 3 seconds.
     */
    private void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The routing, with the system's part for the DRM service that the start creates. */
    private void route() throws InterruptedException {
        ReflectionHelpers.callInstanceMethod(main, "routeByEngineStatus");
        // Drains every started service intent; only the DRM service is created and given a start
        // command, with flags 0 and start id 1.
        for (Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); s != null;
                s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (VGDrmBaseService.class.getName().equals(s.getComponent().getClassName())) {
                Robolectric.buildService(VGDrmBaseService.class, s).create().startCommand(0, 1);
            }
        }
        settle(60);
    }

    private static String texts(View view) {
        // Each TextView's text is followed by a bar, and the children's texts are appended depth
        // first.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void withTheCoreActivatedTheStartSucceeds() throws Exception {
        route(); // the first start of this process initializes the core
        // Activation runs on its own thread, so the test thread stays free to idle the main looper
        // in the loop below.
        FutureTask<Boolean> activation = new FutureTask<>(() -> drm.activate(new DongleResponse()));
        new Thread(activation).start();
        // Up to 800 single settles, about 40 seconds of sleep, until the task is done; get then
        // returns the result or rethrows a failure.
        for (int i = 0; i < 800 && !activation.isDone(); i++) {
            settle(1);
        }
        assertTrue(activation.get());
        // The dialog and activities from the first routing are cleared, so the checks below see
        // only the second routing.
        ShadowDialog.reset();
        shadowOf(main).clearNextStartedActivities();
        route();
        // The code-signature verification passed and the start was reported a success: no error dialog.
        assertEquals(PlaybackControl.StartupState.SUCCESS, ((QewEngineManager) ContentListTask.getInstance(PlaybackControl.class)).engineState);
        assertNull(ShadowDialog.getLatestDialog());
        // The follow-up verifies the phone and opens the recordings list (nothing downloaded yet).
        Intent next = shadowOf(main).getNextStartedActivity();
        // The follow-up activity can arrive later, so this polls for it for up to 800 settles.
        for (int i = 0; i < 800 && next == null; i++) {
            settle(1);
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(AllContentScreen.class.getName(), next.getComponent().getClassName());
        AllContentScreen recordings = Robolectric.buildActivity(AllContentScreen.class, next).setup().get();
        ListView list = recordings.findViewById(R.id.all_content_display_list);
        // Waits until the adapter holds at least two rows, then compares the full list of four
        // titles through BrowseTest.rows.
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            settle(2);
        }
        assertEquals(List.of("Harbour Lights", "Kitchen Lab", "The Night Garden", "River Cup"), BrowseTest.rows(recordings));
    }

    @Test
    public void withTheCoreNotActivatedTheStartFailsWithRestoreDefaults() throws Exception {
        // Without activation the routing ends in the error dialog, whose texts are joined for the
        // contains check.
        route();
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("AR/1001") && dialog.contains("Restore Defaults"));
    }
}
