package com.solvolia.vgdrm.api.download;

/**
 * Downloader of home network (DLNA) assets.
 */
public interface VGDrmHomeNetworkDownloader extends VGDrmDownloader {
}
