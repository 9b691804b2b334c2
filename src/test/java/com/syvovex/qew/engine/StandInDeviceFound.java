package com.syvovex.qew.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovex.qew.host.StreamLaunch;
import com.syvovex.qew.ui.LaunchRootScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        StreamLaunch.selectDevice();
        ContentListTask.getInstance(NetworkManager.class).setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
        return ContentListTask.getInstance(DeviceManager.class).currentDevice;
    }

    private StandInDeviceFound() {
    }
}
