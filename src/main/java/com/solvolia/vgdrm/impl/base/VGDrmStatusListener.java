package com.solvolia.vgdrm.impl.base;

/**
 * Native callback for DRM status events, registered with natRegisterListener under
 * VGDRM_LISTENER_TYPE_STATUS.
 */
public interface VGDrmStatusListener {

	public abstract void statusEventArrived(int iStatus, int iExStatus);
}
