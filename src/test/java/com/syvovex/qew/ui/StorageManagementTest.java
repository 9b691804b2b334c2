/*
 * Robolectric tests for StorageManagementScreen, whose list has two storage locations; row 0 opens
 * DirectoryBrowserScreen for a result and the create_user_private button confirms the pick.
 * browseTo plays the tap and the browser's answer, so both tests follow one path: build the
 * screen, browse, confirm, then let the main looper run the posted work. The first test checks
 * that the preferences get the USER_SPECIFIED ordinal and root and that an existing download moves
 * under QewVideos. The second checks that confirming the location already in use only finishes the
 * screen. Both rely on the StorageManager singleton and the static PreferencesManager settings.
 */
package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import unnamed.MediaItemInfo2;
import unnamed.PreferencesManager;
import unnamed.StorageLocation;
import unnamed.StorageManager;

/** The user-specified row browses for a folder, which is stored as the location, and the downloads move there. */
@RunWith(RobolectricTestRunner.class)
public class StorageManagementTest {

    /**
     * Each test gets a fresh directory that is deleted afterwards, so a browsed folder starts
     * empty and nothing moved into it leaks into the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The user taps the user-specified row (position 0) and the folder browser returns folder. */
    private static void browseTo(StorageManagementScreen screen, ListView list, File folder) {
        // The position and id of 0 make the list's click listener see a tap on the first row;
        // getChildAt(0) only returns a view because setup() has already laid the list out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // This is null unless the screen used startActivityForResult, and the next line would then
        // throw, so the assertion also proves the row asks for a result.
        ShadowActivity.IntentForResult browser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DirectoryBrowserScreen.class.getName(), browser.intent.getComponent().getClassName());
        // The result goes back with the same intent the screen started, so Robolectric can match
        // it to the original request; the screen reads the folder from the "SELECTED_PATH" extra.
        shadowOf(screen).receiveResult(browser.intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PATH", folder.getAbsolutePath()));
    }

    @Test
    public void aBrowsedFolderBecomesTheLocationAndTheDownloadsMoveThere() throws Exception {
        // A download at the current (external) location.
        File videos = StorageManager.getInstance().getTempDir();
        // createNewFile returns false when the file already exists, so a file left over from an
        // earlier run fails the test here.
        assertTrue(new File(videos, "r1.mp4").createNewFile());
        StorageManagementScreen screen = Robolectric.buildActivity(StorageManagementScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.continent_presets);
        // Row 0 is the user-specified location and row 1 is the other location.
        assertEquals(2, list.getCount());
        // OK stays off until another location is picked.
        assertFalse(screen.findViewById(R.id.create_user_private).isEnabled());

        File chosen = folder.newFolder("Clips");
        browseTo(screen, list, chosen);
        // After the result, row 0 holds a new StorageLocation built from the browsed folder; its
        // title starts with that folder's path but may be longer.
        StorageLocation user = (StorageLocation) list.getAdapter().getItem(0);
        assertEquals(MediaItemInfo2.StorageLocationType.USER_SPECIFIED, user.getSource());
        assertTrue(user.getTitle().startsWith(chosen.getAbsolutePath()));
        assertTrue(screen.findViewById(R.id.create_user_private).isEnabled());
        screen.findViewById(R.id.create_user_private).performClick();
        // The commit and the move finish through main-looper posts, so the looper is drained
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The location type is stored as the enum ordinal, not its name.
        assertEquals(MediaItemInfo2.StorageLocationType.USER_SPECIFIED.ordinal(), PreferencesManager.getDownloadPathType());
        assertEquals(user.getTitle(), PreferencesManager.getDownloadPathRoot());
        assertTrue(new File(user.getTitle(), "QewVideos/r1.mp4").isFile());
        // The source is gone, so the file was moved and not copied.
        assertFalse(new File(videos, "r1.mp4").exists());
    }

    @Test
    public void confirmingTheLocationInUseOnlyCloses() throws Exception {
        File shows = folder.newFolder("Shows");
        // The stored root is the browsed folder joined with getAndroidDataFilesPath(), the form
        // the screen builds when the user browses to shows.
        File chosen = new File(shows, StorageManager.getInstance().getAndroidDataFilesPath());
        PreferencesManager.setDownloadPathType(MediaItemInfo2.StorageLocationType.USER_SPECIFIED.ordinal());
        PreferencesManager.setDownloadPathRoot(chosen.getAbsolutePath());
        File video = new File(chosen, "QewVideos/r1.mp4");
        // mkdirs comes first so that createNewFile has a parent; the && skips createNewFile if
        // mkdirs fails.
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        StorageManagementScreen screen = Robolectric.buildActivity(StorageManagementScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.continent_presets);

        // The user picks another location, then browses to the one in use again, and confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Picking row 1 first enables OK. Browsing back to shows then makes the pick equal to the
        // location in use.
        browseTo(screen, list, shows);
        screen.findViewById(R.id.create_user_private).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The screen closes without moving anything: the file is still in place and the stored
        // root is unchanged.
        assertTrue(screen.isFinishing());
        assertTrue(video.isFile());
        assertEquals(chosen.getAbsolutePath(), PreferencesManager.getDownloadPathRoot());
    }
}
