/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmSecureHttpConnectionImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionListener;
import com.solvolia.vgdrm.impl.security.VGDrmSecureHttpConnectionImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A secure HTTP connection: the request is sent as plain HTTP on the core's I/O pool and its
 * answer (or the connection failure) goes to the listener on the event thread.
 */
@Implements(value = VGDrmSecureHttpConnectionImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmSecureHttpConnectionImpl {

    @Implementation
    protected long natCreateSecureConnection() {
        return VgcCore.get().createConnection();
    }

    @Implementation
    protected int natOpenSecureConnection(int httpMethod, String url, String headers, long contentLength,
            byte[] content, int connectionID, VGDrmSecureHttpConnectionListener listener, long connectionHandle) {
        // The int the API documents as the connection timeout arrives as connectionID.
        return VgcCore.get().openConnection(connectionHandle, httpMethod, url, headers, contentLength, content,
                connectionID, listener);
    }

    @Implementation
    protected int natCancelSecureConnection(long connectionHandle) {
        return VgcCore.get().cancelConnection(connectionHandle, false);
    }

    @Implementation
    protected int natDestroySecureConnection(long connectionHandle) {
        return VgcCore.get().cancelConnection(connectionHandle, true);
    }
}
