/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of NetworkReceiver, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.network.NetworkReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * Connectivity reports to the core: the connection type bits are kept (downloads wait while the
 * network is down or cellular-only and not allowed) and a change of reachability goes to the
 * status listeners as a network status event. It extends Robolectric's receiver shadow, as the
 * shadow of a BroadcastReceiver subclass must.
 */
@Implements(value = NetworkReceiver.class, isInAndroidSdk = false)
public class ShadowNetworkReceiver extends ShadowBroadcastReceiver {

    @Implementation
    protected int broadcasterInit() {
        VgcCore.get();
        return VgcCore.OK;
    }

    @Implementation
    protected int notifyclients(int active, int strength, int nwCreate) {
        VgcCore.get().networkChanged(active);
        return VgcCore.OK;
    }
}
