package com.syvovex.qew.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.host.StreamLaunch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;

import unnamed.AllContentManager;
import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.MediaTask;
import unnamed.MediaStatus;
import unnamed.StationDevice;
import unnamed.StorageManager;

/** The device's recordings are copied into the app's storage; offline, the copy fails. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Behind the check: the engine started, the stand-in device chosen and its recordings loaded. */
    public static AllContentManager engineWithDevice() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        EngineStart.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The download folder outlives a test in the class's JVM: each test begins with it empty.
        File[] left = StorageManager.getInstance().getTempDir().listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        // The phone is on the home wifi, where the device answers at its address and command port.
        StreamLaunch.onHomeWifi();
        ContentListTask.getInstance(DeviceManager.class).applyConfig(new StationDevice(
                URI.create("http://127.0.0.1:10030/description.xml"), "5f1c2a90-7d3e-4b1a-9c55-0a1b2c3d4e5f", "Living Room GenieGO", "", "10030"));
        AllContentManager content = ContentListTask.getInstance(AllContentManager.class);
        content.reset();
        return content;
    }

    /** Downloads r1 and r3 (with the phone offline, or not) and lets the download thread run. */
    public static Media[] download(boolean offline) throws InterruptedException {
        AllContentManager content = engineWithDevice();
        if (offline) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        Media[] both = {content.findMediaById("r1"), content.findMediaById("r3")};
        for (Media media : both) {
            DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), media);
        }
        for (int i = 0; i < 400 && (offline ? DownloadedFilesManager.getInstance().getFailedItems().size() < 2
                : both[1].getStatus() != MediaStatus.DOWNLOADED); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return both;
    }

    @Test
    public void twoRecordingsAreCopiedIntoTheAppsStorage() throws Exception {
        Media[] both = download(false);
        assertEquals(MediaStatus.DOWNLOADED, both[1].getStatus());
        assertEquals(700 * 1024, both[1].getContent().getFile().length());
        assertTrue(both[0].getContent().getFile().exists());
    }

    @Test
    public void aDvrRecordingIsImportedByTheDeviceThenCopied() throws Exception {
        AllContentManager content = engineWithDevice();
        // A screen's import notifications, told by the polling service.
        ImportNotificationHandler imports = new ImportNotificationHandler(Robolectric.buildActivity(Activity.class).setup().get(), "test",
                new ImportNotificationHandler.ImportCallback() {
                    public String getMediaTitle(Media media) { return media.getTitle(); }
                    public boolean isActive(ImportNotificationHandler h) { return true; }
                    public void onMediaUpdated(ImportNotificationHandler h, Media media) { }
                });
        // The service holds its listeners weakly, as a screen's own field keeps them: the test keeps this one to its end.
        MediaTask listener = new MediaTask(imports, null, new Handler(Looper.getMainLooper()));
        ImportPollingService.addListener(listener);
        org.robolectric.shadows.ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), content.findMediaById("r4"));
        for (int i = 0; i < 400 && notifications.size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, notifications.size());
        // A poll the device doesn't answer (the phone offline a while) is no finished import.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (int i = 0; i < 140; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(MediaStatus.TRANSCODING, content.findMediaById("r4").getStatus());
        StreamLaunch.onHomeWifi();
        Media r4 = null;
        // The device moves the import on at each poll of the app (every 5 s); once it is done, the app asks for the copy.
        for (int i = 0; i < 2400 && ((r4 = content.findMediaById("r4")) == null || r4.getStatus() != MediaStatus.DOWNLOADED); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(MediaStatus.DOWNLOADED, r4.getStatus());
        assertEquals(900 * 1024, r4.getContent().getFile().length());
        // Its import ended with its copy, so it leaves the queue's preparing lists.
        assertFalse(ImportDownloadManager.getInstance().transcodeManager.getTranscodingIds().contains("r4"));
        ImportPollingService.removeListener(listener);
    }

    @Test
    public void offlineTheCopiesFailAndWaitAsPending() throws Exception {
        download(true);
        assertEquals(java.util.List.of("r1", "r3"), DownloadedFilesManager.getInstance().getFailedItems());
    }
}
