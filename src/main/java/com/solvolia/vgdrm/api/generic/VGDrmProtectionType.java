package com.solvolia.vgdrm.api.generic;

/**
 * Content protection of a request or viewing session. getValue returns the number declared with
 * the constant, which is what native code receives.
 */
public enum VGDrmProtectionType {
	VGDRM_PROTECTION_TYPE_CISCO_DRM(0);

	private int value;

	private VGDrmProtectionType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}
