package com.solvolia.vgdrm.api.media;

/**
 * The streams, audio tracks and subtitle tracks of a content, as read by a
 * {@link VGDrmContentInfoSession}. Each getter returns null when there is none.
 */
public interface VGDrmContentInfo
{
    public VGDrmStreamInfo[] getStreamInfo();

    public VGDrmAudioInfo[] getAudioInfo();

    public VGDrmSubtitleInfo[] getSubtitleInfo();
}
