/*
 * Declares the OTT downloader's controls on top of VGDrmDownloader: three switches (download,
 * download over cellular network, download while streaming), each with two setter calls and a
 * query, and per-asset pause, resume and priority calls.
 */
package com.solvolia.vgdrm.api.download;

/**
 * Downloader of OTT (HLS) assets, with its download switches and the per-asset controls.
 */
public interface VGDrmOTTDownloader extends VGDrmDownloader {

	public abstract void enableDownload();

	public abstract void disableDownload();

	public abstract boolean isDownloadEnabled();

	public abstract void allowDownloadOnCellularNetwork();

	public abstract void forbidDownloadOnCellularNetwork();

	public abstract boolean isDownloadOnCellularNetworkAllowed();

	public abstract void allowDownloadWhileStreaming();

	public abstract void forbidDownloadWhileStreaming();

	public abstract boolean isDownloadWhileStreamingAllowed();

	/**
	 * Each per-asset call takes a VGDrmDownloadAsset, the same type that addDownloadAssetRequest
	 * returns when it queues a request.
	 */
	public abstract void pauseAssetDownload(VGDrmDownloadAsset downloadAsset);

	public abstract void resumeAssetDownload(VGDrmDownloadAsset downloadAsset);

	public abstract void increaseDownloadPriority(VGDrmDownloadAsset downloadAsset);

	public abstract void setHighestDownloadPriority(VGDrmDownloadAsset downloadAsset);

	public abstract void decreaseDownloadPriority(VGDrmDownloadAsset downloadAsset);
}
