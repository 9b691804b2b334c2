package com.solvolia.vgdrm.api.media;

/**
 * A viewing session that only reads the content info (tracks and bitrates) of a content.
 */
public interface VGDrmContentInfoSession extends VGDrmViewingSession
{
    public void setContentInfoRequest(VGDrmContentInfoRequest request);

    public VGDrmContentInfo getContentInfo();

    public boolean equals(VGDrmContentInfoSession contentInfoSession);
}
