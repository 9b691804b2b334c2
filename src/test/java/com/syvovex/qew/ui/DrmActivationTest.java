package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;
import com.solvolia.vgdrm.stub.VgcCore;
import com.syvovex.qew.R;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.utility.VGDRMNotificationReceiver;
import com.syvovex.qew.ui.activation.ActivationScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.FutureTask;

import unnamed.ActivationCallback2;
import unnamed.ContentListTask;
import unnamed.DrmManager;
import unnamed.ErrorMessages;
import unnamed.PlaybackControl;
import unnamed.PreferencesManager;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.Session;

/** Behind the check, DrmManager initializes and activates through VGDrmBaseService and the core. */
@RunWith(RobolectricTestRunner.class)
public class DrmActivationTest {

    /**
     * These fields are set again by behindTheCheck before each test; none of them carries over
     * between tests.
     */
    private MainScreen main;
    private QewEngineManager engine;
    private DrmManager drm;
    private MainScreen.StartupListener listener;

    @Before
    public void behindTheCheck() {
        // The SDK keeps its singletons in statics, which outlive a test's Application: each test starts as a new process would.
        ReflectionHelpers.setStaticField(VGDrmFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(VGDrmControllerImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(VGDrmBaseService.class, "instance", null);
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        // MainScreen is built from the intent LaunchRootScreen started for a result, so it gets
        // the extras the launcher put on it.
        main = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        // The engine is fetched through ContentListTask and cast to QewEngineManager; reset and
        // then resume run on it before every test.
        engine = (QewEngineManager) ContentListTask.getInstance(PlaybackControl.class);
        engine.reset();
        engine.resume();
        // The app's injector supplies the Session binding, which is cast to DrmManager; the cast
        // fails if a different type is bound.
        drm = (DrmManager) QewActivityAction.getInstance().injector.getInstance(Session.class);
        // An inner-class instance tied to main, created with REGISTERSUCCESS as its registration
        // state.
        listener = main.new StartupListener(PlaybackControl.RegistrationState.REGISTERSUCCESS);
        PreferencesManager.setAccountRefId("account-1");
        // The account id and token are stored before any test calls startActivation.
        PreferencesManager.setSyvovexToken("AAEC");
    }

    @After
    public void acceptAgain() {
        // refuseActivation is static, so without this reset one test's refusal would carry into
        // the tests after it.
        VgcCore.refuseActivation = false;
    }

    /** The system's part: the service that DrmManager started is created and runs until its init result is in. */
    private ServiceController<VGDrmBaseService> startedDrmService() throws Exception {
        // getNextStartedService consumes each intent it returns. Starts of other services are
        // discarded until one targets VGDrmBaseService.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!VGDrmBaseService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // create followed by startCommand runs the service as the system would. The loop then
        // gives it up to 400 settles (about 20 seconds) to reach status 2, and the controller is
        // returned either way.
        ServiceController<VGDrmBaseService> service = Robolectric.buildService(VGDrmBaseService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 400 && service.get().getDrmStatus() != 2; i++) {
            settle();
        }
        return service;
    }

    private void settle() throws InterruptedException {
        // Queued main-thread work runs only when the test idles the looper. The sleep then gives
        // background threads time to post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /** activate() blocks until the core's result, so it runs off the main thread, as ActivationTask runs it. */
    private boolean activate(DongleResponse response) throws Exception {
        // The FutureTask carries drm.activate's result back to the test thread; get rethrows any
        // exception it threw, wrapped in an ExecutionException.
        FutureTask<Boolean> task = new FutureTask<>(() -> drm.activate(response));
        new Thread(task).start();
        // Up to 800 settles (about 40 seconds) while the worker runs, so main-thread work it posts
        // keeps being processed.
        for (int i = 0; i < 800 && !task.isDone(); i++) {
            settle();
        }
        // If the loop timed out, get blocks until the task ends.
        return task.get();
    }

    @Test
    public void startActivationInitializesActivatesAndHandsTheStartToTheRouting() throws Exception {
        drm.startActivation(listener);
        // A successful initialization leaves the service at status 2, the same value
        // startedDrmService waits for.
        assertEquals(2, startedDrmService().get().getDrmStatus());

        DongleResponse response = new DongleResponse();
        assertTrue(activate(response));
        // errCodeEx stays 0 on success, and the SDK's controller then reports the device
        // activated.
        assertEquals(0, response.errCodeEx);
        assertTrue(VGDrmFactory.getInstance().getVGDrmController().isDeviceActivated());

        // The next start goes on to the code-signature verification, whose outcome the listener reports.
        drm.startActivation(listener);
        // The state is read straight after startActivation, before any settle, so the switch to
        // STARTUP must happen synchronously. The loop then waits up to 20 seconds for it to leave
        // STARTUP.
        assertEquals(PlaybackControl.StartupState.STARTUP, engine.engineState);
        for (int i = 0; i < 400 && engine.engineState == PlaybackControl.StartupState.STARTUP; i++) {
            settle();
        }
        assertNotEquals(PlaybackControl.StartupState.STARTUP, engine.engineState);
    }

    @Test
    public void aRefusedActivationReachesTheActivationScreensError() throws Exception {
        // Set before startActivation, so the core refuses from the first activation attempt.
        VgcCore.refuseActivation = true;
        drm.startActivation(listener);
        startedDrmService();

        DongleResponse response = new DongleResponse();
        assertFalse(activate(response));
        // The core's refusal status comes back in the same DongleResponse object passed to
        // activate.
        assertEquals(VgcCore.REFUSED_ACTIVATION_STATUS, response.errCodeEx);

        // ActivationTask hands the failed response to the screen's callback.
        Intent intent = new Intent(main, ActivationScreen.class).putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", true)
                .putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", true);
        // The screen is built with both the activated and registered extras set to true. It is
        // then given the failure as ActivationTask would give it: an empty message and the
        // response's errCodeEx.
        ActivationScreen screen = Robolectric.buildActivity(ActivationScreen.class, intent).setup().get();
        new ActivationCallback2(screen).onFailure("", response.errCodeEx);
        settle();
        String shown = ((TextView) screen.findViewById(R.id.main_message)).getText().toString();
        assertEquals(ErrorMessages.getActivationErrorMessageFromCode(response.errCodeEx), shown);
        // The refusal's status is not in the code registry, so the activation fallback label shows.
        assertTrue(shown, shown.endsWith("(AR/1001)"));
    }

    @Test
    public void theDrmServicesStatusEventsReachTheAppsReceiver() throws Exception {
        // The app's receiver, registered when the engine was made, has had no broadcast yet.
        java.util.Map<?, ?> registered = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        // Finds, in LocalBroadcastManager's private receiver map, the VGDRMNotificationReceiver
        // whose logger is still null. Receiving a broadcast sets logger, which is what the wait
        // below watches.
        VGDRMNotificationReceiver receiver = (VGDRMNotificationReceiver) registered.keySet().stream()
                .filter(r -> r instanceof VGDRMNotificationReceiver && ((VGDRMNotificationReceiver) r).logger == null).findFirst().get();
        drm.startActivation(listener);
        startedDrmService();
        // The phone loses its network: the core reports it as a status event, which the service broadcasts.
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // Clearing the active network and sending the connectivity broadcast makes the phone
        // appear offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 400 && receiver.logger == null; i++) {
            settle();
        }
        // The receiver is injected as each broadcast reaches it.
        assertNotNull(receiver.logger);
    }

    @Test
    public void theDrmServiceStartsAndStops() throws Exception {
        drm.startActivation(listener);
        ServiceController<VGDrmBaseService> service = startedDrmService();
        // While the service lives, getInstance returns the same object the controller built; after
        // destroy it returns null.
        assertEquals(service.get(), VGDrmBaseService.getInstance());

        drm.shutDownDrm();
        // shutDownDrm's stop request is only recorded by Robolectric. The test then destroys the
        // service itself, after which the object still reports status 5.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(VGDrmBaseService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        assertNull(VGDrmBaseService.getInstance());
        assertEquals(5, service.get().getDrmStatus());
    }
}
