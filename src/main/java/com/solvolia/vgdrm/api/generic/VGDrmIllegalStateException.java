package com.solvolia.vgdrm.api.generic;

/**
 * Thrown when a method is called in a state that does not allow it, for example setting the URL
 * of a viewing session that has already started.
 */
public class VGDrmIllegalStateException extends VGDrmRuntimeException {

	public VGDrmIllegalStateException(int errorCode, String message) {
		super(errorCode, message);
	}
}
