package unnamed;

import com.syvovex.qew.engine.directv.DirectvService;
import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;

final class DrmInitListener2 implements VGDrmOnInitializationListener {
    private DrmManager manager;
    
    DrmInitListener2(DrmManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void onInitializationResult(final int result) {
        // Only 0 and 2114978302 count as success. Any other result goes to both listeners, and
        // each is skipped when null.
        if (result != 0
                && result != 2114978302) {
            manager.logger.error("[Client]"
                    + " initialized done! it failed to initilized vgdrm, status = " + result);

            // if the main screen is currently alive, then report failure
            if (manager.mainListener != null) {
                manager.mainListener.reportFailure(String.valueOf(result));
            }
            
            if (manager.activationCallback != null) {
                manager.activationCallback.reportFailure("Failure to initialize DRM lib", result);
            }
        } else {
            manager.logger.error("[Client]"
                    + " initialized done! successful to initilize vgdrm");
            // check is connection required here

            boolean isConnectSecurity = false;

            // When upgradeDrm is set, only an app that is already activated goes on to the device
            // check. Otherwise the check always runs.
            if (PreferencesManager.isUpgradeDrmVersion74Needed()) {
                isConnectSecurity = PreferencesManager.isActivated();
            } else {
                isConnectSecurity = true;
            }

            boolean securityDone = isConnectSecurity;
            // if device is already activated and secure connection is not required,
            // fire codesign verification right now
            if (securityDone) {
                // Verification needs the device to be activated and no connection to be required.
                // Either failing is reported with code -2.
                securityDone = manager.drmController.isDeviceActivated()
                        && !manager.drmController.isConnectionRequired();

                if (securityDone) {
                    // before doing code signature verification, set engine state to
                    // STARTUP state
                    QewEngineManager.getInstance().engineState = PlaybackControl.StartupState.STARTUP;

                    // fire code signature verification task right now
                    DirectvService directvService = DirectvService.getInstance();
                    new CodeSignVerifyTask(manager.mainListener,
                    directvService.logger,
                    QewEngineManager.getInstance(),
                    directvService.networkManager).executeTask();
                } else {
                    manager.logger.error("[Client]"
                            + " initialized done! it failed to initilized vgdrm, "
                            + "isConnectionRequired() = " + manager.drmController.isConnectionRequired());

                    // if the main screen is currently alive, then report failure
                    if (manager.mainListener != null) {
                        manager.mainListener.reportFailure("-2");
                    }
                    
                    if (manager.activationCallback != null) {
                        manager.activationCallback.reportFailure("Failure to initialize DRM lib", -2L);
                    }
                }
            } else {
                // otherwise, initilize and register it here
                manager.startDrmTask();
            }
        }
    }
}
