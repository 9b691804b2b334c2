package com.solvolia.vgdrm.impl.base;

/**
 * Native callback for software upgrade events, registered with natRegisterListener under
 * VGDRM_LISTENER_TYPE_SOFTWARE_UPGRADE.
 */
public interface VGDrmSoftwareUpgradeListener {

	public abstract void softwareUpgradeEventArrived(int iSoftwareUpgradeStatus);
}
