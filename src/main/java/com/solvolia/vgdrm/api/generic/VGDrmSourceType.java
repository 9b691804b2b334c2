/*
 * Lists the kinds of content source, each with a fixed int code from 0 to 3 that getValue returns.
 */
package com.solvolia.vgdrm.api.generic;

public enum VGDrmSourceType {
	VGDRM_SOURCE_TYPE_OTT_HLS(0),
	VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA(1),
	VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT(2),
	VGDRM_SOURCE_TYPE_LOCAL(3);
	private int value;
	
	private VGDrmSourceType(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return value;
	}
}
