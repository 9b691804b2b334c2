package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.security.VGDrmSecureSession;

/**
 * Request to download a home network (DLNA) asset over a secure session.
 */
public interface VGDrmHomeNetworkDownloadRequest extends VGDrmDownloadRequest {

	public abstract void setSecureSession(VGDrmSecureSession secureSession);
}
