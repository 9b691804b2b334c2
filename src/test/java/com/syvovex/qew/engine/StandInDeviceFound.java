package com.syvovex.qew.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovex.qew.ui.LaunchRootScreen;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.DownloadCallback2;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager;
import unnamed.StationDevice;

/**
 * For the tests: behind the check, the phone is on the home wifi and the engine finds the stand-in
 * device and makes it the current one, reached on the home network (as AddDeviceCallback does).
 */
public final class StandInDeviceFound {

    public static StationDevice find() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(LaunchRootScreen.class).setup();
        DeviceManager devices = ContentListTask.getInstance(DeviceManager.class);
        final ArrayList<StationDevice> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        devices.applyList(new ArrayList(), new DownloadCallback2() {
            @Override public void onListUpdated(ArrayList list) { found.addAll(list); done.countDown(); }
            @Override public void onStatus(String text, int code) { done.countDown(); }
        });
        done.await(60, TimeUnit.SECONDS);
        devices.applyConfig(found.get(0));
        ContentListTask.getInstance(NetworkManager.class).setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
        return found.get(0);
    }

    private StandInDeviceFound() {
    }
}
