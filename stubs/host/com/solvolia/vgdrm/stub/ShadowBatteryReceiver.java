/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the native
 * of BatteryReceiver, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.battery.BatteryReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Battery reports to the core: the last level (percent) and charging state are kept. */
@Implements(value = BatteryReceiver.class, isInAndroidSdk = false)
public class ShadowBatteryReceiver {

    @Implementation
    protected int notifyclients(int level, int state, int flag) {
        if (level < 0 || level > 100) {
            return VgcCore.WRONG_PARAMS;
        }
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.batteryLevel = level;
            core.batteryState = state;
        }
        return VgcCore.OK;
    }
}
