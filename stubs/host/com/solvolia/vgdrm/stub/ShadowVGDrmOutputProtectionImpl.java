/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmOutputProtectionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import android.view.Window;

import com.solvolia.vgdrm.impl.security.VGDrmOutputProtectionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Output protection in the core: opened and closed with the service, it keeps the reported
 * output status and whether screen capture is blocked (the Java side sets the window flag).
 */
@Implements(value = VGDrmOutputProtectionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmOutputProtectionImpl {

    @Implementation
    protected int natOutputProtectionInit() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.outputProtectionOpen = true;
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natOutputProtectionClose() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.outputProtectionOpen = false;
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natOutputProtectionPreventScreenCapture(Window window, int refCon) {
        return screenCapture(window, true);
    }

    @Implementation
    protected int natOutputProtectionAllowScreenCapture(Window window, int refCon) {
        return screenCapture(window, false);
    }

    private static int screenCapture(Window window, boolean blocked) {
        if (window == null) {
            return VgcCore.WRONG_PARAMS;
        }
        VgcCore core = VgcCore.get();
        synchronized (core) {
            if (!core.outputProtectionOpen) {
                return VgcCore.FAILURE;
            }
            core.screenCaptureBlocked = blocked;
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natSetOutputProtectionStatus(int status) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            if (!core.outputProtectionOpen) {
                return VgcCore.FAILURE;
            }
            core.outputProtectionStatus = status;
        }
        return VgcCore.OK;
    }
}
