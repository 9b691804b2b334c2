/*
 * Runnable that forces the on-screen keyboard up for the reset-passcode screen's username field
 * through the input method system service.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;

public final class ShowSoftInputRunnable implements Runnable {
    private ResetPasscodeScreen screen;

    public ShowSoftInputRunnable(ResetPasscodeScreen resetPasscodeScreen) {
        this.screen = resetPasscodeScreen;
    }

    @Override
    public final void run() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager mgr = (InputMethodManager) this.screen.getSystemService("input_method");
        mgr.showSoftInput(ResetPasscodeScreen.getUsernameField(this.screen), InputMethodManager.SHOW_FORCED);
    }
}
