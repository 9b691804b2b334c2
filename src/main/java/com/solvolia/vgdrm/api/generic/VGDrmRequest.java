package com.solvolia.vgdrm.api.generic;

/**
 * Base of the SDK's requests.
 */
public interface VGDrmRequest {

	public abstract void setProtectionType(VGDrmProtectionType protectionType);
}
