package com.syvovex.qew.engine.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.ui.LaunchRootScreen;
import com.syvovex.qew.ui.MainScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import unnamed.ContentListTask;
import unnamed.TimeManager;

/**
 * The boot, alarm, time and shutdown broadcasts keep the trusted clock record, and a clock
 * set back is caught. The clock the app reads (new Date()) is the JVM's and can't be moved under
 * Robolectric, so the clock is set back by moving the app's record ahead of it by the same amount.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockTamperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TimeManager clock;

    @Before
    public void bootAndStart() throws Exception {
        // The launcher leads to MainScreen, which stays resumed under SunsetScreen.
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivityForResult().intent).setup();
        clock = ContentListTask.getInstance(TimeManager.class);
        send(Intent.ACTION_BOOT_COMPLETED);
        EngineStart.start();
        // The engine's 3-minute alarm fires.
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clock.canProcess(app));
        assertTrue(clock.systemBootup);
        // The user turns automatic time off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.AUTO_TIME, 0);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the clock back by millis: the record, flags kept, reads that much later than the clock. */
    private void setClockBack(long millis) throws Exception {
        byte[] record;
        try (FileInputStream in = app.openFileInput("timer.pref")) {
            record = in.readAllBytes();
        }
        try (FileOutputStream out = app.openFileOutput("timer.pref", 0)) {
            out.write(Arrays.copyOf(record, 3));
            out.write(Long.toString(System.currentTimeMillis() + millis).getBytes());
        }
    }

    @Test
    public void aClockSetBackThreeDaysIsCaughtAndTheLicenceDialogShown() throws Exception {
        setClockBack(3 * 86400000L);
        send(Intent.ACTION_TIME_CHANGED);

        assertTrue(clock.isUserChangeSystemTime());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("System Warning", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // The device shuts down: the record keeps the change and is marked shut down.
        send(Intent.ACTION_SHUTDOWN);
        assertTrue(clock.canProcess(app));
        assertTrue(clock.userChangeSystemTime);
        assertFalse(clock.systemBootup);
    }

    @Test
    public void theUserChangedClockFlagLastsThroughAlarmRebootAndEngineStart() throws Exception {
        setClockBack(2 * 86400000L);
        send(Intent.ACTION_TIME_CHANGED);
        assertTrue(clock.isUserChangeSystemTime());

        send(Intent.ACTION_SHUTDOWN);
        send(Intent.ACTION_BOOT_COMPLETED);
        EngineStart.start();
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The record, read back, still has the flag.
        assertTrue(clock.canProcess(app));
        assertTrue(clock.userChangeSystemTime);
    }

    @Test
    public void aClockNudgedFiveMinutesIsAccepted() throws Exception {
        setClockBack(5 * 60000L);
        send(Intent.ACTION_TIME_CHANGED);

        assertFalse(clock.isUserChangeSystemTime());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
