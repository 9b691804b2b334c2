package com.syvovex.qew.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.host.LocalWebServer;
import com.syvovex.qew.stub.StandInDevice;
import com.syvovex.qew.ui.AllContentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/** A mandatory update found by the recordings screen is downloaded from this machine and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server; stopWeb
     * stops it after every test so the port can be bound again.
     */
    private final LocalWebServer web;

    public AppUpdateTest() throws Exception {
        // Port 18765 must match the port written into update.url in updateFrom.
        web = new LocalWebServer(new File("stubs/data/web"), 18765);
    }

    @After
    public void stopWeb() {
        web.stop();
    }

    /** The update server offers 1.1.0 (this app is 1.0) at the given file; returns what the installer hands to the system's. */
    private Intent updateFrom(String file) throws InterruptedException {
        Properties data = ReflectionHelpers.getField(StandInDevice.get(), "data");
        data.setProperty("update.version", "1.1.0");
        data.setProperty("update.url", "http://127.0.0.1:18765/update/" + file);
        AllContentScreen screen = Robolectric.buildActivity(AllContentScreen.class).setup().get();
        Intent started = null;
        // Up to 400 rounds of 50 ms (about 20 seconds). Each round drains the main looper and
        // takes the next activity the screen started, skipping starts of other activities until
        // one targets ApplicationInstaller.
        for (int i = 0; i < 400 && (started == null || !ApplicationInstaller.class.getName().equals(started.getComponent().getClassName())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen).getNextStartedActivity();
        }
        // Clears the dialogs recorded so far, so the wait below reacts only to a dialog shown
        // after the installer is built.
        ShadowDialog.reset();
        ApplicationInstaller installer = Robolectric.buildActivity(ApplicationInstaller.class, started).setup().get();
        // A VIEW intent started for a result is returned at once; the loop otherwise ends on the
        // first dialog or after about 20 seconds, and then the method returns null.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next = shadowOf(installer).getNextStartedActivityForResult();
            if (next != null && Intent.ACTION_VIEW.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        return null;
    }

    @Test
    public void theUpdateIsDownloadedAndInstalled() throws Exception {
        Intent install = updateFrom("DIRECTVNOMAND.apk");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/web/update/DIRECTVNOMAND.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void aFailedDownloadAsksForAccountValidation() throws Exception {
        assertNull(updateFrom("missing.apk"));
        assertEquals("Account Validation Required", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
