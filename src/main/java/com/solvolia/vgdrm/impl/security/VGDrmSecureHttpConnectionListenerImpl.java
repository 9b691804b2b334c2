package com.solvolia.vgdrm.impl.security;

import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The one listener handed to native code for every secure HTTP connection. It passes each result
 * on to the listener registered for that connection handle.
 */
public class VGDrmSecureHttpConnectionListenerImpl implements VGDrmSecureHttpConnectionListener {

    private final Map<Long, VGDrmSecureHttpConnectionListener> listeners = new HashMap<Long, VGDrmSecureHttpConnectionListener>();

    public synchronized void addListener(long connectionHandle, VGDrmSecureHttpConnectionListener listener) {
        listeners.put(connectionHandle, listener);
    }

    public synchronized void removeListener(long connectionHandle) {
        listeners.remove(connectionHandle);
    }

    @Override
    public void onSecureConnectionResult(long connectionHandle, int status, byte[] response) {
        VGDrmSecureHttpConnectionListener listener;
        synchronized (this) {
            listener = listeners.get(connectionHandle);
        }
        if (listener != null) {
            listener.onSecureConnectionResult(connectionHandle, status, response);
        }
    }
}
