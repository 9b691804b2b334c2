package com.solvolia.vgdrm.api.media;

/**
 * One subtitle track of a content: its title and language.
 */
public interface VGDrmSubtitleInfo
{
    public String getName();

    public String getLanguage();
}
