package com.solvolia.vgdrm.api.media;

/**
 * Stream viewing session of a home network (DLNA) source.
 */
public interface VGDrmHomeNetworkStreamViewingSession extends VGDrmStreamViewingSession
{
    public void setStartPos(int startPos);
}
