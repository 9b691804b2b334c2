/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmViewingSessionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.media.VGDrmViewingSessionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A viewing session of the core. Starting opens what it plays (a downloaded asset's file, a local
 * file or stream URL, or a playlist to query) on the core's I/O pool and reports the outcome to
 * the viewing session manager as a viewing event on the event thread; the local URL is known from
 * then on. Stopping closes the file.
 */
@Implements(value = VGDrmViewingSessionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmViewingSessionImpl {

    /** Sets one field of a session; WRONG_PARAMS when there is no such session. */
    interface Field {
        void set(VgcCore.Session s);
    }

    static int set(long handle, Field field) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Session s = core.session(handle);
            if (s == null) {
                return VgcCore.WRONG_PARAMS;
            }
            field.set(s);
        }
        return VgcCore.OK;
    }

    @Implementation
    protected long natCreateViewingSession(int viewingSessionType, int sourceType) {
        return VgcCore.get().createSession(viewingSessionType, sourceType);
    }

    @Implementation
    protected String natGetLocalUrl(long viewingSessionHandle) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Session s = core.session(viewingSessionHandle);
            return (s == null || !s.started) ? null : s.localUrl;
        }
    }

    @Implementation
    protected int natStartAsync(long viewingSessionHandle) {
        return VgcCore.get().startSession(viewingSessionHandle);
    }

    @Implementation
    protected int natSetProtectionType(long viewingSessionHandle, int protectionType) {
        return set(viewingSessionHandle, s -> s.protectionType = protectionType);
    }

    @Implementation
    protected void natStopViewingSession(long viewingSessionHandle) {
        VgcCore.get().stopSession(viewingSessionHandle);
    }
}
