package com.syvovex.qew.stub;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native device engine behind DeviceCommunicationManager (the javasecureops
 * library), which can't be had here: its natives answer from this machine.
 */
@Implements(DeviceCommunicationManager.class)
public class ShadowDeviceCommunicationManager {

    /** The phone's own wifi MAC address, as the wifi service reports it. */
    @Implementation
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }
}
