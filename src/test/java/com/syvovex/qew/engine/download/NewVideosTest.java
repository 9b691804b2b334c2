package com.syvovex.qew.engine.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.syvovex.qew.application.Launch;
import com.syvovex.qew.host.DeviceContent;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PlayerDatabase;

/** Job 40: the "new videos" prompt lists the auto-download episodes whose files are ready; none ready, no prompt. */
@RunWith(RobolectricTestRunner.class)
public class NewVideosTest {

    static AlertDialog check() throws Exception {
        Launch launch = Robolectric.buildActivity(Launch.class).get();
        AutoDownloadManager.getInstance().startAutoDownload(null, launch);
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void twoReadyAutoDownloadEpisodesArePromptedAndNoneReadyIsNot() throws Exception {
        DeviceContent.load();
        PlayerDatabase.getInstance().setAutoDownload("r1", true);
        PlayerDatabase.getInstance().setAutoDownload("r5", true);
        assertNull(check());

        // The download service has finished both episodes' files (as its download thread marks them).
        Set<String> completed = ReflectionHelpers.getField(DownloadService.getInstance(), "completedIds");
        completed.add("r1-tc");
        completed.add("r5-tc");
        AlertDialog prompt = check();
        assertEquals("You have 2 New Videos to Download to your Device, Would you like to download them now?",
                shadowOf(prompt).getMessage().toString());
    }
}
