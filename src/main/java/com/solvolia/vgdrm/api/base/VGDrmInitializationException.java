package com.solvolia.vgdrm.api.base;

/**
 * Thrown by VGDrmController.initDrm when the VGDRM service cannot be started. The error code
 * says why, for example -32505356 when startService failed.
 */
public class VGDrmInitializationException extends VGDrmBaseException {

	public VGDrmInitializationException(int errorCode) {
		super(errorCode);
	}

	public VGDrmInitializationException(int errorCode, String message) {
		super(errorCode, message);
	}
}
