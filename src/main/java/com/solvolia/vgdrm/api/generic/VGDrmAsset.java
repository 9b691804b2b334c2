package com.solvolia.vgdrm.api.generic;

import java.io.Serializable;

/**
 * An asset held by the DRM: its identifiers, duration, expiry, quality and custom metadata.
 * Serializable, so it can travel in the SDK's broadcast intents.
 */
public interface VGDrmAsset extends Serializable {

	public abstract String getAssetId();

	public abstract long getRecordId();

	public abstract long getDuration();

	public abstract String getExpirationDate();

	public abstract int getTimeLeftToExpirationMinutes();

	public abstract String getContentQuality();

	public abstract void setCustomMetadataJSON(String metadataJSON);

	public abstract String getCustomMetadataJSON();

	public abstract String getCustomMetadataByPropertyName(String propertyName);

	public abstract String getDomainId();

	public abstract int getContentBitrate();

	public abstract VGDrmSourceType getSourceType();

	/**
	 * @return true if both objects represent the same asset
	 */
	public abstract boolean equals(VGDrmAsset anotherAsset);
}
