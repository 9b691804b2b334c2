/*
 * Runs DRM initialization for VGDrmBaseService on a background thread. doInBackground registers
 * this task as listener 0x01, makes sure a Wi-Fi MAC can be read, starts native initialization and
 * blocks up to 35 seconds until onInitializationResult stores the result and notifies.
 * onPostExecute removes the listener, passes the result to the service's handleInitStatus, and
 * drops its service reference.
 */
package com.solvolia.vgdrm.impl.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;

public class VGDrmInitAsyncTask extends AsyncTask<Object, Integer, Integer> implements VGDrmOnInitializationListener {
    private static final String CLASS_NAME = VGDrmInitAsyncTask.class.getSimpleName();

    private VGDrmBaseService context = null;

    /**
     * Stays -2 if no initialization result arrives before the timeout.
     */
    private volatile int status = -2;

    /**
     * 0 means available, which is what the != 0 check in doInBackground relies on.
     */
    private final int WIFI_IS_AVAILABLE = 0;
    private final int WIFI_IS_NOT_AVAILABLE = 1;

    // Initialization timeout...
    private static final int INIT_TIMEOUT = 35000;
    private final int MAX_TRIES_TO_OBTAIN_WIFI_MAC = 60;

    public VGDrmInitAsyncTask(VGDrmBaseService context) {
        this.context = context;
    }

    @Override
    protected synchronized Integer doInBackground(Object... arg0) {
        int res;
        // A listener or Wi-Fi failure returns -32505343 without starting native initialization.
        if ((res = registerInitListener()) != 0)
            return -32505343;

        if ((res = ensureWifiMacAvailability()) != 0)
            return -32505343;

        // A nonzero native start code is returned at once, and the wait is skipped.
        if ((res = context.natInitDrm()) != 0)
            return new Integer(res);

        // Wait for initialization to finish
        try {
            // The monitor has been held since entry, so the synchronized callback can only run
            // once wait releases it, and its notify cannot be missed.
            this.wait(INIT_TIMEOUT);
        } catch (Exception e) {
        }

        return new Integer(this.status);
    }

    @Override
    protected synchronized void onPostExecute(Integer result) {
        removeInitListener();

        context.handleInitStatus(result);
        context = null;
    }

    private int registerInitListener() {
        int rc = context.natRegisterListener(0x01, this);
        return rc;
    }

    private void removeInitListener() {
        context.natRemoveListener(0x01, this);
    }

    /**
     * Returns WIFI_IS_AVAILABLE as soon as the MAC is non-empty. If the MAC is missing and Wi-Fi
     * is off, Wi-Fi is switched on and straight off again. The MAC is then polled up to 60 times,
     * 50 ms apart, about 3 seconds in all. An interruption or running out of tries gives
     * WIFI_IS_NOT_AVAILABLE.
     */
    private int ensureWifiMacAvailability() {
        // Using aggressive approach to make sure wifi mac is in place
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String macAddress = wifi.getConnectionInfo().getMacAddress();
        if (macAddress == null || macAddress.isEmpty()) {
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
                wifi.setWifiEnabled(false);
            }
        } else {
            return WIFI_IS_AVAILABLE;
        }

        macAddress = wifi.getConnectionInfo().getMacAddress();
        if (macAddress == null || macAddress.isEmpty()) {
            for (int i = 0; i < MAX_TRIES_TO_OBTAIN_WIFI_MAC; i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return WIFI_IS_NOT_AVAILABLE;
                }
                macAddress = wifi.getConnectionInfo().getMacAddress();
                if (macAddress == null) {
                    continue;
                } else if (macAddress.isEmpty()) {
                    continue;
                } else {
                    return WIFI_IS_AVAILABLE;
                }
            }
        } else {
            return WIFI_IS_AVAILABLE;
        }
        return WIFI_IS_NOT_AVAILABLE;
    }

    /**
     * Runs on the thread that delivers the native result and wakes the waiting doInBackground.
     */
    @Override
    synchronized public void onInitializationResult(int result) {
        this.status = result;
        this.notify();
    }
}
