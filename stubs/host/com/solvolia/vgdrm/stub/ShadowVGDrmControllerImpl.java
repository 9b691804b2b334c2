/*
 * Stand-in for the DRM SDK's native core `vgc` (libvgc.so), which can't be had here: the natives
 * of VGDrmControllerImpl, answered by VgcCore.
 */
package com.solvolia.vgdrm.stub;

import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The controller's part of the core: device activation (its result reaches the activation
 * listener on the core's event thread; refused when VgcCore.refuseActivation is set), the
 * activation state and the identifiers and versions of the device and core.
 */
@Implements(value = VGDrmControllerImpl.class, isInAndroidSdk = false)
public class ShadowVGDrmControllerImpl {

    /** The core's version: the SDK API version it serves. */
    static final String CORE_VERSION = VGDrmController.VGDRM_ANDROID_API_VERSION;

    @Implementation
    protected int natActivateDevice(int accountID, String userName, String password, int reason, String xmlToken, int domain) {
        return VgcCore.get().activateDevice(accountID, userName, password, reason);
    }

    @Implementation
    protected int natRegisterActivationListener(VGDrmOnActivationListener callbackObject) {
        return VgcCore.get().registerActivationListener(callbackObject);
    }

    @Implementation
    protected int natRemoveActivationListener(VGDrmOnActivationListener callbackObject) {
        return VgcCore.get().removeActivationListener(callbackObject);
    }

    @Implementation
    protected int natIsDeviceActivated() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return core.activated ? 1 : 0;
        }
    }

    @Implementation
    protected String natGetDrmClientId() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return core.clientId;
        }
    }

    @Implementation
    protected String natGetDrmVersion() {
        return CORE_VERSION;
    }

    @Implementation
    protected int natDeactivateDevice() {
        return VgcCore.get().deactivateDevice();
    }

    @Implementation
    protected boolean natIsConnectionRequired() {
        return VgcCore.get().isConnectionRequired();
    }

    @Implementation
    protected int natGetSoftwareUpgradeStatus() {
        // The stand-in core is its own latest version.
        return VGDrmController.VGDrmSoftwareUpgradeStatus.VGDRM_SW_UPGRADE_UP_TO_DATE.getValue();
    }

    @Implementation
    protected String natGetUniqueDeviceIdentifier() {
        return VgcCore.get().deviceId;
    }

    @Implementation
    protected String natGetDeviceID() {
        return VgcCore.get().deviceId;
    }

    @Implementation
    protected String natGetHomeDomainId() {
        VgcCore core = VgcCore.get();
        synchronized (core) {
            return core.homeDomainId;
        }
    }

    @Implementation
    protected String natGetDnxoVersion() {
        return CORE_VERSION;
    }

    @Implementation
    protected String natGetCsmVersion() {
        return CORE_VERSION;
    }

    @Implementation
    protected int natRefreshViewingRights() {
        return VgcCore.get().refreshViewingRights();
    }
}
