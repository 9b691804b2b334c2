/*
 * Action holding a reset-passcode screen whose perform has an empty body, so invoking it has no
 * effect.
 */
package unnamed;

import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;

public final class NoOpFinishCallback implements Action {
    private ResetPasscodeScreen screen;

    public NoOpFinishCallback(ResetPasscodeScreen resetPasscodeScreen) {
        this.screen = resetPasscodeScreen;
    }

    public final void perform() {
    }
}
