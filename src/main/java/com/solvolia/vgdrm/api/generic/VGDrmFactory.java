/*
 * Gives the SDK one shared entry point: getInstance builds a VGDrmFactoryImpl on its first call
 * and returns that same object on every later call. The abstract methods hand out the SDK's
 * objects: get methods for the controller, downloaders, catalog and output protection, and create
 * methods for sessions, connections and requests.
 */
package com.solvolia.vgdrm.api.generic;

import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloader;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoRequest;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoSession;
import com.solvolia.vgdrm.api.media.VGDrmFileViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;
import com.solvolia.vgdrm.api.security.VGDrmOutputProtection;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnection;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.generic.VGDrmFactoryImpl;

/**
 * Entry point of the SDK: getInstance returns the single factory, which hands out the controller,
 * downloaders, catalog, sessions and requests.
 */
public abstract class VGDrmFactory {

	/**
	 * Null until the first getInstance call, then the factory it built; nothing in this class sets
	 * it back to null.
	 */
	private static VGDrmFactory instance = null;

	/**
	 * Lazily creates the single factory.
	 */
	public static synchronized VGDrmFactory getInstance() {
		// The method is synchronized on the class, so two threads calling at once cannot both see
		// null and build two factories.
		if (instance == null) {
			// The concrete type is chosen only here; callers see only the abstract VGDrmFactory.
			instance = new VGDrmFactoryImpl();
		}
		return instance;
	}

	public abstract VGDrmController getVGDrmController();

	public abstract VGDrmOTTDownloader getVGDrmOTTDownloader();

	public abstract VGDrmHomeNetworkDownloader getVGDrmHomeNetworkDownloader();

	/**
	 * @return the local catalog, or null when it is not available
	 */
	public abstract VGDrmLocalCatalog getVGDrmLocalCatalog();

	public abstract VGDrmFileViewingSession createVGDrmFileViewingSession();

	public abstract VGDrmSecureSession createVGDrmSecureSession();

	/**
	 * The type argument is a VGDrmStreamViewingSession constant;
	 * createVGDrmHomeNetworkViewingSession takes the same enum.
	 */
	public abstract VGDrmOTTStreamViewingSession createVGDrmOTTStreamViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType type);

	public abstract VGDrmHomeNetworkStreamViewingSession createVGDrmHomeNetworkViewingSession(VGDrmStreamViewingSession.VGDrmStreamViewingSessionType type);

	public abstract VGDrmSecureHttpConnection createVGDrmSecureHttpConnection();

	public abstract VGDrmOutputProtection getVGDrmOutputProtection();

	/**
	 * The returned request is a VGDrmDownloadRequest, so once its setters have been called it can
	 * be passed to addDownloadAssetRequest on the downloader from getVGDrmOTTDownloader.
	 */
	public abstract VGDrmOTTDownloadRequest createVGDrmOTTDownloadRequest();

	public abstract VGDrmHomeNetworkDownloadRequest createVGDrmHomeNetworkDownloadRequest();

	public abstract VGDrmContentInfoSession createVGDrmContentInfoSession();

	/**
	 * The request reaches a session from createVGDrmContentInfoSession through that session's
	 * setContentInfoRequest.
	 */
	public abstract VGDrmContentInfoRequest createVGDrmContentInfoRequest();
}
