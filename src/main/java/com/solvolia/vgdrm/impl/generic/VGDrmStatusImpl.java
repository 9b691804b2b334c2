package com.solvolia.vgdrm.impl.generic;

import java.io.Serializable;

/**
 * A status and its extended status, sent under "vgdrmStatusObj" in the SDK's broadcasts.
 */
public class VGDrmStatusImpl implements Serializable {

    private int status;
    private int extendedStatus;

    public VGDrmStatusImpl(int status, int extendedStatus) {
        this.status = status;
        this.extendedStatus = extendedStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getExtendedStatus() {
        return extendedStatus;
    }
}
