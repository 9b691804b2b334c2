/*
 * Carries configuration and deactivation failures, adding named int codes to
 * VGDrmRuntimeException, and toString turns each known code into its constant's name.
 */
package com.solvolia.vgdrm.api.base;

import com.solvolia.vgdrm.api.generic.VGDrmRuntimeException;

public class VGDrmBaseException extends VGDrmRuntimeException {
	public static final int VGDRM_STATUS_SETCONFIG_CALLED_AFTER_INIT			= 0x1001;
	public static final int VGDRM_STATUS_SETCONFIG_WRONG_PARAMS					= 0x1002;
	public static final int VGDRM_STATUS_SETCONFIG_CALLED_TWICE					= 0x1003;
	public static final int VGDRM_STATUS_DEACTIVATION_INTERNAL_ERROR 			= -35651579;


	public VGDrmBaseException(int errorCode) {
		// Passes an empty message, so getMessage returns "" rather than null.
		super(errorCode, "");
	}
	
	public VGDrmBaseException(int errorCode, String message) {
		super(errorCode, message);
	}
	
	/**
	 * Returns only the name and never the message; an unlisted code such as 0x1004 gives an empty
	 * string.
	 */
	public String toString() {
		switch (errorCode) {
		case VGDRM_STATUS_SETCONFIG_CALLED_AFTER_INIT:
			return "VGDRM_STATUS_SETCONFIG_CALLED_AFTER_INIT";
		case VGDRM_STATUS_SETCONFIG_WRONG_PARAMS:
			return "VGDRM_STATUS_SETCONFIG_WRONG_PARAMS";
		case VGDRM_STATUS_SETCONFIG_CALLED_TWICE:
			return "VGDRM_STATUS_SETCONFIG_CALLED_TWICE";
		case VGDRM_STATUS_DEACTIVATION_INTERNAL_ERROR:
			return "VGDRM_STATUS_DEACTIVATION_INTERNAL_ERROR";
		default:
			return "";
		}
	}
}
