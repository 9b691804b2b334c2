/*
 * Listens for the DRM library's initialization result and either starts the owner's upgrade or
 * reports failure to the owner's task listener, when one is set.
 */
package unnamed;

import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;

final class DrmInitListener implements VGDrmOnInitializationListener {

    private DrmUpgradeController owner;

    DrmInitListener(DrmUpgradeController manager) {
        owner = manager;
    }

    @Override
    public final void onInitializationResult(int status) {
        // Status 0 and this one other code both count as successful initialization; any other
        // status is passed on as the failure code.
        if (status == 0 || status == 2114978302) {
            owner.logger.info("[ClientUpgradedDRM74] initialized done! successful to initilize vgdrm");

            // The upgrade proceeds only when the DRM controller needs a connection and the app is
            // not activated; every other success case reports failure code -2.
            boolean skipUpgrade = (owner.context.drmController.isConnectionRequired() && !PreferencesManager.isActivated()) ? false : true;
            if (skipUpgrade == false) {
                owner.executeUpgrade();
                return;
            }
            owner.logger.info("[ClientUpgradedDRM74] initialized done! it failed to initilized vgdrm, isConnectionRequired() = " + owner.context.drmController.isConnectionRequired());
            if (owner.taskListener != null) {
                owner.taskListener.onFailure("Failure to initialize DRM lib", -2);
            }
        } else {
            owner.logger.info("[ClientUpgradedDRM74] initialized done! it failed to initilized vgdrm, status = " + status);
            if (owner.taskListener != null) {
                owner.taskListener.onFailure("Failure to initialize DRM lib", status);
            }
        }
    }
}
