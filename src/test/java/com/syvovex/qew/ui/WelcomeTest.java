/*
 * Tests for the screens reached after activation. The prompt helper starts
 * RegistrationRemoteAccess with a LAUNCHER_SCENARIO_PARAM value and clears what its setup started.
 * The scenario decides where Done leads: with 0 it starts WelcomeScreen and finishes, and with 3
 * it only sets result code 10. The test then checks that WelcomeScreen's continue button opens
 * AllContentScreen, and that Back on the prompt behaves like Done.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.activation.LoginActRegScreen;
import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote-access prompt after activation, the welcome screen, and the login/registration screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * The scenario travels as an int extra, the same way the calling screens pass it.
     */
    private static RegistrationRemoteAccess prompt(int scenario) {
        Intent intent = new Intent().putExtra("LAUNCHER_SCENARIO_PARAM", scenario);
        RegistrationRemoteAccess prompt = Robolectric.buildActivity(RegistrationRemoteAccess.class, intent).setup().get();
        // Clearing what setup() started means the next getNextStartedActivity only sees activities
        // started by the clicks below.
        shadowOf(prompt).clearNextStartedActivities();
        return prompt;
    }

    @Test
    public void afterActivationThePromptLeadsToWelcomeAndWelcomeToTheRecordings() {
        // Scenario 0, as the activation screen starts it: Set Up opens the setup, Done the welcome.
        RegistrationRemoteAccess prompt = prompt(0);
        prompt.findViewById(R.id.action_button).performClick();
        Intent setup = shadowOf(prompt).getNextStartedActivity();
        assertEquals(OutHomeAccessSetup.class.getName(), setup.getComponent().getClassName());
        // The default of -1 makes the check fail if the setup screen does not get the scenario
        // passed on.
        assertEquals(0, setup.getIntExtra("LAUNCHER_SCENARIO_PARAM", -1));
        prompt.findViewById(R.id.secondary_button).performClick();
        assertEquals(WelcomeScreen.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        // In scenario 0, Done finishes the prompt after starting WelcomeScreen, so Back cannot
        // return to it.
        assertTrue(prompt.isFinishing());

        // Scenario 3, as MainScreen starts it: Done hands 10 back, which opens the content.
        RegistrationRemoteAccess fromMain = prompt(3);
        fromMain.findViewById(R.id.secondary_button).performClick();
        // In scenario 3, Done starts nothing and reports result code 10 to the caller instead.
        assertEquals(10, shadowOf(fromMain).getResultCode());

        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertEquals("Welcome to GenieGO", ((TextView) welcome.findViewById(R.id.welcome_screen_header_text)).getText().toString());
        // Clears WelcomeScreen's setup starts so that the next read is the continue button's
        // target.
        shadowOf(welcome).clearNextStartedActivities();
        welcome.findViewById(R.id.welcome_screen_continue_button).performClick();
        Intent content = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AllContentScreen.class.getName(), content.getComponent().getClassName());
        // With a default of 0, a missing extra fails the check; the screen passes launch status 5.
        assertEquals(5, content.getIntExtra("allcontent_launch_status_key", 0));

        LoginActRegScreen loginActReg = Robolectric.buildActivity(LoginActRegScreen.class).setup().get();
        assertEquals("Sign In", ((TextView) loginActReg.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void backOnThePromptAfterActivationStillLeadsToWelcome() {
        RegistrationRemoteAccess prompt = prompt(0);
        // A return of true means the prompt consumed Back instead of leaving it to the default
        // finish.
        assertTrue(prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(WelcomeScreen.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }
}
