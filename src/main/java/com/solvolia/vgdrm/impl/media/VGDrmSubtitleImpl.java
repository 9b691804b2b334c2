/*
 * Wraps one subtitle's type, language and raw bytes as given to the constructor; the owning
 * viewing session is attached afterwards through setViewingSession.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmSubtitle;

/**
 * A subtitle delivered by native code for one viewing session: its type, language and bytes.
 */
public class VGDrmSubtitleImpl implements VGDrmSubtitle {

    private VGDrmSubtitleType type;
    private String language;
    private byte[] data;
    private VGDrmViewingSessionImpl viewingSession;

    public VGDrmSubtitleImpl(VGDrmSubtitleType type, String language, byte[] data) {
        this.type = type;
        this.language = language;
        // The array is stored as passed and getData returns that same array, so a change made to
        // it on either side shows on the other.
        this.data = data;
    }

    void setViewingSession(VGDrmViewingSessionImpl viewingSession) {
        this.viewingSession = viewingSession;
    }

    @Override
    public VGDrmSubtitleType getType() {
        return type;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
