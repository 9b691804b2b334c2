/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmSecureSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.api.generic.VGDrmStatusCodes;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A secure session with a home network peer: opening connects to the peer and a proximity check
 * times a connection to it, each on the core's I/O pool, with the status reported to the secure
 * session manager on the event thread.
 */
@Implements(value = VGDrmSecureSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmSecureSessionImpl {

    @Implementation
    protected long natCreateSecureSession() {
        return VgcCore.get().createSecureSession();
    }

    @Implementation
    protected int natOpenAsync(long sessionHandle, String peerIp, int peerPort) {
        return VgcCore.get().openSecureSession(sessionHandle, peerIp, peerPort);
    }

    @Implementation
    protected int natClose(long sessionHandle) {
        return VgcCore.get().closeSecureSession(sessionHandle);
    }

    @Implementation
    protected int natDoProximity(long sessionHandle) {
        return VgcCore.get().doProximity(sessionHandle);
    }

    @Implementation
    protected int natGetLastProximityStatus(long sessionHandle) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.SecureSession s = core.secureSession(sessionHandle);
            return s == null ? VGDrmStatusCodes.VGDRM_STATUS_PROXIMITY_INVALID_SESSION : s.lastProximityStatus;
        }
    }
}
