/*
 * Tests for LoginAddYourDeviceScreen. A name typed in is saved as the friendly name and
 * ActivationClientList opens unregistered. Submitting a blank name only shows a hint and starts
 * nothing.
 */
package com.syvovex.qew.ui.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferencesManager;

/** Name this phone; a blank name only asks for one. */
@RunWith(RobolectricTestRunner.class)
public class LoginAddYourDeviceScreenTest {

    private LoginAddYourDeviceScreen screen() {
        LoginAddYourDeviceScreen screen = Robolectric.buildActivity(LoginAddYourDeviceScreen.class).setup().get();
        // Clears setup's starts so that only what submit starts is seen.
        shadowOf(screen).clearNextStartedActivities();
        return screen;
    }

    @Test
    public void aNameIsKeptAndTheDeviceListOpens() {
        LoginAddYourDeviceScreen screen = screen();
        ((EditText) screen.findViewById(R.id.name_input)).setText("Kitchen Tablet");
        screen.findViewById(R.id.submit_button).performClick();

        assertEquals("Kitchen Tablet", PreferencesManager.getFriendlyName());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationClientList.class.getName(), next.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing; the list must be told
        // the phone is not registered yet.
        assertFalse(next.getBooleanExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", true));
    }

    @Test
    public void aBlankNameAsksForOne() {
        LoginAddYourDeviceScreen screen = screen();
        EditText name = screen.findViewById(R.id.name_input);
        screen.findViewById(R.id.submit_button).performClick();

        // A blank submit sets the field's hint and not an error dialog.
        assertEquals("Please enter name", name.getHint().toString());
        // Nothing was started, so the user stays on the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
