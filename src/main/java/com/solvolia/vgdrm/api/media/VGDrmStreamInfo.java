package com.solvolia.vgdrm.api.media;

/**
 * One available stream of a content, given by its bitrate.
 */
public interface VGDrmStreamInfo
{
    public int getBitrate();
}
