/*
 * Unchecked base exception that carries an int code beside the message; subclasses read errorCode
 * directly to build their names.
 */
package com.solvolia.vgdrm.api.generic;

public class VGDrmRuntimeException extends RuntimeException {
	public static final int VGDRM_STATUS_INVALID_STRING_FORMAT			= -32505350;
	public static final int VGDRM_STATUS_INVALID_OBJECT					= -32505340;
	public static final int VGDRM_STATUS_NOT_INITIALIZED 				= -32505348;	
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public VGDrmRuntimeException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
	
	public VGDrmRuntimeException(int errorCode) {
		this(errorCode, "");
	}
	
	/**
	 * The field is public and not final, so getErrorCode returns whatever value was last assigned.
	 */
	public int errorCode;
}
