package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmRequest;

/**
 * A request to download one asset, handed to a VGDrmDownloader.
 */
public interface VGDrmDownloadRequest extends VGDrmRequest {
}
