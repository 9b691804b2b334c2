/*
 * Checks the path from LaunchRootScreen into MainScreen and beyond. startMainScreen reads the
 * launcher's result request, asserts that it targets MainScreen and builds that activity from it.
 * One test dismisses SunsetScreen, which finishes with result code 11, and feeds that result back
 * to MainScreen, where a NullPointerException is thrown. The other test takes the sunset request
 * without answering it, then resets, resumes and runs start3 on the engine. It then calls the
 * private routeByEngineStatus, which routes a first-time registration to LoginScreen.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.syvovex.qew.engine.download.DownloadService;

import unnamed.ContentListTask;
import unnamed.PlaybackControl;
import unnamed.PreferencesManager;
import unnamed.QewEngineManager;

/** The launcher leads to MainScreen and SunsetScreen; behind the check, routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainScreen startMainScreen() {
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainScreen.class, main).setup().get();
    }

    @Test
    public void dismissOnSunsetReturns11AndReachesTheCheck() {
        MainScreen main = startMainScreen();
        // MainScreen asks for SunsetScreen with a result right after setup, and the request is
        // kept so its result can be sent back.
        ShadowActivity.IntentForResult sunset = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SunsetScreen.class.getName(), sunset.intent.getComponent().getClassName());

        ActivityController<SunsetScreen> controller = Robolectric.buildActivity(SunsetScreen.class, sunset.intent).setup();
        controller.get().findViewById(R.id.sunset_dismiss).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(11, shadowOf(controller.get()).getResultCode());

        // The hidden check stays in force: no class answers to its name, so the engine start stops there.
        assertThrows(NullPointerException.class, () -> shadowOf(main).receiveResult(sunset.intent, 11, null));
    }

    @Test
    public void behindTheCheckAFirstRunRoutesToSignIn() {
        MainScreen main = startMainScreen();
        // The sunset request is taken without being answered, so the engine steps are run by hand
        // below.
        shadowOf(main).getNextStartedActivityForResult();
        PlaybackControl engine = ContentListTask.getInstance(PlaybackControl.class);
        engine.reset();
        engine.resume();
        ((QewEngineManager) engine).start3();
        // The download service must be the first service recorded once start3 has run.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertNotEquals(PlaybackControl.AppPhase.FAILURE, PreferencesManager.getApplicationNormalExitFlag());

        // routeByEngineStatus is private, so it is called by reflection with no arguments.
        ReflectionHelpers.callInstanceMethod(main, "routeByEngineStatus");

        assertEquals(PlaybackControl.RegistrationState.FIRSTTIME, engine.getRegistrationState());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
    }
}
