package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;

import java.io.Serializable;

/**
 * The CDN an OTT stream viewing session switched to: its name and IPv4 address. Sent in the CDN
 * change broadcast.
 */
public class VGDrmCDNInfoImpl implements Serializable {

    private VGDrmOTTStreamViewingSession viewingSession;
    private String cdnName;
    private String cdnIPV4;

    public VGDrmCDNInfoImpl(VGDrmOTTStreamViewingSession viewingSession, String cdnName, String cdnIPV4) {
        this.viewingSession = viewingSession;
        this.cdnName = cdnName;
        this.cdnIPV4 = cdnIPV4;
    }

    public String getCdnName() {
        return cdnName;
    }

    public String getCdnIPV4() {
        return cdnIPV4;
    }
}
