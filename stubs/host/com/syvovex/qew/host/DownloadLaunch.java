package com.syvovex.qew.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.media.Media;

import org.robolectric.RuntimeEnvironment;

import unnamed.AllContentManager;
import unnamed.MediaStatus;

/**
 * For the host: what the details screen's Download button does behind the hidden check. The
 * engine start and its discovery select the stand-in device, then each recording of -Dhost.download=ID,...
 * is asked for through the app's download path (DownloadedFilesManager, DownloadService) and the
 * host waits until its copy has finished or failed, before the first screen.
 */
final class DownloadLaunch {

    static void ifAsked() throws Exception {
        String ids = System.getProperty("host.download", "");
        if (ids.isEmpty()) {
            return;
        }
        if (!AllContentManager.getInstance().isEnabled()) {
            // The list isn't loaded yet (-Dhost.content loads it): the engine start behind the check, its discovery and the app's own content load.
            DeviceContent.load();
            shadowOf(Looper.getMainLooper()).idle(); // (its service bindings are handed over)
        }
        for (String id : ids.split(",")) {
            Media media = request(id.trim());
            if (media == null) {
                continue;
            }
            // (A DVR's recording is imported by the device first; the reloaded list then holds it anew.)
            for (int i = 0; i < 2400 && ((media = AllContentManager.getInstance().findMediaById(id.trim())) == null
                    || media.getStatus() != MediaStatus.DOWNLOADED && media.getStatus() != MediaStatus.DOWNLOADERROR); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println("== download " + id + " (" + media.getTitle() + "): " + media.getStatus());
        }
    }

    /**
     * The recording is asked for as the Download button asks, without waiting for its copy (also the step
     * download:ID); null when it isn't on the device's list.
     */
    static Media request(String id) {
        Media media = AllContentManager.getInstance().findMediaById(id);
        if (media == null) {
            System.out.println("== download " + id + ": not on the device's list");
            return null;
        }
        DownloadedFilesManager.getInstance().requestDownload(RuntimeEnvironment.getApplication(), media);
        return media;
    }

    private DownloadLaunch() {
    }
}
