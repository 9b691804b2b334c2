package com.solvolia.vgdrm.api.media;

import java.io.Serializable;

/**
 * A subtitle received during a viewing session. Sent in the subtitle arrival broadcast.
 */
public interface VGDrmSubtitle extends Serializable
{
    /**
     * getValue returns the number declared with each constant, which is the native code.
     */
    public enum VGDrmSubtitleType {
        VGDRM_SUBTITLE_TYPE_UNKNOWN(0),
        VGDRM_SUBTITLE_TYPE_WEBVTT(1),
        VGDRM_SUBTITLE_TYPE_SMPTETT(2);

        private int value;

        VGDrmSubtitleType(int val)
        {
            this.value = val;
        }

        public final int getValue()
        {
            return this.value;
        }
    }

    public VGDrmSubtitleType getType();

    public String getLanguage();

    public byte[] getData();
}
