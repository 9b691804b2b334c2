package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.ListView;

import java.io.File;

import com.syvovex.qew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import unnamed.MediaItemInfo2;
import unnamed.PreferencesManager;
import unnamed.StorageLocation;
import unnamed.StorageManager;

/** Job 52: choosing another storage location stores it and moves the downloads there. */
@RunWith(RobolectricTestRunner.class)
public class StorageManagementTest {

    @Test
    public void choosingAnotherLocationStoresItAndMovesTheDownloads() throws Exception {
        // A download at the current (external) location.
        File videos = StorageManager.getInstance().getTempDir();
        assertTrue(new File(videos, "r1.mp4").createNewFile());
        StorageManagementScreen screen = Robolectric.buildActivity(StorageManagementScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.continent_presets);
        assertEquals(2, list.getCount());
        // OK stays off until another location is picked.
        assertFalse(screen.findViewById(R.id.create_user_private).isEnabled());

        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(screen.findViewById(R.id.create_user_private).isEnabled());
        screen.findViewById(R.id.create_user_private).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        StorageLocation internal = (StorageLocation) list.getAdapter().getItem(0);
        assertEquals(MediaItemInfo2.StorageLocationType.INTERNAL.ordinal(), PreferencesManager.getDownloadPathType());
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath(), PreferencesManager.getDownloadPathRoot());
        assertEquals(internal.getTitle(), PreferencesManager.getDownloadPathRoot());
        assertTrue(new File(internal.getTitle(), "QewVideos/r1.mp4").isFile());
        assertFalse(new File(videos, "r1.mp4").exists());
    }

    @Test
    public void confirmingTheLocationInUseOnlyCloses() throws Exception {
        File internal = RuntimeEnvironment.getApplication().getFilesDir();
        PreferencesManager.setDownloadPathType(MediaItemInfo2.StorageLocationType.INTERNAL.ordinal());
        PreferencesManager.setDownloadPathRoot(internal.getAbsolutePath());
        File video = new File(internal, "QewVideos/r1.mp4");
        assertTrue(video.getParentFile().mkdirs() && video.createNewFile());
        StorageManagementScreen screen = Robolectric.buildActivity(StorageManagementScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.continent_presets);

        // The user picks another location, then the one in use again, and confirms.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        screen.findViewById(R.id.create_user_private).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertTrue(video.isFile());
        assertEquals(internal.getAbsolutePath(), PreferencesManager.getDownloadPathRoot());
    }
}
