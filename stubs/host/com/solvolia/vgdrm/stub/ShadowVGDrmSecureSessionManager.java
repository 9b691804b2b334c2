/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmSecureSessionManager, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The manager that receives the core's secure session statuses (onProximityStatus). */
@Implements(value = VGDrmSecureSessionManager.class, isInAndroidSdk = false)
public class ShadowVGDrmSecureSessionManager {

    @RealObject
    private VGDrmSecureSessionManager realManager;

    @Implementation
    protected void natRegisterSecureSessionListener() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.secureSessionManager = realManager;
        }
    }

    @Implementation
    protected void natRemoveSecureSessionlistener() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            if (core.secureSessionManager == realManager) {
                core.secureSessionManager = null;
            }
        }
    }
}
