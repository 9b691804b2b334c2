/*
 * Checks the auto-download checkbox on the details screen. With r5 stored as auto-download, its
 * box shows checked. With no active network, clicking r1's unchecked box leaves it unchecked,
 * stores nothing for r1, and shows a dialog.
 */
package com.syvovex.qew.ui.mediadetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.syvovex.qew.host.DeviceContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PlayerDatabase;

/** The details checkbox that auto-downloads a series; checked while offline, it is set back. */
@RunWith(RobolectricTestRunner.class)
public class AutoDownloadTest {

    @Test
    public void theBoxShowsTheSeriesAutoDownloadAndIsSetBackWhenCheckedOffline() throws Exception {
        DeviceContent.load();
        // Stored before any screen is created, so r5's screen reads the setting when it opens.
        PlayerDatabase.getInstance().setAutoDownload("r5", true);
        // The network is removed before both screens are built, so the click on r1's box happens
        // offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        MediaDetailsScreen r5 = DetailsTest.details(MediaDetailsScreen.class, "mediaID", "r5").setup().get();
        // The box is looked up by a raw view id, and both screens use that same id.
        assertTrue(((CheckBox) r5.findViewById(2131558892)).isChecked());

        MediaDetailsScreen r1 = DetailsTest.details(MediaDetailsScreen.class, "mediaID", "r1").setup().get();
        CheckBox box = (CheckBox) r1.findViewById(2131558892);
        assertTrue(box.getVisibility() == View.VISIBLE && !box.isChecked());
        box.performClick();
        // Idling lets the work the click posted to the main looper run before the box and the
        // stored setting are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        assertFalse(PlayerDatabase.getInstance().isAutoDownload("r1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
