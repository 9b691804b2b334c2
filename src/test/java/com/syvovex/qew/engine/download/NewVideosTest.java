package com.syvovex.qew.engine.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.syvovex.qew.application.Launch;
import com.syvovex.qew.host.DeviceContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PlayerDatabase;

/** The "new videos" prompt lists the auto-download episodes ready on the device and not yet downloaded. */
@RunWith(RobolectricTestRunner.class)
public class NewVideosTest {

    static AlertDialog check() throws Exception {
        Launch launch = Robolectric.buildActivity(Launch.class).get();
        AutoDownloadManager.getInstance().startAutoDownload(null, launch);
        for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theReadyAutoDownloadEpisodesArePromptedButNotOneAlreadyDownloaded() throws Exception {
        DeviceContent.load();
        PlayerDatabase.getInstance().setAutoDownload("r1", true);
        PlayerDatabase.getInstance().setAutoDownload("r5", true);
        // Both episodes are ready on the device (transcoded on its drive); r1 was downloaded to this phone before.
        DownloadedFilesManager.getInstance().markDownloaded(unnamed.AllContentManager.getInstance().findMediaById("r1"));
        AlertDialog prompt = check();
        assertEquals("You have 1 New Videos to Download to your Device, Would you like to download them now?",
                shadowOf(prompt).getMessage().toString());
    }
}
