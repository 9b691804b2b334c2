package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.media.VGDrmAudioInfo;
import com.solvolia.vgdrm.api.media.VGDrmSubtitleInfo;

/**
 * Request to download an OTT (HLS) asset: asset id, DRM token and offer packet, CDN data and the
 * audio and subtitle tracks to fetch.
 */
public interface VGDrmOTTDownloadRequest extends VGDrmDownloadRequest {

	public abstract void setAssetId(String assetId);

	public abstract void setDrmToken(String token);

	public abstract void setDrmOfferPacket(String drmOfferPacket);

	public abstract void setCDNParameter(String cdnParameter);

	public abstract void setVendorAuthorizationData(String vendorAuthorizationData);

	public abstract void setAudioInfo(VGDrmAudioInfo[] audioArray);

	public abstract void setSubtitleInfo(VGDrmSubtitleInfo[] subtitleArray);

	public abstract void setCDNManagerParameter(String cdnManagerParameter);
}
