package com.solvolia.vgdrm.api.base;

/**
 * Receives the result of one device activation started with VGDrmController.activateDevice.
 */
public interface VGDrmOnActivationListener {

	/**
	 * @param activationStatus 0 on success, an error code otherwise
	 * @param extendedActivationStatus additional status reported with the result
	 */
	public abstract void onActivationResult(int activationStatus, int extendedActivationStatus);
}
