/*
 * Builds a ManualSetupHelpScreen (a QewActivity) and finds, through the application shadow, each
 * registered QewActivity.NotificationReceiver. It fires one intent per action in each receiver's
 * filter and collects the visible text of every new dialog. The test checks that the expected
 * titles and messages are among them. The MENU key is then checked against PreferencesManager's
 * client uuid: with a uuid set, MENU starts SettingsScreen; with null, nothing starts, though the
 * key is still consumed.
 */
package com.syvovex.qew.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovex.qew.ui.activation.ManualSetupHelpScreen;
import com.syvovex.qew.ui.settings.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PreferencesManager;

/** QewActivity's receiver turns each engine alert into its dialog; MENU opens Settings. */
@RunWith(RobolectricTestRunner.class)
public class EngineAlertsTest {

    /**
     * Depth-first walk that appends each visible TextView's text plus '|'. An empty visible
     * TextView adds just '|', which is where the "||" in the expected strings comes from. Only a
     * TextView's own visibility is checked, so children of a hidden group are still visited.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Sends every alert the screen's receiver registers for, as the engine does: to the receiver,
     * with the screen as its context. Returns what each alert showed.
     */
    private static List<String> sendEveryAlert(QewActivity screen) {
        List<String> shown = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            // Receivers other than NotificationReceiver are skipped, so only its filter's actions
            // count as alerts.
            if (!(wrapper.getBroadcastReceiver() instanceof QewActivity.NotificationReceiver)) {
                continue;
            }
            for (Iterator<String> actions = wrapper.getIntentFilter().actionsIterator(); actions.hasNext(); ) {
                // Every alert carries the same uuid, port, devpath and mediaId extras, so an alert
                // that reads any of them finds a value.
                Intent alert = new Intent(actions.next()).setPackage(screen.getPackageName())
                        .putExtra("uuid", "disk-2").putExtra("port", "2").putExtra("devpath", "/dev/sdb1")
                        .putExtra("mediaId", "rec-101");
                // An alert that shows nothing is not credited with an earlier dialog: only a
                // non-null dialog different from this one is recorded.
                Dialog before = ShadowDialog.getLatestDialog();
                wrapper.getBroadcastReceiver().onReceive(screen, alert);
                // Runs work the receiver posted to the main looper, so a dialog shown through a
                // handler exists before it is looked up.
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != before) {
                    StringBuilder text = new StringBuilder();
                    collect(dialog.getWindow().getDecorView(), text);
                    shown.add(text.toString());
                    // Dismissing it keeps each dialog from lingering into the next alert's check.
                    dialog.dismiss();
                }
            }
        }
        return shown;
    }

    @Test
    public void engineAlertsShowTheirDialogsAndMenuOpensSettings() {
        QewActivity screen = Robolectric.buildActivity(ManualSetupHelpScreen.class).setup().get();

        List<String> shown = sendEveryAlert(screen);
        String all = String.join("\n", shown);
        // The joined text is both the searched string and the failure message, so the alerts may
        // arrive in any order, and a miss prints everything shown.
        assertTrue(all, all.contains("GenieGO Offline||Your GenieGO is offline. Check your GenieGO and network connections.|OK|"));
        assertTrue(all, all.contains("Not Enough Space||There is not enough space on this phone. Delete some downloads to make room.|OK|"));
        assertTrue(all, all.contains("GenieGO||This video's license could not be checked (DRM failure). Please try again.|OK|"));
        assertTrue(all, all.contains("GenieGO||Your GenieGO is too busy to stream right now. Please try again later.|OK|"));
        // Only the start of this warning is matched, not its full text.
        assertTrue(all, all.contains("System Warning||Your Android's date and time settings do not appear to be correct."));

        PreferencesManager.setClientUuid("phone-1");
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsScreen.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void menuBeforeThePhoneIsRegisteredOpensNothing() {
        QewActivity screen = Robolectric.buildActivity(ManualSetupHelpScreen.class).setup().get();
        // Clears activities started during setup, so a leftover one can't pass for MENU's result.
        shadowOf(screen).clearNextStartedActivities();
        PreferencesManager.setClientUuid(null);
        // MENU is consumed (returns true) even when no screen opens.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
