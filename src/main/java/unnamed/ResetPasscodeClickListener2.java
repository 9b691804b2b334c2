/*
 * Click handler that starts passcode verification on the reset-passcode screen for any click,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;

public final class ResetPasscodeClickListener2 implements View.OnClickListener {
    private ResetPasscodeScreen screen;

    public ResetPasscodeClickListener2(ResetPasscodeScreen resetPasscodeScreen) {
        this.screen = resetPasscodeScreen;
    }

    @Override
    public final void onClick(View v) {
        this.screen.startVerification();
    }
}
