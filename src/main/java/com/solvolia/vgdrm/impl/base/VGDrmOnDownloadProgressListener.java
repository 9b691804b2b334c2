package com.solvolia.vgdrm.impl.base;

/**
 * Native callback for download progress, registered with natRegisterListener under
 * VGDRM_LISTENER_TYPE_DOWNLOAD_PROGRESS.
 */
public interface VGDrmOnDownloadProgressListener {

	public abstract void onDownloadProgress(long iRecordId, long iBytesDownloaded, long iTotalBytes,
			long iSecondsDownloaded, long iTotalSeconds);
}
