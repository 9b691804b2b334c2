package com.syvovex.qew.host;

import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AllContentManager;
import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.DownloadCallback2;
import unnamed.PlaybackControl;
import unnamed.PlayerControls;
import unnamed.StationDevice;

/**
 * For the host and the tests: what the engine start and the details screen's Stream button do
 * behind the hidden check. The engine's discovery finds the stand-in device and selects it, then
 * the streaming controller checks the recording and prepares its stream (the local HLS proxy), as
 * MediaDetailsStageButtons' launch task does before it starts the player screen.
 * -Dhost.stream=ID asks the host for it before the first screen.
 */
public final class StreamLaunch {

    /** The phone is on the home wifi, where the device answers (at its address and ports). */
    public static void onHomeWifi() {
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** Finds and selects the device; returns the streaming controller. */
    public static PlayerControls selectDevice() throws Exception {
        onHomeWifi();
        DeviceManager devices = ContentListTask.getInstance(DeviceManager.class);
        final ArrayList<StationDevice> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        devices.applyList(new ArrayList(), new DownloadCallback2() {
            @Override public void onListUpdated(ArrayList list) { found.addAll(list); done.countDown(); }
            @Override public void onStatus(String text, int code) { done.countDown(); }
        });
        done.await(60, TimeUnit.SECONDS);
        devices.applyConfig(found.get(0));
        return ContentListTask.getInstance(PlaybackControl.class).getPlaybackState();
    }

    static void ifAsked() throws Exception {
        String id = System.getProperty("host.stream", "");
        if (id.isEmpty()) {
            return;
        }
        PlayerControls controls = selectDevice();
        Media media = AllContentManager.getInstance().findMedia(id);
        int index = controls.getTrackIndex(media);
        System.out.println("== stream " + id + " (" + media.getTitle() + ", " + media.getDuration() + " s): check " + index
                + ", prepare " + (index == 1 ? controls.createTrack(media) : "skipped") + ", player address " + controls.getCurrentState());
    }

    private StreamLaunch() {
    }
}
