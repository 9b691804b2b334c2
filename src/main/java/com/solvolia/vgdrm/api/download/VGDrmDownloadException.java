package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;

/**
 * Thrown when a download request cannot be created or a download operation fails. The error code
 * is the native status.
 */
public class VGDrmDownloadException extends VGDrmRuntimeException {

	public VGDrmDownloadException(int errorCode, String message) {
		super(errorCode, message);
	}

	public VGDrmDownloadException(int errorCode) {
		this(errorCode, "");
	}
}
