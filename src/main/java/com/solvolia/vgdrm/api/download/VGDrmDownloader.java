package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmAssetList;

/**
 * Common downloader API: queue a download request and list the queued requests.
 */
public interface VGDrmDownloader {

	/**
	 * Queues the request and returns its asset from the local catalog, or null.
	 */
	public abstract VGDrmDownloadAsset addDownloadAssetRequest(VGDrmDownloadRequest downloadRequest);

	/**
	 * @return a list of nbAssets download requests from startIndex, or null
	 */
	public abstract VGDrmAssetList createAssetList(int startIndex, int nbAssets);

	public abstract int getTotalOfDownloadRequests();
}
