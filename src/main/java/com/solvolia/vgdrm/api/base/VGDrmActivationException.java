/*
 * Carries activation failures as a VGDrmBaseException with an int code, and toString turns the
 * code into a fixed name without using the message.
 */
package com.solvolia.vgdrm.api.base;

public class VGDrmActivationException extends VGDrmBaseException {
	public static final int VGDRM_ACTIVATION_STATUS_GENERAL_ERROR					= -3;
	public static final int VGDRM_ACTIVATION_STATUS_INVALID_STRING_FORMAT			= -32505350;
	
		
	public VGDrmActivationException(int errorCode) {
		super(errorCode);
	}
	
	public VGDrmActivationException(int errorCode, String message) {
		super(errorCode, message);
	}
	
	/**
	 * This overrides the base mapping, so any code except INVALID_STRING_FORMAT prints as
	 * GENERAL_ERROR, including the setconfig codes.
	 */
	public String toString() {
		switch (errorCode) {
		case VGDRM_ACTIVATION_STATUS_INVALID_STRING_FORMAT:
			return "VGDRM_ACTIVATION_INVALID_STRING_FORMAT";
		case VGDRM_ACTIVATION_STATUS_GENERAL_ERROR:
		default:
			return "VGDRM_ACTIVATION_GENERAL_ERROR";
		}
	}
}
