package com.syvovex.qew.engine.directv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.host.DeviceContent;
import com.syvovex.qew.host.LocalWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import unnamed.AllContentManager;
import unnamed.PosterManager;

/** Behind the engine start, the posters of the listed recordings are fetched in the background. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /** Lists the device's recordings with the image service's posters in webRoot and waits (10 s at most) for the poster thread to save their posters. */
    private static Media posterOf(String webRoot, String... mediaIds) throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("host.web.port", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("host.web", webRoot);
        LocalWebServer web = new LocalWebServer(new File(webRoot), Integer.getInteger("host.web.port"));
        try {
            DeviceContent.load();
            for (int i = 0; i < 800 && !saved(mediaIds); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            return AllContentManager.getInstance().findMediaById(mediaIds[0]);
        } finally {
            web.stop();
        }
    }

    private static boolean saved(String... mediaIds) {
        for (String id : mediaIds) {
            if (!PosterManager.getInstance().createLoadTask(AllContentManager.getInstance().findMediaById(id)).isPosterFileValid()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void postersOfTheRecordingsAreSaved() throws Exception {
        Media kitchenLab = posterOf("stubs/data/web", "r3", "r2", "r1");
        assertTrue(PosterManager.getInstance().createLoadTask(kitchenLab).isPosterFileValid());
        assertTrue(PosterManager.getInstance().createLoadTask(AllContentManager.getInstance().findMediaById("r2")).isPosterFileValid());
        // r1 comes through the thumbnail queue that the content load fills; its program joins the batch's ids.
        assertTrue(PosterManager.getInstance().createLoadTask(AllContentManager.getInstance().findMediaById("r1")).isPosterFileValid());
    }

    @Test
    public void aProgramWithoutImageGetsNoPoster() throws Exception {
        Media kitchenLab = posterOf(Files.createTempDirectory("noposters").toString(), "r3");
        assertFalse(PosterManager.getInstance().createLoadTask(kitchenLab).isPosterFileValid());
    }
}
