package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmSubtitleInfo;

/**
 * One subtitle track read by a content info session: its title and language.
 */
public class VGDrmSubtitleInfoImpl implements VGDrmSubtitleInfo {

    private String name;
    private String language;

    public VGDrmSubtitleInfoImpl(String name, String language) {
        this.name = name;
        this.language = language;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLanguage() {
        return language;
    }
}
