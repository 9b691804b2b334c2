package com.solvolia.vgdrm.impl.base;

/**
 * Native callback for download state changes, registered with natRegisterListener under
 * VGDRM_LISTENER_TYPE_DOWNLOAD_STATE_CHANGE. The state is a VGDrmDownloadState value.
 */
public interface VGDrmOnDownloadStateChangeListener {

	public abstract void onDownloadStateChange(long iRecordId, int iDownloadState);
}
