/*
 * Exercises MainScreen.onVerify while the phone has no network. mainScreen follows the launcher's
 * result request into MainScreen and clears the activities started during setup. It also enables
 * the client state and removes the active network, so each test changes just one condition before
 * calling onVerify. With two downloaded media in the PlayerDatabase, onVerify opens
 * PhoneContentScreen in offline mode. With the client state disabled, or with the time manager's
 * flag set and a last exit time stored ahead of now, it shows a dialog instead and starts nothing.
 * dialogText joins the text of every TextView in the latest dialog.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import com.syvovex.qew.engine.media.Media;

import unnamed.ContentListTask;
import unnamed.Device;
import unnamed.Logger;
import unnamed.MediaStatus;
import unnamed.PlayerDatabase;
import unnamed.PreferencesManager;
import unnamed.TimeManager;

/** Offline launch behind the check, with the account and clock checks in force. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLaunchTest {

    private MainScreen mainScreen() {
        LaunchRootScreen launcher = Robolectric.buildActivity(LaunchRootScreen.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivityForResult().intent;
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        // Clears what setup started, so getNextStartedActivity later returns only what onVerify
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        PreferencesManager.setClientStateEnabled(true);
        // The phone is offline.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        return screen;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // Each text ends with a bar, so two views reading A and B give "A|B|" and phrases from
            // neighbouring views stay apart.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void offlineWithAValidAccountOpensTheDownloads() throws Exception {
        MainScreen main = mainScreen();
        // Two media entries are stored as downloaded, each with a TV-PG rating built by
        // Device.create.
        for (String id : new String[] {"rec-101", "rec-102"}) {
            Media media = new Media(id);
            media.setStatus(MediaStatus.DOWNLOADED);
            media.setRating(Device.create("TV-PG", ContentListTask.getInstance(Logger.class)));
            PlayerDatabase.getInstance().putMedia(media);
        }
        // Waits up to 200 rounds of 20 ms, about 4 seconds, until the media map holds both
        // entries, so that onVerify sees them.
        for (int i = 0; i < 200 && PlayerDatabase.getInstance().getMediaMap().size() < 2; i++) {
            Thread.sleep(20);
        }
        MainScreen.onVerify(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneContentScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("AllContentScreen_OfflineMode", false));
    }

    @Test
    public void offlineWithADisabledAccountShowsTheDisabledDialog() {
        MainScreen main = mainScreen();
        // It is turned off after mainScreen enabled it, so this is the only condition that differs
        // from the download test.
        PreferencesManager.setClientStateEnabled(false);
        MainScreen.onVerify(main);
        String shown = dialogText();
        assertTrue(shown, shown.contains("Your Northwind account has been disabled"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void offlineWithTheClockSetBackShowsTheClockDialog() {
        MainScreen main = mainScreen();
        // The user moved the clock back: the last exit was recorded three days "later" than now.
        ContentListTask.getInstance(TimeManager.class).userChangeSystemTime = true;
        // The preference cache is a private static map, and putting the key there gives onVerify a
        // last exit time to read.
        Map<Object, Object> cache = ReflectionHelpers.getStaticField(PreferencesManager.class, "preferenceCache");
        // 3 * 86400000 ms is three days, so the stored exit lies 259200000 ms ahead of the current
        // time.
        cache.put("last_exit_system_time", String.valueOf(System.currentTimeMillis() + 3 * 86400000L));
        MainScreen.onVerify(main);
        String shown = dialogText();
        assertTrue(shown, shown.contains("System Warning"));
        assertTrue(shown, shown.contains("date and time settings do not appear to be correct"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
