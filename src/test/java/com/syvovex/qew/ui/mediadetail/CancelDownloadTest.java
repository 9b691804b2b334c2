package com.syvovex.qew.ui.mediadetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AllContentManager;
import unnamed.MediaStatus;

/** Cancelling a download from its details screen, after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class CancelDownloadTest {

    /**
     * r1 and r3 download; r1's details opened while it runs (as from the list): its Cancel asks first, No keeps
     * the copy running, Yes stops it at once and the next one completes.
     */
    @Test
    public void noKeepsTheRunningDownloadAndYesStopsIt() throws Exception {
        System.setProperty("standin.copyMsPerMB", "10");
        AllContentManager content = DownloadTest.engineWithDevice();
        Media[] both = {content.findMediaById("r1"), content.findMediaById("r3")};
        DetailsTest.details(MediaDetailsScreen.class, "mediaID", "r5").setup();
        for (Media media : both) {
            DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), media);
        }
        for (int i = 0; i < 4000 && both[0].getStatus() != MediaStatus.DOWNLOADING; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MediaDetailsScreen screen = DetailsTest.details(MediaDetailsScreen.class, "mediaID", "r1").setup().get();
        View cancel = screen.findViewById(2131558886);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel this download?", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.btnRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStatus.DOWNLOADING, both[0].getStatus());

        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        // The device stops the copy, and "Cancelling download..." closes long before the copy would have ended.
        Dialog shown = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 160 && shown.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(false, shown.isShowing());
        for (int i = 0; i < 800 && both[1].getStatus() != MediaStatus.DOWNLOADED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(MediaStatus.TRANSCODED, both[0].getStatus());
        assertEquals(null, unnamed.StorageManager.getInstance().getDownloadFileFor(both[0]));
        assertEquals(MediaStatus.DOWNLOADED, both[1].getStatus());
    }
}
