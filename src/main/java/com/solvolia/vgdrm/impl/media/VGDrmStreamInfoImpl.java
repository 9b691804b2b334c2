package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmStreamInfo;

/**
 * One stream bitrate read by a content info session.
 */
public class VGDrmStreamInfoImpl implements VGDrmStreamInfo {

    private int bitrate;

    public VGDrmStreamInfoImpl(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public int getBitrate() {
        return bitrate;
    }
}
