package com.syvovex.qew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.network.IntentProcessorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import unnamed.AllContentManager;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.ContentScreenListener;
import unnamed.CustomDialog;
import unnamed.DeviceIdentifier;
import unnamed.DeviceManager;
import unnamed.DownloadCallback2;
import unnamed.MediaEventListener;
import unnamed.NetworkAccessMode;
import unnamed.NetworkManager2;
import unnamed.PreferencesManager;
import unnamed.StationDevice;

/** Find/refresh the device, switch transcoder, format a new drive, network changes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private AllContentScreen screen;

    /** The phone on the home wifi, its device (the stand-in's, as the add-device flow leaves it) known, the engine started and the list shown. */
    @Before
    public void setUp() {
        network(ConnectivityManager.TYPE_WIFI);
        EngineStart.start();
        DeviceManager.getInstance().applyConfig(new StationDevice(URI.create("http://127.0.0.1:10030/"),
                "5f1c2a90-7d3e-4b1a-9c55-0a1b2c3d4e5f", "Living Room GenieGO", "GG01STANDIN001", "10030"));
        AllContentManager.getInstance().notifyChanged();
        screen = Robolectric.buildActivity(AllContentScreen.class).setup().get();
        waitFor(() -> false, 500);
    }

    private static void network(int type) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(BooleanSupplier done, long millis) {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(id);
        return text == null ? "" : String.valueOf(text.getText());
    }

    @Test
    public void refreshFindsTheDeviceOnTheHomeWifi() {
        screen.findViewById(R.id.bottomRefreshButton).performClick();
        waitFor(() -> NetworkManager2.getInstance().networkAccess == NetworkAccessMode.LOCAL_WIFI_ACCESS, 60000);
        assertEquals(NetworkAccessMode.LOCAL_WIFI_ACCESS, NetworkManager2.getInstance().networkAccess);
        assertEquals(View.GONE, screen.findViewById(R.id.all_content_progress_bar).getVisibility());
    }

    @Test
    public void searchWithWifiOffIsRefused() {
        ((WifiManager) screen.getSystemService(WifiManager.class)).setWifiEnabled(false);
        String[] status = {null};
        DeviceManager.getInstance().applyList(new ArrayList(), new DownloadCallback2() {
            public void onStatus(String message, int code) { status[0] = message + " " + code; }
            public void onListUpdated(ArrayList list) { status[0] = "found " + list; }
        });
        waitFor(() -> status[0] != null, 10000);
        assertEquals("Wifi must be enabled to scan the local network. -1", status[0]);
    }

    @Test
    public void switchTranscoderToTheDvrAndToAnUnknownOne() throws Exception {
        // The raw config's setting that has a content screen follow the device's discovery status (ContentItem.isCached,
        // read in onCreate) has a hidden name (README): the test begins behind it, with it on, as the screen opens.
        java.lang.reflect.Field setting = ContentItem.class.getDeclaredField("cached");
        setting.setAccessible(true);
        setting.set(ContentListTask.getInstance(ContentItem.class), true);
        screen = Robolectric.buildActivity(AllContentScreen.class).setup().get();
        // The device engine reports a transferable status to the holder the screen saved; the screen offers the transcoders.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null, 10000);
        ListView offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, offered.getCount());
        assertEquals("127.0.0.1  HR44DEN000411", String.valueOf(offered.getItemAtPosition(1)));
        offered.performItemClick(offered.getAdapter().getView(1, null, offered), 1, 1);
        waitFor(() -> dialogText(R.id.text_gray_info).startsWith("Success"), 10000);
        assertEquals("Success to switch Transcoder.", dialogText(R.id.text_gray_info));
        assertEquals("8a7b6c5d-1e2f-4a3b-8c9d-0e1f2a3b4c5d", DeviceManager.getInstance().currentDevice.getCategory());
        // The list, reset by the switch, is loaded again from the new transcoder.
        waitFor(() -> AllContentManager.getInstance().loaded, 30000);
        assertNotNull(AllContentManager.getInstance().findMedia("r1"));

        new ContentScreenListener(screen).onResult(new StationDevice(URI.create("http://127.0.0.1:10030/"),
                "00000000-0000-0000-0000-000000000000", "Neighbour's DVR", "HR44XXXX", "10030"));
        waitFor(() -> dialogText(R.id.text_gray_info).startsWith("Failed"), 10000);
        assertEquals("Failed to switch Transcoder.", dialogText(R.id.text_gray_info));
    }

    @Test
    public void newDriveIsFormattedAndAnUnknownDriveIsRefused() {
        for (String[] drive : new String[][] {{"disk-3", "3", "/dev/sdc1", "Storage Ready"}, {"disk-9", "9", "/dev/sdz1", "Format Failed"}}) {
            // The device's storage alert has an action name the code hides: the test begins behind it,
            // where QewActivity's receiver opens the dialog for the drive's uuid, port and devpath.
            new CustomDialog().showStorageDialog(screen, new DeviceIdentifier(screen, drive[0], drive[1], drive[2]));
            assertEquals("New Storage Device", dialogText(R.id.title));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
            waitFor(() -> !dialogText(R.id.text_gray_info).startsWith("An external"), 10000);
            assertEquals(drive[3], dialogText(R.id.title));
        }
    }

    /** The phone's network changes: the system's broadcast, NetworkReceiver, then IntentProcessorService's device check. */
    private void networkChange(int type) {
        network(type);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> false, 300);
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started.getAction() == null);
        Robolectric.buildService(IntentProcessorService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void networkChangesAreCheckedAgainstTheDevice() {
        PreferencesManager.setActivated(true);
        networkChange(-1);
        waitFor(() -> screen.offlineMode, 10000);
        assertEquals("Offline Mode", AllContentScreen.getModeStatusText(screen).getText().toString());
        assertTrue(NetworkManager2.getInstance().needsDongleCheck);
    }

    @Test
    public void backOnTheHomeWifiTheLoadedListIsReloaded() {
        PreferencesManager.setActivated(true);
        // The list's listeners hear "changed" (onError) or "reloaded" (onStop) after a reload.
        int[] reloads = {0};
        MediaEventListener list = new MediaEventListener() {
            public void onReady() { }
            public void onMediaChanged(Media info) { }
            public void onMessage(String info) { }
            public void onStop() { reloads[0]++; }
            public void onError() { reloads[0]++; }
        };
        AllContentManager.getInstance().setOptions(list);
        // The screen's own first load from the device.
        waitFor(() -> reloads[0] > 0, 30000);
        reloads[0] = 0;
        // The app's device check has just run, so the next one within its interval is skipped.
        NetworkManager2.getInstance().recheckDongleConnection();
        networkChange(-1);
        waitFor(() -> screen.offlineMode, 10000);
        networkChange(ConnectivityManager.TYPE_WIFI);
        waitFor(() -> reloads[0] > 0, 90000);
        assertTrue(reloads[0] > 0);
        // The device's own recordings are still listed after the reload.
        assertNotNull(AllContentManager.getInstance().findMedia("r1"));
    }
}
