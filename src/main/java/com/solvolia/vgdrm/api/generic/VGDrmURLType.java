package com.solvolia.vgdrm.api.generic;

/**
 * Type of a stream URL given to a viewing session. getValue returns the number declared with the
 * constant, which is what native code receives. The code here names no constant.
 */
public enum VGDrmURLType {
	;

	private int value;

	private VGDrmURLType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
