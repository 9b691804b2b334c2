/*
 * Sends the battery-low and battery-okay broadcasts to the application in turn. After each one,
 * the shared PlaybackControl's isActive is checked: false at first, true after low, false again
 * after okay.
 */
package com.syvovex.qew.engine.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContentListTask;
import unnamed.PlaybackControl;

/** A low battery asks the engine to exit; the battery back to okay withdraws the request. */
@RunWith(RobolectricTestRunner.class)
public class BatteryExitTest {

    /**
     * Idling the main looper runs the receivers before the caller reads the engine state.
     */
    private void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lowBatteryRequestsTheEngineExitAndOkayWithdrawsIt() {
        PlaybackControl engine = ContentListTask.getInstance(PlaybackControl.class);
        assertFalse(engine.isActive());

        send(Intent.ACTION_BATTERY_LOW);
        assertTrue(engine.isActive());

        send(Intent.ACTION_BATTERY_OKAY);
        assertFalse(engine.isActive());
    }
}
