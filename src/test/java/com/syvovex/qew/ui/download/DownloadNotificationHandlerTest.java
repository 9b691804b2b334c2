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

/** Job 41: download events post one notification; the in-progress one posts once per run, and a cancel takes it down. */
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
        AllContentManager.getInstance().setMediaList(known, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadNotificationHandler handler = new DownloadNotificationHandler(activity, new DownloadNotificationHandler.DownloadCallback() {
            public String getMediaTitle(Media media) { return media.getTitle(); }
            public boolean isActive(DownloadNotificationHandler h) { return true; }
            public void onMediaUpdated(DownloadNotificationHandler h, Media media) { }
        });
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        handler.notifyEvent(10, new Content("m1", "c1", "mp4"), 1000);
        handler.notifyEvent(20, new Content("m1", "c1", "mp4"), 2000);
        assertEquals(1, notifications.size());
        assertEquals(LaunchRootScreen.class.getName(), shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        handler.onContentAdded(new Content("m1", "c1", "mp4"));
        assertEquals(0, notifications.size());
        handler.onContentUpdated(new Content("m2", "c2", "mp4"));
        assertEquals(1, notifications.size());
    }
}
