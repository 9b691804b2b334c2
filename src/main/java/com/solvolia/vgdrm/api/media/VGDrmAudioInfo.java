package com.solvolia.vgdrm.api.media;

/**
 * One audio track of a content: its title and language.
 */
public interface VGDrmAudioInfo
{
    public String getName();

    public String getLanguage();
}
