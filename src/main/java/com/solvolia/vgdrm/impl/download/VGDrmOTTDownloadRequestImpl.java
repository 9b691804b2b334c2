/*
 * Collects the settings for downloading an OTT HLS asset by forwarding each setter's value to
 * native storage, keyed by the recordId inherited from the parent. The constructor fixes the
 * source type passed to the parent. The string setters replace null with an empty string before
 * calling native code, so null never reaches it. The array setters make no native call for a null
 * or empty array and otherwise pass only each entry's name together with the count. The int status
 * returned by each native setter is discarded.
 */
package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.media.VGDrmAudioInfo;
import com.solvolia.vgdrm.api.media.VGDrmSubtitle;
import com.solvolia.vgdrm.api.media.VGDrmSubtitleInfo;

/**
 * Implementation of {@link VGDrmOTTDownloadRequest}. This non-abstract class derives from
 * {@link VGDrmDownloadRequestImpl}. The class holds all the data required in order to download an OTT HLS asset file
 * (Apple http live streaming).
 */
public final class VGDrmOTTDownloadRequestImpl extends VGDrmDownloadRequestImpl implements VGDrmOTTDownloadRequest
{
    /** Class name */
    private static final String CLASS_NAME = VGDrmOTTDownloadRequestImpl.class.getSimpleName();

    /**
     * Creates a download request for an OTT HLS source.
     */
    public VGDrmOTTDownloadRequestImpl()
    {
        // The source type is set once here and cannot be changed by any setter in this class.
        super(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS);
    }

    @Override
    public final void setAssetId(String assetId)
    {
        // Avoid having null values
        if (assetId == null)
        {
            // A null asset id still causes a native call, with an empty string in its place.
            assetId = "";
        }

        natSetAssetId(recordId, assetId);
    }

    @Override
    public final void setDrmToken(String token)
    {
        // Avoid having null values
        if (token == null)
        {
            token = "";
        }

        natSetToken(recordId, token);
    }
    
    @Override
    public final void setDrmOfferPacket(String drmOfferPacket)
    {
        if (drmOfferPacket == null)
        {
            // The same null-to-empty rule as the other string setters, so the native side always
            // gets a string.
            drmOfferPacket = "";
        }
        
        natSetDrmOfferPacket(recordId, drmOfferPacket);
    }

    @Override
    public final void setCDNParameter(String cdnParameter)
    {
        // Avoid having null values
        if (cdnParameter == null)
        {
            cdnParameter = "";
        }

        natSetCDNParameter(recordId, cdnParameter);
    }

    @Override
    public final void setVendorAuthorizationData(String vendorAuthorizationData)
    {
        // Avoid having null values
        if (vendorAuthorizationData == null)
        {
            vendorAuthorizationData = "";
        }

        natSetVendorAuthorizationData(recordId, vendorAuthorizationData);
    }

    @Override
    public final void setAudioInfo(VGDrmAudioInfo[] audioArray)
    {
        // A null or empty array leaves any earlier native audio setting untouched, because no call
        // is made.
        if ((audioArray == null) || (audioArray.length == 0))
        {
            return;
        }

        String[] locs = new String[audioArray.length];

        for (int i = 0; i < audioArray.length; ++i)
        {
            // Every element must be non-null, since getName is called on each one; e.g. two
            // entries give a names array of length 2 and a count of 2.
            locs[i] = audioArray[i].getName();
        }

        natSetAudioLanguages(recordId, locs, locs.length);
    }

    @Override
    public final void setSubtitleInfo(VGDrmSubtitleInfo[] subtitleArray)
    {
        if ((subtitleArray == null) || (subtitleArray.length == 0))
        {
            return;
        }

        String[] locs = new String[subtitleArray.length];

        for (int i = 0; i < subtitleArray.length; ++i)
        {
            locs[i] = subtitleArray[i].getName();
        }

        // The subtitle type is always WebVTT here, whatever the entries in the array are.
        natSetSubtitleLanguages(recordId,
                VGDrmSubtitle.VGDrmSubtitleType.VGDRM_SUBTITLE_TYPE_WEBVTT.getValue(),
                locs,
                locs.length);
    }

    @Override
    public final void setCDNManagerParameter(String cdnManagerParameter)
    {
        // Avoid having null values
        if (cdnManagerParameter == null)
        {
            cdnManagerParameter = "";
        }

        // Null becomes an empty string before the native call, as in the other string setters.
        natSetCDNManagerParameter(recordId, cdnManagerParameter);
    }

    private native int natSetAssetId(long recordId, String assetId);
    
    private native int natSetToken(long recordId, String drmToken);

    private native int natSetDrmOfferPacket(long recordId, String drmOfferPacket);
    
    private native int natSetCDNParameter(long recordId, String cdnParameter);

    private native int natSetVendorAuthorizationData(long recordId, String vendorAuthorizationData);

    /**
     * The count passed always equals the array length.
     */
    private native int natSetAudioLanguages(long recordId, String[] audioLangs, int count);

    private native int natSetSubtitleLanguages(long recordId, int subtitleType, String[] subtitleLangs, int count);

    private native int natSetCDNManagerParameter(long recordId, String cdnManagerParameter);
}
