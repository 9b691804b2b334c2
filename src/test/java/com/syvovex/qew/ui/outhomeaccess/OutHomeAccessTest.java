/*
 * Exercises the remote-access set-up screen and the port screen. openFromSettings starts the
 * set-up activity with launcher scenario 2. clickTest taps its test button and pumps the main
 * looper every 100 ms while the progress dialog shows, then reads the status text. The tests cover
 * a passing check and a device at home whose record has no remote address. They also cover a
 * network lost before the click or before the screen opens, and the port screen's equal-port rule
 * and apply path.
 */
package com.syvovex.qew.ui.outhomeaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.EngineStart;
import com.syvovex.qew.engine.StandInDeviceFound;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.network.IntentProcessorService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.NetworkManager2;
import unnamed.NomadFindTask;
import unnamed.PreferencesManager;
import unnamed.PlaybackControl;


/** Out of Home Access set-up tests remote access against the stand-in device; the port screen applies two ports. */
@RunWith(RobolectricTestRunner.class)
public class OutHomeAccessTest {


    private static OutHomeAccessSetup openFromSettings() {
        // Each call builds and sets up a fresh activity, so a second call shows what the first one
        // stored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutHomeAccessSetup.class).putExtra("LAUNCHER_SCENARIO_PARAM", 2);
        return Robolectric.buildActivity(OutHomeAccessSetup.class, intent).setup().get();
    }

    private static String clickTest(OutHomeAccessSetup setup) throws InterruptedException {
        ((Button) setup.findViewById(R.id.testButton)).performClick();
        // The loop ends as soon as the dialog closes. After 400 rounds of 100 ms, about 40 s, the
        // status is read anyway, so a hung check fails on the text shown.
        for (int i = 0; i < 400 && OutHomeAccessSetup.getProgressDialog(setup).isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((TextView) setup.findViewById(R.id.statusTextView)).getText().toString();
    }

    @Test
    public void testingOutOfHomeAccessFindsTheStandInDeviceFromOutside() throws Exception {
        StandInDeviceFound.find();
        // The start's remote check marked it set up; here it is not set up yet.
        PreferencesManager.setRemoteAccessConfigured(false);
        // Opened after the flag is cleared, so the first status is the not-set-up text.
        OutHomeAccessSetup setup = openFromSettings();
        assertEquals("GenieGO Out of Home Access is not set up", ((TextView) setup.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals("Congratulations! Your router is set up for GenieGO Out of Home Access", clickTest(setup));
        // Reopened, it shows the passed set-up, as setMuted(true) stored it.
        assertEquals("Congratulations! Your router is set up for GenieGO Out of Home Access", ((TextView) openFromSettings().findViewById(R.id.statusTextView)).getText().toString());
        // The shadow records the activity the help link starts, and that record is read just
        // below.
        setup.findViewById(R.id.help_link).performClick();
        assertEquals(WhatOutHomeAccess.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        ((Button) setup.findViewById(R.id.testButton)).performClick();
        // After a passed check, the same test button closes the screen.
        assertTrue(setup.isFinishing());
    }

    @Test
    public void testingOnTheHomeWifiWithoutARemoteAddressFindsTheDeviceAtHome() throws Exception {
        // The phone joins the home wifi (the system reports the router's BSSID) and the app's device check finds the device there.
        WifiInfo router = ShadowWifiInfo.newInstance();
        // This BSSID is what the WifiManager shadow reports as the connected router.
        shadowOf(router).setBSSID("0a:1b:2c:3d:4e:60");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(router);
        StandInDeviceFound.find();
        EngineStart.start();
        PreferencesManager.setActivated(true);
        // With the engine started and the app marked activated, this connectivity broadcast queues
        // the device check as a started service.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent check;
        // Started services without an action are skipped; the loop relies on one with an action
        // being queued.
        do {
            check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (check.getAction() == null);
        // Robolectric does not run started services by itself, so the check is created and given
        // its start command here, with flags 0 and start id 1.
        Robolectric.buildService(IntentProcessorService.class, check).create().startCommand(0, 1);
        // The check's find marks the home wifi, then applies the device's own record: the test waits for its end.
        for (int i = 0; i < 600 && (!NetworkManager2.getInstance().isOnHomeWifi() || NomadFindTask.isRunning()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The device as the servers' serial lookup gives it (manual set-up): no uuid, so the servers know no remote address for it.
        DeviceManager.getInstance().applyConfig(DirectvService.getInstance().getDongleDevice(
                DeviceManager.getInstance().currentDevice.getId(), new DongleResponse()));
        // With no remote address known, the check reports not set up even though the phone is on
        // the home wifi.
        assertEquals("GenieGO Out of Home Access is not set up", clickTest(openFromSettings()));
    }

    @Test
    public void testingWhileOfflineSaysThereIsNoNetwork() throws Exception {
        OutHomeAccessSetup setup = openFromSettings();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped after the screen has opened, so only the click sees no network;
        // the next test drops it before opening.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(setup.getString(R.string.network_error_no_access_short), clickTest(setup));
    }

    @Test
    public void openedWithoutANetworkItKeepsSayingSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped before opening, so the status shows the no-network string from
        // the start, with no click.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OutHomeAccessSetup setup = openFromSettings();
        assertEquals(setup.getString(R.string.network_error_no_access_short), ((TextView) setup.findViewById(R.id.statusTextView)).getText().toString());
    }

    @Test
    public void applyIsOffForEqualPortsAndTwoOthersAreApplied() throws Exception {
        StandInDeviceFound.find();
        ConfigureNomadPort ports = Robolectric.buildActivity(ConfigureNomadPort.class).setup().get();
        ports.startPortField.setText("20100");
        ports.endPortField.setText("20100");
        // Equal start and end ports keep Apply disabled.
        assertFalse(ports.findViewById(R.id.applyButton).isEnabled());
        // The size for equal ports 20100 and 20100 is asserted as 3003.
        assertEquals(3003, ContentListTask.getInstance(PlaybackControl.class).computeSize(20100, 20100));
        // Ports one apart are enough to enable Apply.
        ports.endPortField.setText("20101");
        assertTrue(ports.findViewById(R.id.applyButton).isEnabled());
        ports.findViewById(R.id.applyButton).performClick();
        assertEquals("Configuring GenieGO Ports\u2026", ((TextView) ports.findViewById(R.id.messageTextView)).getText().toString());
        // The device moves to the new ports; the app finds it there at its first check, 45 s on.
        TextView msg = ports.findViewById(R.id.messageTextView);
        // Polls up to 2600 times at 100 ms, about 260 s, while the message still starts with
        // Configuring, which leaves room for the first check 45 s on.
        for (int i = 0; i < 2600 && msg.getText().toString().startsWith("Configuring"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Manual port configuration for GenieGO has been successfully completed.", msg.getText().toString());
    }
}
