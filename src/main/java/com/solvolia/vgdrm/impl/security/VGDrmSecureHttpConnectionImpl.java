/*
 * Wraps one native secure HTTP connection handle per object, created in the constructor, which
 * throws if native code returns a zero handle. Callers open the connection, may cancel it, and
 * destroy it through that handle; each nonzero native result is logged in hex and thrown as
 * VGDrmSecureHttpConnectionException. A static listener shared by all instances maps each handle
 * to the caller's listener. openSecureConnection adds that mapping before the native call and
 * removes it if opening fails, and destroySecureConnection removes it only after a native destroy
 * succeeds.
 */
package com.solvolia.vgdrm.impl.security;

import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnection;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionListener;
import com.solvolia.vgdrm.impl.debug.VGDrmDebug;

public class VGDrmSecureHttpConnectionImpl implements VGDrmSecureHttpConnection{

    private long connectionHandle;
    private static final String CLASS_NAME = VGDrmSecureHttpConnectionImpl.class.getSimpleName();
    
    /**
     * Shared by every instance and passed to native code as the callback object; it holds caller
     * listeners keyed by connection handle through addListener and removeListener.
     */
    public static VGDrmSecureHttpConnectionListenerImpl connectionListener = new VGDrmSecureHttpConnectionListenerImpl();

    public VGDrmSecureHttpConnectionImpl() {
        connectionHandle = createSecureConnection();
    }
    
    private long createSecureConnection() {
        
        long handle;
        
        //Create secure connection
        if((handle = natCreateSecureConnection()) == 0){
            VGDrmDebug.log(CLASS_NAME, "createSecureConnection: failed to create connection handle...");
            throw new VGDrmSecureHttpConnectionException(-35651552,"Fail to create connection handle");
        }
        return handle;
    }

    @Override
    public void openSecureConnection (VGDrmHttpMethod httpMethod,
           String url,
           String headers,
           byte[] body,
           int flags,
           VGDrmSecureHttpConnectionListener connectionListener) {

        int retval;
        
        // Added before the native call, so the mapping for this handle already exists when native
        // code receives the shared listener.
        this.connectionListener.addListener(connectionHandle, connectionListener);
       
        // body must be non-null because its length is read here; the caller's flags go into the
        // native parameter named connectionID, and the shared listener, not the caller's own
        // listener, is passed.
        if((retval = natOpenSecureConnection(httpMethod.getValue(), url, headers, body.length, body, flags, this.connectionListener, connectionHandle)) != 0){
            VGDrmDebug.log(CLASS_NAME, "OpenSecureConnection: failed: " + Integer.toHexString(retval));
            this.connectionListener.removeListener(connectionHandle);
            throw new VGDrmSecureHttpConnectionException(retval,"Failed to open secure connection");
        }
    }
    
    @Override
    public void cancelSecureConnection () {
        int retval;
        
        if((retval = natCancelSecureConnection(connectionHandle)) != 0){
            VGDrmDebug.log(CLASS_NAME, "cancelSecureConnection: fail: " + Integer.toHexString(retval));
            throw new VGDrmSecureHttpConnectionException(retval,"Failed to cancel secure connection");
        }
    }
    
    @Override
    public void destroySecureConnection () {
        
        int retval;
        
        if((retval = natDestroySecureConnection(connectionHandle)) != 0){
            VGDrmDebug.log(CLASS_NAME, "destroySecureConnection: fail: " + Integer.toHexString(retval));
            throw new VGDrmSecureHttpConnectionException(retval,"Fail to destroy secure connection");    
        }    
        // Reached only when the native destroy succeeds; on failure the listener mapping stays in
        // place.
        this.connectionListener.removeListener(connectionHandle);
    }
    
    private native long natCreateSecureConnection();
    private native int natOpenSecureConnection(int httpMethod, 
            String url, 
            String headers,
            long contentLength,
            byte[] content,
            int connectionID,
            VGDrmSecureHttpConnectionListener listener, 
            long connectionHandle);
    private native int natCancelSecureConnection(long connectionHandle);
    private native int natDestroySecureConnection(long connectionHandle);
}
