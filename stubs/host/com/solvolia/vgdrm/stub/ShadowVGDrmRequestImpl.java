/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmRequestImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.generic.VGDrmRequestImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A new download request gets a record in the core; its record id is written to slot 0. */
@Implements(value = VGDrmRequestImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmRequestImpl {

    @Implementation
    protected int natCreateRequest(int sourceType, long[] recordIdPointerArray) {
        return VgcCore.get().createRequest(sourceType, recordIdPointerArray);
    }

    @Implementation
    protected int natSetProtectionType(long recordId, int protectionType) {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            VgcCore.Record r = core.record(recordId);
            if (r == null) {
                return VgcCore.WRONG_PARAMS;
            }
            r.protectionType = protectionType;
        }
        return VgcCore.OK;
    }
}
