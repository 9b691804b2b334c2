package com.solvolia.vgdrm.api.base;

/**
 * Receives the result of the DRM initialization started with VGDrmController.initDrm.
 */
public interface VGDrmOnInitializationListener {

	/**
	 * @param result 0 (or 2114978302 when already initialized) on success, an error code otherwise
	 */
	public abstract void onInitializationResult(int result);
}
