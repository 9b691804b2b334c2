/*
 * Opens the recordings list as it appears after sign-in and checks its rows, the Back dialog and
 * the offline message. openRecordings stores wifi, the device and the engine state before building
 * AllContentScreen. It then waits for the list adapter to hold at least two items. rows copies the
 * adapter's items, leaving out empty strings.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.host.StreamLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlaybackControl;
import unnamed.PreferencesManager;

/**
 * The recordings list, opened as MainScreen opens it after sign-in and activation (the
 * device that discovery stored, on wifi), shows what the stand-in device holds; Back asks "Exit?".
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** The phone after sign-in: on wifi, the found device stored, the engine started and activated. */
    static AllContentScreen openRecordings() throws InterruptedException {
        // All of this state is set before the screen is built. The device URI and the local port
        // both name port 10030 on the loopback address.
        StreamLaunch.onHomeWifi();
        PreferencesManager.setDeviceUuid("5f1c2a90-7d3e-4b1a-9c55-0a1b2c3d4e5f");
        PreferencesManager.setDeviceUri("http://127.0.0.1:10030/description.xml");
        PreferencesManager.setLocalPort("10030");
        // The startup state is set to SUCCESS on the started engine before AllContentScreen
        // exists.
        EngineStart.start().setStartupState(PlaybackControl.StartupState.SUCCESS);
        Intent intent = new Intent().putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 0);
        AllContentScreen screen = Robolectric.buildActivity(AllContentScreen.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.all_content_display_list);
        // Waits up to 600 rounds of 100 ms (about a minute) for the adapter to exist and hold at
        // least two items, draining the main looper each round. A timeout still returns the
        // screen, leaving the check to the caller's assertions.
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static List<Object> rows(AllContentScreen screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.all_content_display_list)).getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only items equal to the empty string are skipped, and order is kept. For example,
            // adapter items "", "Harbour Lights", "", "Kitchen Lab" give a two-element list.
            if (!"".equals(adapter.getItem(i))) {
                rows.add(adapter.getItem(i));
            }
        }
        return rows;
    }

    @Test
    public void recordingsListShowsTheDevicesTitlesBackAsksExitOfflineSaysSo() throws Exception {
        AllContentScreen screen = openRecordings();
        assertEquals(List.of("Harbour Lights", "Kitchen Lab", "The Night Garden", "River Cup"), rows(screen));

        // A true return means the screen handled Back itself; it shows the "Exit?" dialog and, as
        // checked below, does not finish.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("Exit?", title.getText().toString());
        assertTrue(!screen.isFinishing());

        // Opened again in offline mode (as the downloaded-videos screen opens it without a network).
        Intent offline = new Intent().putExtra("AllContentScreen_OfflineMode", true);
        // A fresh activity built with the offline extra; the empty-list text is read without any
        // looper wait, so it must already be set once setup() returns.
        AllContentScreen again = Robolectric.buildActivity(AllContentScreen.class, offline).setup().get();
        TextView message = again.findViewById(R.id.empty_list_txt);
        assertEquals("Cannot access your DVR Playlist at this time", message.getText().toString());
    }
}
