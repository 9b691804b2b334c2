/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmBaseService, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.impl.base.VGDrmBaseService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/**
 * The service's part of the core: it takes the Java object, OS version, device type and resource
 * paths, initializes (the result reaches the initialization listener on the core's event thread),
 * keeps the registered listeners and shuts down. It extends Robolectric's service shadow, as the
 * shadow of a Service subclass must.
 */
@Implements(value = VGDrmBaseService.class, isInAndroidSdk = false)
public class ShadowVGDrmBaseService extends ShadowService {

    @RealObject
    private VGDrmBaseService realBaseService;

    @Implementation
    protected int natInitDrm() {
        return VgcCore.get().initDrm();
    }

    @Implementation
    protected int natSetJavaObj() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.javaObj = realBaseService;
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natSetAndroidOsVersion(int uiAndroidOsVersion) {
        if (uiAndroidOsVersion <= 0) {
            return VgcCore.WRONG_PARAMS;
        }
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.osVersion = uiAndroidOsVersion;
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natSetDeviceType(long uiDeviceType) {
        // 1 phone, 2 tablet, as the service sends them.
        if (uiDeviceType != 1 && uiDeviceType != 2) {
            return VgcCore.WRONG_PARAMS;
        }
        VgcCore core = VgcCore.get();
        synchronized (core) {
            core.deviceType = uiDeviceType;
        }
        return VgcCore.OK;
    }

    @Implementation
    protected int natSetResourcePath(int iPathType, String strOutFile, String strResource, byte[] secrData, int iKBSize) {
        return VgcCore.get().setResourcePath(iPathType, strOutFile, strResource);
    }

    @Implementation
    protected int natRegisterListener(int iListenerType, Object oListener) {
        return VgcCore.get().registerListener(iListenerType, oListener);
    }

    @Implementation
    protected int natRemoveListener(int iListenerType, Object oListener) {
        return VgcCore.get().removeListener(iListenerType, oListener);
    }

    @Implementation
    protected int natShutDownDrm() {
        return VgcCore.get().shutDown();
    }
}
