package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmAudioInfo;

/**
 * One audio track read by a content info session: its title and language.
 */
public class VGDrmAudioInfoImpl implements VGDrmAudioInfo {

    private String name;
    private String language;

    public VGDrmAudioInfoImpl(String name, String language) {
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
