/*
 * Builds the settings hub, the start-up view picker and the downloads and details screens under
 * Robolectric, and checks their list rows, their menus and the screens they start. Robolectric
 * records each started activity's intent instead of launching it, and the tests read that intent
 * back. Values kept in statics, such as PreferencesManager entries and the FeaturesConfiguration
 * flag, are shared between tests. That is why a test that changes the flag restores it.
 */
package com.syvovex.qew.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.parentalcontrols.ParentalControlsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ContentListTask;
import unnamed.FeaturesConfiguration;
import unnamed.PlaybackState2;
import unnamed.PreferencesManager;

/** The settings hub and the start-up view. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void hubListsStreamingAndOutOfHomeOnlyWhenReadyAndOpensRows() {
        SettingsScreen ready = Robolectric.buildActivity(SettingsScreen.class).setup().get();
        ListView list = ready.findViewById(R.id.settingsList);
        // With the features on the hub has 6 rows, and the out-of-home row is the last one, at
        // index 5.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("GenieGO Out of Home Access", list.getAdapter().getItem(5));
        // Clicking row 2 starts the parental controls screen, which the test reads from the
        // shadow's next started intent.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(ParentalControlsScreen.class.getName(),
                shadowOf(ready).getNextStartedActivity().getComponent().getClassName());

        // The contingency plan turns the streaming and out-of-home rows off.
        ContentListTask.getInstance(PlaybackState2.class).seekToStart();
        try {
            SettingsScreen notReady = Robolectric.buildActivity(SettingsScreen.class).setup().get();
            assertEquals(4, ((ListView) notReady.findViewById(R.id.settingsList)).getAdapter().getCount());
        } finally {
            // The flag is static and outlives this test.
            ReflectionHelpers.setStaticField(FeaturesConfiguration.class, "legacyEnabled", true);
        }
    }

    @Test
    public void startUpViewStoresTheChosenRow() {
        StartUpViewActivity screen = Robolectric.buildActivity(StartUpViewActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.startUpViewListvIEW);
        // A new screen starts with row 0 checked. Clicking row 2 stores 2 in PreferencesManager,
        // and getViewName maps that value to the label asserted below.
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(2, PreferencesManager.getStartUpView());
        assertEquals("Watch Now", StartUpViewActivity.getViewName(PreferencesManager.getStartUpView()));
        screen.findViewById(R.id.button1).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Finds a menu item by its exact title text. When no item matches, it fails with the missing
     * title in the message, so the test does not go on with a null item.
     */
    private static android.view.MenuItem item(android.view.Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void theDownloadsAndDetailsMenusOfferTheItemsTheirScreensHandle() throws Exception {
        // The FilterChosen extra is set to 0 for the downloads screen. onCreateOptionsMenu is then
        // called directly on a RoboMenu, so the items can be counted and selected without an
        // action bar.
        android.content.Intent filter = new android.content.Intent().putExtra("FilterChosen", 0);
        com.syvovex.qew.ui.PhoneContentScreen downloads = Robolectric.buildActivity(com.syvovex.qew.ui.PhoneContentScreen.class, filter).setup().get();
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(downloads);
        downloads.onCreateOptionsMenu(menu);
        // The menu holds seven items, and onOptionsItemSelected returns true for each item the
        // screen handles.
        assertEquals(7, menu.size());
        assertTrue(downloads.onOptionsItemSelected(item(menu, "My Downloads")));
        assertEquals("My Downloads", downloads.getTitle().toString());
        assertTrue(downloads.onOptionsItemSelected(item(menu, "Settings")));
        assertEquals(SettingsScreen.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());

        // The details screen's own items; the app's own load has read the device's list, so a pick opens its screen.
        com.syvovex.qew.host.DeviceContent.load();
        android.content.Intent r1 = new android.content.Intent().putExtra("mediaID", "r1").putExtra("managerType", 1);
        com.syvovex.qew.ui.mediadetail.MediaDetailsScreen details = Robolectric.buildActivity(com.syvovex.qew.ui.mediadetail.MediaDetailsScreen.class, r1).setup().get();
        android.view.Menu detailsMenu = new org.robolectric.fakes.RoboMenu(details);
        details.onCreateOptionsMenu(detailsMenu);
        // The return value is ignored. The call only asserts that the details menu also has a
        // Settings item, because it throws when there is none.
        item(detailsMenu, "Settings");
        assertTrue(details.onOptionsItemSelected(item(detailsMenu, "Manage Auto-Download")));
        assertEquals(com.syvovex.qew.ui.screens.ManageAutoDownloadScreen.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
