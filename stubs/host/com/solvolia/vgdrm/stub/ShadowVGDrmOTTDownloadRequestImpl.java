/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmOTTDownloadRequestImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.download.VGDrmOTTDownloadRequestImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

/**
 * The fields of an OTT download request, kept on its record. The asset id, read under the CDN
 * parameter (or by itself when it is an absolute URL), is where the download comes from.
 */
@Implements(value = VGDrmOTTDownloadRequestImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmOTTDownloadRequestImpl extends ShadowVGDrmRequestImpl {

    /** Sets one field of a record; WRONG_PARAMS when there is no such record. */
    private interface Field {
        void set(VgcCore.Record r);
    }

    private static int set(long recordId, Field field) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Record r = core.record(recordId);
            if (r == null) {
                return VgcCore.WRONG_PARAMS;
            }
            field.set(r);
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natSetAssetId(long recordId, String assetId) {
        return set(recordId, r -> r.assetId = assetId);
    }

    @Implementation
    protected int natSetToken(long recordId, String drmToken) {
        return set(recordId, r -> r.token = drmToken);
    }

    @Implementation
    protected int natSetDrmOfferPacket(long recordId, String drmOfferPacket) {
        return set(recordId, r -> r.offerPacket = drmOfferPacket);
    }

    @Implementation
    protected int natSetCDNParameter(long recordId, String cdnParameter) {
        return set(recordId, r -> r.cdnParameter = cdnParameter);
    }

    @Implementation
    protected int natSetVendorAuthorizationData(long recordId, String vendorAuthorizationData) {
        return set(recordId, r -> r.vendorAuthorizationData = vendorAuthorizationData);
    }

    @Implementation
    protected int natSetAudioLanguages(long recordId, String[] audioLangs, int count) {
        if (audioLangs == null || count < 0 || count > audioLangs.length) {
            return VgcCore.WRONG_PARAMS;
        }
        return set(recordId, r -> r.audioLanguages = Arrays.copyOf(audioLangs, count));
    }

    @Implementation
    protected int natSetSubtitleLanguages(long recordId, int subtitleType, String[] subtitleLangs, int count) {
        if (subtitleLangs == null || count < 0 || count > subtitleLangs.length) {
            return VgcCore.WRONG_PARAMS;
        }
        return set(recordId, r -> {
            r.subtitleType = subtitleType;
            r.subtitleLanguages = Arrays.copyOf(subtitleLangs, count);
        });
    }

    @Implementation
    protected int natSetCDNManagerParameter(long recordId, String cdnManagerParameter) {
        return set(recordId, r -> r.cdnManagerParameter = cdnManagerParameter);
    }
}
