/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmViewingSessionManager, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.media.VGDrmViewingSessionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The manager that receives the core's viewing events (onViewingEvent) while registered. */
@Implements(value = VGDrmViewingSessionManager.class, isInAndroidSdk = false)
public class ShadowVGDrmViewingSessionManager {

    @RealObject
    private VGDrmViewingSessionManager realManager;

    @Implementation
    protected void natRegisterViewingSessionManager() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.viewingManager = realManager;
        }
    }

    @Implementation
    protected void natRemoveViewingSessionManager() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            if (core.viewingManager == realManager) {
                core.viewingManager = null;
            }
        }
    }
}
