package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.generic.VGDrmURLType;

/**
 * What a {@link VGDrmContentInfoSession} queries: the content URL and its type, the asset id and
 * the CDN parameter.
 */
public interface VGDrmContentInfoRequest
{
    public void setURL(String url);

    public void setURLType(VGDrmURLType urlType);

    public void setAssetId(String assetId);

    public void setCDNParameter(String cdnParameter);
}
