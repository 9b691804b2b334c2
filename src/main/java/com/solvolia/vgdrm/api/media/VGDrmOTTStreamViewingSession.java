/*
 * Adds the OTT parameters a stream viewing session plays with: content and source ids, the DRM
 * offer packet, the tokens, and the CDN and vendor data, each set as a string.
 */
package com.solvolia.vgdrm.api.media;

/**
 * Stream viewing session of an OTT (HLS) source.
 */
public interface VGDrmOTTStreamViewingSession extends VGDrmStreamViewingSession
{
    public void setContentId(String contentId);

    public void setSourceId(String sourceId);

    public void setDrmOfferPacket(String drmOfferPacket);

    public void setDrmToken(String drmToken);

    public void setToken(String token);

    public void setCDNManagerParameter(String param);

    public void setVendorAuthorizationData(String param);

    public void setCDNParameter(String param);
}
