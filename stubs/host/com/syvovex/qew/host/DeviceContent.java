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
import unnamed.StationDevice;
import unnamed.XmlParser;

/**
 * For the host and the tests: what the engine start behind the hidden check does for the screens
 * that list recordings. It reads the stand-in device's content list with the app's own parser and
 * hands the recordings to the content managers the screens look them up in.
 */
public final class DeviceContent {

    public static List<Media> load() throws Exception {
        StationDevice device = new StationDevice(null, StandInDevice.get().get("device.uuid"), StandInDevice.get().get("device.name"));
        ContentListTask task = new ContentListTask(ContentListLoader.getInstance(), null) {
            public String getXml(StationDevice source) { return StandInDevice.get().answer("ContentList"); }
            public void onRetryNeeded() { }
        };
        XmlParser.parseStbContent(new ContentListListener(task), device, task.getXml(device));
        // The device's own drive's recordings come as the result, each DVR's as a status entry.
        List<Media> media = new ArrayList<>(task.pendingMedia);
        for (Object entry : task.listeners) {
            media.addAll(((ContentListEntry) entry).medias);
        }
        AllContentManager.getInstance().setMediaList(new ArrayList<>(media), false);
        MediaListManager.getInstance().setMediaList(new ArrayList<>(task.pendingMedia), false);
        return media;
    }

    private DeviceContent() {
    }
}
