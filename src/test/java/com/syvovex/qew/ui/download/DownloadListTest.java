/*
 * Tests for DownloadListScreen on top of DownloadTest.engineWithDevice(). The first two queue
 * downloads with the standin.copyMsPerMB property set so that copies are still running while the
 * user acts. Checking both rows and answering Yes to Cancel empties the queue, and answering No
 * lets the download finish. The third takes the network away, so the copy fails while the screen
 * stays up.
 */
package com.syvovex.qew.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.DownloadListScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AllContentManager;
import unnamed.MediaStatus;

/** The download queue lists two downloads; both checked, Cancel asks first and Yes cancels them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

    @Test
    public void theQueueListsTwoDownloadsAndBulkCancelEmptiesIt() throws Exception {
        System.setProperty("standin.copyMsPerMB", "10"); // copies slow enough for the user to cancel them
        // Sets up the engine with its device and content list from DownloadTest, so media r1 and
        // r3 can be looked up.
        AllContentManager content = DownloadTest.engineWithDevice();
        Media garden = content.findMediaById("r1");
        Media kitchen = content.findMediaById("r3");
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), garden);
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), kitchen);
        // Download requests reach the queue through main-looper posts, so the looper is drained
        // before the screen reads the queue.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadListScreen screen = Robolectric.buildActivity(DownloadListScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.mediaListView1);
        // downloadItems is static and keyed by media id, so it holds exactly the two queued
        // downloads.
        assertEquals(java.util.Set.of("r1", "r3"), DownloadListScreen.downloadItems.keySet());
        // The downloads sit at positions 1 and 2; a view from getView is passed only so the click
        // has a row to report.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        screen.findViewById(R.id.cancelBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Yes", ((android.widget.Button) confirm.findViewById(R.id.btnLeft)).getText().toString());
        confirm.findViewById(R.id.btnLeft).performClick();
        // Runs at least 150 × 50 ms = 7.5 s even if the queue empties early, so the running copy
        // has time to stop, and at most 600 × 50 ms = 30 s while it is not empty.
        for (int i = 0; i < 600 && (i < 150 || !DownloadService.getInstance().getQueuedContents().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(DownloadService.getInstance().getQueuedContents().isEmpty());
        // Neither download may have ended as DOWNLOADED after the cancel.
        assertNotEquals(MediaStatus.DOWNLOADED, garden.getStatus());
        assertNotEquals(MediaStatus.DOWNLOADED, kitchen.getStatus());
        // Clears the property so that later tests copy at normal speed.
        System.clearProperty("standin.copyMsPerMB");
    }

    /** Cancelling the running download asks first; No keeps it, and it completes. */
    @Test
    public void noInTheCancelDialogKeepsTheDownload() throws Exception {
        System.setProperty("standin.copyMsPerMB", "10");
        Media kitchen = DownloadTest.engineWithDevice().findMediaById("r3");
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), kitchen);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadListScreen screen = Robolectric.buildActivity(DownloadListScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.mediaListView1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        screen.findViewById(R.id.cancelBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("No", ((android.widget.Button) confirm.findViewById(R.id.btnRight)).getText().toString());
        // btnRight is the No button.
        confirm.findViewById(R.id.btnRight).performClick();
        // Waits for at most 20 s for the copy to finish.
        for (int i = 0; i < 400 && kitchen.getStatus() != MediaStatus.DOWNLOADED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(MediaStatus.DOWNLOADED, kitchen.getStatus());
    }

    /** A copy that fails (the phone offline) while the queue is shown leaves the screen up and the item pending. */
    @Test
    public void aFailedCopyKeepsTheQueueScreenUp() throws Exception {
        AllContentManager content = DownloadTest.engineWithDevice();
        // A null active network makes the copy fail.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The screen is built before the request, so it is already showing when the failure
        // arrives.
        DownloadListScreen screen = Robolectric.buildActivity(DownloadListScreen.class).setup().get();
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), content.findMediaById("r3"));
        // Waits for at most 20 s until a failure is recorded; the idle after the loop delivers the
        // screen's update.
        for (int i = 0; i < 400 && DownloadedFilesManager.getInstance().getFailedItems().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.List.of("r3"), DownloadedFilesManager.getInstance().getFailedItems());
        assertEquals(MediaStatus.DOWNLOADERROR, content.findMediaById("r3").getStatus());
        // The failure leaves the screen open rather than closing it.
        assertTrue(!screen.isFinishing());
    }
}
