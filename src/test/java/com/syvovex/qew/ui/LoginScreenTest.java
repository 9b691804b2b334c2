package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: sign-in through the account servers (their stand-in holds the account). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private LoginScreen signIn(String password) throws InterruptedException {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) screen.findViewById(R.id.email_field)).setText("viewer@home.example");
        ((EditText) screen.findViewById(R.id.password_field)).setText(password);
        screen.findViewById(R.id.login1_next_button).performClick();
        for (int i = 0; i < 400 && screen.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void theRightPasswordSignsInAndLeadsToAddDevice() throws Exception {
        LoginScreen screen = signIn("Genie#Home1");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddDeviceScreen.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedAsAWrongAccount() throws Exception {
        LoginScreen screen = signIn("not-the-password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Incorrect", screen.dialogTitle);
    }
}
