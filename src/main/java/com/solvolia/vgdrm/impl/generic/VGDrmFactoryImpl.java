/*
 * Maps each factory method onto a concrete implementation class, so callers of the abstract
 * factory never name those classes. Loading the native library in the static block runs once, when
 * the class is initialized and before any factory method can build a native-backed object. Getter
 * methods delegate to each class's own getInstance, while create methods construct a new object on
 * every call. The file, OTT and home-network viewing session creators check the native handle and
 * hand back null when it is 0, so their callers must test for null.
 */
package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.generic.VGDrmLocalCatalog;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoRequest;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoSession;
import com.solvolia.vgdrm.api.media.VGDrmFileViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;
import com.solvolia.vgdrm.api.security.VGDrmOutputProtection;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnection;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;
import com.solvolia.vgdrm.impl.download.VGDrmHomeNetworkDownloadRequestImpl;
import com.solvolia.vgdrm.impl.download.VGDrmHomeNetworkDownloaderImpl;
import com.solvolia.vgdrm.impl.download.VGDrmOTTDownloadRequestImpl;
import com.solvolia.vgdrm.impl.download.VGDrmOTTDownloaderImpl;
import com.solvolia.vgdrm.impl.media.VGDrmContentInfoRequestImpl;
import com.solvolia.vgdrm.impl.media.VGDrmContentInfoSessionImpl;
import com.solvolia.vgdrm.impl.media.VGDrmFileViewingSessionImpl;
import com.solvolia.vgdrm.impl.media.VGDrmHomeNetworkStreamViewingSessionImpl;
import com.solvolia.vgdrm.impl.media.VGDrmOTTStreamViewingSessionImpl;
import com.solvolia.vgdrm.impl.security.VGDrmOutputProtectionImpl;
import com.solvolia.vgdrm.impl.security.VGDrmSecureHttpConnectionImpl;
import com.solvolia.vgdrm.impl.security.VGDrmSecureSessionImpl;

/** @hide
 * VGDrmFactoryImpl
 */
public final class VGDrmFactoryImpl extends VGDrmFactory{

	static {
		try {
			// The name is mapped to the platform's library file name, for example libvgc.so on
			// Android or Linux.
			System.loadLibrary("vgc");
		} catch (UnsatisfiedLinkError e) {
			// a missing native library is silently ignored
		}
	}

	/** {@inheritDoc}
	 */
	@Override
	public final VGDrmController getVGDrmController() {
		// Whether one shared controller is returned is decided inside getInstance, not here.
		return VGDrmControllerImpl.getInstance();
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public final VGDrmOTTDownloader getVGDrmOTTDownloader() {
		return VGDrmOTTDownloaderImpl.getInstance();
	}
	
	/** {@inheritDoc}
	 */
    @Override
    public final VGDrmHomeNetworkDownloader getVGDrmHomeNetworkDownloader() {
        return VGDrmHomeNetworkDownloaderImpl.getInstance();
    }
	
	/** {@inheritDoc}
	 */
	@Override
	public final VGDrmLocalCatalog getVGDrmLocalCatalog() {
		// The catalog is cached after the first nonzero native handle; this returns null while the
		// native catalog handle is 0, and a fresh handle is fetched after shutDown or finalization
		// clears the cache.
		return VGDrmLocalCatalogImpl.getInstance();
	}

	/** {@inheritDoc}
	 */
	@Override
	public final VGDrmFileViewingSession createVGDrmFileViewingSession() {
		// The native session is created during construction, so its handle can be checked right
		// away.
		VGDrmFileViewingSessionImpl fileViewingSession = new VGDrmFileViewingSessionImpl();
		// A handle of 0 is treated as a failed native creation, and null is returned instead of an
		// object that cannot be used.
		return (fileViewingSession.getHandle() == 0)?null:fileViewingSession;
	}
	
	/** {@inheritDoc}
	 */
	@Override
    public final VGDrmSecureSession createVGDrmSecureSession() {
        // No handle check is made here, so unlike the viewing sessions the result is never null.
        return new VGDrmSecureSessionImpl();
    }
	
	/** {@inheritDoc}
	 */
	@Override
	public final VGDrmOTTStreamViewingSession createVGDrmOTTStreamViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType type) {
    	// The requested stream session type is passed through unchanged to the implementation.
    	VGDrmOTTStreamViewingSessionImpl session = new VGDrmOTTStreamViewingSessionImpl(type);
    	return (session.getHandle() == 0)?null:session;
	}
	
	 /** {@inheritDoc}
     */
    @Override
    public final VGDrmHomeNetworkStreamViewingSession createVGDrmHomeNetworkViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType type){
        VGDrmHomeNetworkStreamViewingSessionImpl session = new VGDrmHomeNetworkStreamViewingSessionImpl(type);
        // Same null-on-zero-handle rule as the OTT and file viewing sessions.
        return (session.getHandle() == 0)?null:session;
    }

    /**{@inheritDoc}
	 */
	@Override
	public final VGDrmSecureHttpConnection createVGDrmSecureHttpConnection() {
		return new VGDrmSecureHttpConnectionImpl();
	}
	
	/**{@inheritDoc}
	 */
	@Override
	public final VGDrmOutputProtection getVGDrmOutputProtection() {
		return VGDrmOutputProtectionImpl.getInstance();
	}

    
    /** {@inheritDoc}
     */
    @Override
    public final VGDrmOTTDownloadRequest createVGDrmOTTDownloadRequest() {
        // Each call builds a new request, and a failure in its constructor propagates to the
        // caller.
        return new VGDrmOTTDownloadRequestImpl();
    }

    /**{@inheritDoc}
     */
    @Override
    public final VGDrmHomeNetworkDownloadRequest createVGDrmHomeNetworkDownloadRequest() {
        return new VGDrmHomeNetworkDownloadRequestImpl();
    }
    
    /**{@inheritDoc}
     */
    @Override
    public final VGDrmContentInfoSession createVGDrmContentInfoSession(){
        return new VGDrmContentInfoSessionImpl();
    }
    
    /**{@inheritDoc}
     */
    @Override
    public final VGDrmContentInfoRequest createVGDrmContentInfoRequest(){
        return new VGDrmContentInfoRequestImpl();
    }
}
