/*
 * Stores the four values of one content info query exactly as given, with no checks; each setter
 * overwrites its field, and any field never set stays null.
 */
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.media.VGDrmContentInfoRequest;

/**
 * Holds what a content info session queries. VGDrmContentInfoSessionImpl reads the fields.
 */
public class VGDrmContentInfoRequestImpl implements VGDrmContentInfoRequest {

    /**
     * The fields have package access rather than private because the class has no getters, and the
     * session reads them directly.
     */
    String requestUrl = null;
    VGDrmURLType requestUrlType = null;
    String requestAssetId = null;
    String requestCDNParameter = null;

    @Override
    public void setURL(String url) {
        requestUrl = url;
    }

    @Override
    public void setURLType(VGDrmURLType urlType) {
        requestUrlType = urlType;
    }

    @Override
    public void setAssetId(String assetId) {
        requestAssetId = assetId;
    }

    @Override
    public void setCDNParameter(String cdnParameter) {
        requestCDNParameter = cdnParameter;
    }
}
