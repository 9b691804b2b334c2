/*
 * Action tied to a device-verification task; its perform step does nothing, and the stored task is
 * never read.
 */
package unnamed;

import com.syvovex.qew.ui.activation.ManualSetupScreen;

public final class ManualSetupDoneListener implements Action {
    private ManualSetupScreen.VerifyDeviceTask owner;

    public ManualSetupDoneListener(ManualSetupScreen.VerifyDeviceTask verifyDeviceTask) {
        this.owner = verifyDeviceTask;
    }

    @Override
    public final void perform() {
    }
}
