/*
 * Robolectric test of DirectoryBrowserScreen, run on a temporary folder under
 * AppHost.sharedStorageBase. newFolder opens the new-folder dialog from action_button3, types the
 * name and confirms it. The test checks the capacity line built from the registered StatFs
 * numbers, and that a blank name leaves the current folder unchanged while a real one creates it
 * and enters it. It also checks that action_button2 goes back up, and that confirming returns the
 * chosen path as SELECTED_PATH.
 */
package com.syvovex.qew.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.syvovex.qew.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The folder browser makes a named folder, ignores a blank name, and returns the folder. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryBrowserTest {

    // On the shared storage, apart from the app's private files, whose top folder the browser hides.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder(sharedStorage());

    /**
     * sharedStorageBase throws a checked IOException, which is wrapped so that the rule's field
     * initializer can call this.
     */
    private static File sharedStorage() {
        try {
            return com.syvovex.qew.host.AppHost.sharedStorageBase().toFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void newFolder(DirectoryBrowserScreen screen, String name) {
        screen.findViewById(R.id.action_button3).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.custom_dialog_input)).setText(name);
        dialog.findViewById(R.id.custom_dialog_onclick).performClick();
    }

    @Test
    public void makesFoldersIgnoresBlankNameAndReturnsTheFolder() throws Exception {
        File root = folder.newFolder("shared");
        // The folder's volume: 1,000,000 blocks of 4 KB, a quarter of them free.
        ShadowStatFs.registerStats(root, 1000000, 250000, 250000);
        Intent intent = new Intent().putExtra("INITIAL_PATH", root.getAbsolutePath());
        DirectoryBrowserScreen screen = Robolectric.buildActivity(DirectoryBrowserScreen.class, intent).setup().get();

        // 1,000,000 × 4096 bytes ÷ 1024³ ≈ 3.8 GB of capacity; 250,000 × 4096 ÷ 1024² ≈ 976.6 MB
        // available.
        assertEquals("Capacity 3.8 GB, 976.6 MB available",
                ((android.widget.TextView) screen.findViewById(R.id.directory_browser_space_text)).getText().toString());
        newFolder(screen, "   ");
        // A name of spaces only creates nothing and does not move the browser.
        assertEquals(root, DirectoryBrowserScreen.getCurrentDir(screen));

        newFolder(screen, "Movies");
        // A valid name creates the folder and makes it the current one.
        assertEquals(new File(root, "Movies"), DirectoryBrowserScreen.getCurrentDir(screen));
        screen.findViewById(R.id.action_button2).performClick();
        newFolder(screen, "Shows");
        // Shows sits beside Movies, which shows that action_button2 went back up to root first.
        assertTrue(new File(root, "Movies").isDirectory() && new File(root, "Shows").isDirectory());
        screen.findViewById(R.id.action_button2).performClick();
        ListView list = screen.findViewById(R.id.DirectoryList);
        // The folders by name, with the app's own folder that each visited folder gets.
        assertEquals(3, list.getCount());
        assertEquals("Android", list.getAdapter().getItem(0));
        assertEquals("Movies", list.getAdapter().getItem(1));
        // Position 2 is Shows, the last entry in name order; clicking it makes Shows the current
        // folder.
        list.performItemClick(list.getChildAt(2), 2, 2);

        screen.findViewById(R.id.button_confirm).performClick();
        assertTrue(screen.isFinishing());
        // The confirm button returns the current folder's absolute path.
        assertEquals(new File(root, "Shows").getAbsolutePath(),
                shadowOf(screen).getResultIntent().getStringExtra("SELECTED_PATH"));
    }
}
