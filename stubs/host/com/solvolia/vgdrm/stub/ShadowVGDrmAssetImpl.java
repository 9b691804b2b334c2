/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmAssetImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.generic.VGDrmAssetImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * An asset of the core's catalog. The core hands out an asset's record id as its handle, so a
 * handle whose asset was deleted answers null or 0.
 */
@Implements(value = VGDrmAssetImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmAssetImpl {

    static VgcCore.Record asset(long assetHandle) {
        return VgcCore.get().asset(assetHandle);
    }

    @Implementation
    protected String natGetAssetId(long assetHandle) {
        VgcCore.Record r = asset(assetHandle);
        return r == null ? null : r.assetId;
    }

    @Implementation
    protected long natGetRecordId(long assetHandle) {
        VgcCore.Record r = asset(assetHandle);
        return r == null ? 0 : r.id;
    }

    @Implementation
    protected int natSetCustomMetadataJSON(long assetHandle, String metadataJSON) {
        return VgcCore.get().setMetadata(assetHandle, metadataJSON);
    }

    @Implementation
    protected String natGetCustomMetadataJSON(long nativeHandle) {
        VgcCore.Record r = asset(nativeHandle);
        return r == null ? null : r.metadataJSON;
    }

    @Implementation
    protected String natGetCustomMetadataByPropertyName(long nativeHandle, String propertyName) {
        return VgcCore.get().metadataProperty(nativeHandle, propertyName);
    }

    @Implementation
    protected long natGetDuration(long assetHandle) {
        // The core copies an asset as bytes and does not parse its media, so no duration is known.
        return 0;
    }

    @Implementation
    protected String natExpirationDate(long assetHandle) {
        // The rights the stand-in grants carry no expiry date.
        return null;
    }

    @Implementation
    protected int natGetTimeLeftToExpiry(long assetHandle) {
        return asset(assetHandle) == null ? 0 : Integer.MAX_VALUE;
    }

    @Implementation
    protected String natGetContentQuality(long assetHandle) {
        return asset(assetHandle) == null ? null : "";
    }

    @Implementation
    protected String natGetHomeDomainId(long assetHandle) {
        VgcCore.Record r = asset(assetHandle);
        return r == null ? null : r.homeDomainId;
    }

    @Implementation
    protected int natGetContentBitrate(long assetHandle) {
        return 0;
    }

    @Implementation
    protected int natGetSourceType(long assetHandle) {
        VgcCore.Record r = asset(assetHandle);
        return r == null ? -1 : r.sourceType;
    }

    @Implementation
    protected void natDestroyAsset(long assetHandle) {
        // The handle is the record id: there is nothing to free.
    }
}
