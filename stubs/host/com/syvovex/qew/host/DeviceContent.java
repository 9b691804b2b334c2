package com.syvovex.qew.host;

import com.syvovex.qew.engine.content.ContentListLoader;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.stub.StandInDevice;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllContentManager;
import unnamed.ContentListEntry;
import unnamed.ContentListListener;
import unnamed.ContentListTask;
import unnamed.MediaListManager;
import unnamed.MediaStatus;
import unnamed.StationDevice;
import unnamed.XmlParser;

/**
 * For the host and the tests: what the engine start behind the hidden check does for the screens
 * that list recordings: the engine starts (its services bound), then it reads the stand-in device's content list with the app's own parser and
 * hands the recordings to the content managers the screens look them up in.
 */
public final class DeviceContent {

    public static List<Media> load() throws Exception {
        com.syvovex.qew.engine.EngineStart.start();
        StationDevice device = new StationDevice(null, StandInDevice.get().get("device.uuid"), StandInDevice.get().get("device.name"));
        ContentListTask task = new ContentListTask(ContentListLoader.getInstance(), null) {
            public String getXml(StationDevice source) { return StandInDevice.get().answer("ContentList"); }
            public void onRetryNeeded() { }
        };
        XmlParser.parseStbContent(new ContentListListener(task), device, task.getXml(device));
        // The device's own drive's recordings come as the result, each DVR's as a status entry.
        // As the content list load marks them when nothing is downloaded yet: the drive's recordings
        // are transcoded, the DVRs' are originals.
        List<Media> media = new ArrayList<>(task.pendingMedia);
        for (Media m : media) {
            m.setStatus(MediaStatus.TRANSCODED);
        }
        for (Object entry : task.listeners) {
            for (Media m : ((ContentListEntry) entry).medias) {
                m.setStatus(MediaStatus.ORIGINAL);
                media.add(m);
            }
        }
        AllContentManager.getInstance().setMediaList(new ArrayList<>(media), true);
        MediaListManager.getInstance().setMediaList(new ArrayList<>(task.pendingMedia), true);
        unnamed.DvrPlaylistManager.getInstance().reinitializeDvrList(task.listeners);
        // The content list is ready (the engine's reload tells its listeners so): the background poster work begins.
        AllContentManager.getInstance().notifyChanged();
        return media;
    }

    private DeviceContent() {
    }
}
