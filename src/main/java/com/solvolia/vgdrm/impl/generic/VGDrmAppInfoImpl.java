package com.solvolia.vgdrm.impl.generic;

import java.io.Serializable;

/**
 * Application data carried by a viewing session's stream, sent in the app info broadcast.
 */
public class VGDrmAppInfoImpl implements Serializable {

    private String appInfo;

    public VGDrmAppInfoImpl(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppInfo() {
        return appInfo;
    }
}
