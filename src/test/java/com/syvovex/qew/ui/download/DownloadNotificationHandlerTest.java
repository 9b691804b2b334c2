/*
 * Tests for DownloadNotificationHandler. The first feeds the handler events and content callbacks
 * directly and counts the notifications posted: two events for one content post a single
 * notification that opens LaunchRootScreen, adding that content takes it down, and an update for
 * another content posts one. The second registers the handler with DownloadService, runs a slowed
 * copy, and checks that the callback sees progress above zero while exactly one notification
 * shows. In both, the callback takes titles from the media and always reports itself active.
 */
package com.syvovex.qew.ui.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.LaunchRootScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.AllContentManager;

/** Download events post one notification; the in-progress one posts once per run, and a cancel takes it down. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationHandlerTest {

    @Test
    public void progressPostsOnceAndCancelTakesItDown() {
        List<Media> known = new ArrayList<>();
        for (String id : new String[] {"m1", "m2"}) {
            Media media = new Media(id);
            media.setTitle("Show " + id);
            known.add(media);
        }
        // Titles are looked up through AllContentManager, so the media must be known before events
        // name them by id.
        AllContentManager.getInstance().setMediaList(known, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadNotificationHandler handler = new DownloadNotificationHandler(activity, new DownloadNotificationHandler.DownloadCallback() {
            public String getMediaTitle(Media media) { return media.getTitle(); }
            // Always active, so the handler never skips an event because of this check.
            public boolean isActive(DownloadNotificationHandler h) { return true; }
            public void onMediaUpdated(DownloadNotificationHandler h, Media media) { }
        });
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        // Two events for the same content m1; only one notification is expected from them.
        handler.notifyEvent(10, new Content("m1", "c1", "mp4"), 1000);
        handler.notifyEvent(20, new Content("m1", "c1", "mp4"), 2000);
        assertEquals(1, notifications.size());
        // Tapping the notification opens LaunchRootScreen.
        assertEquals(LaunchRootScreen.class.getName(), shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Adding the content takes the in-progress notification down.
        handler.onContentAdded(new Content("m1", "c1", "mp4"));
        assertEquals(0, notifications.size());
        // An update for a different content posts a new notification.
        handler.onContentUpdated(new Content("m2", "c2", "mp4"));
        assertEquals(1, notifications.size());
    }

    /** While a copy runs, its progress is told as it goes: the media's progress moves and "in progress" is posted. */
    @Test
    public void aRunningCopyTellsItsProgress() throws Exception {
        System.setProperty("standin.copyMsPerMB", "10");
        Media media = DownloadTest.engineWithDevice().findMediaById("r1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> told = new ArrayList<>();
        DownloadNotificationHandler handler = new DownloadNotificationHandler(activity, new DownloadNotificationHandler.DownloadCallback() {
            public String getMediaTitle(Media m) { return m.getTitle(); }
            public boolean isActive(DownloadNotificationHandler h) { return true; }
            // Records the handler's progress each time it reports an update.
            public void onMediaUpdated(DownloadNotificationHandler h, Media m) { told.add(h.progress); }
        });
        // Registering with DownloadService is what connects the handler to the running copy.
        com.syvovex.qew.engine.download.DownloadService.addNotificationHandler(handler);
        com.syvovex.qew.engine.download.DownloadedFilesManager.getInstance().requestDownload(activity, media);
        // Waits for at most 20 s until the progress reaches 20, while the copy is still running.
        for (int i = 0; i < 400 && media.getDownloadingProgress() < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(unnamed.MediaStatus.DOWNLOADING, media.getStatus());
        assertEquals(DownloadNotificationHandler.DownloadStatus.PROGRESS, handler.status);
        // The last progress reported is above zero while the media is still short of 100, so
        // progress was reported mid-copy.
        org.junit.Assert.assertTrue(told.get(told.size() - 1) > 0 && media.getDownloadingProgress() < 100);
        assertEquals(1, shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // Clears the property so that later tests copy at normal speed.
        System.clearProperty("standin.copyMsPerMB");
    }
}
