package com.syvovex.qew.engine;

import com.syvovex.qew.host.StreamLaunch;
import com.syvovex.qew.ui.LaunchRootScreen;

import org.robolectric.Robolectric;

import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.StationDevice;

/**
 * For the tests: behind the check, the phone is on the home wifi and the engine finds the stand-in
 * device and makes it the current one, reached on the home network (as AddDeviceCallback does).
 */
public final class StandInDeviceFound {

    public static StationDevice find() throws Exception {
        StreamLaunch.onHomeWifi();
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        StreamLaunch.selectDevice();
        ContentListTask.getInstance(NetworkManager.class).setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
        return ContentListTask.getInstance(DeviceManager.class).currentDevice;
    }

    private StandInDeviceFound() {
    }
}
