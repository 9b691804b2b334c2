package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;

/**
 * Viewing session that plays a locally stored asset.
 */
public interface VGDrmFileViewingSession extends VGDrmViewingSession
{
    public void setAsset(VGDrmAsset asset);
}
