package com.syvovex.qew.host;

import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllContentManager;
import unnamed.ContentListTask;

/**
 * For the host and the tests: what the engine start behind the hidden check does for the screens
 * that list recordings: the engine starts (its services bound), its discovery finds and selects the
 * stand-in device, and the app's own content load reads the device's content list into the content
 * managers the screens look them up in.
 */
public final class DeviceContent {

    public static List<Media> load() throws Exception {
        com.syvovex.qew.engine.EngineStart.start();
        AllContentManager content = ContentListTask.getInstance(AllContentManager.class);
        if (!content.isEnabled()) {
            StreamLaunch.selectDevice();
            content.reset();
        }
        return new ArrayList<Media>(content.getAllItems());
    }

    private DeviceContent() {
    }
}
