package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;

/**
 * Global layout listener used to detect whether the keyboard is visible or
 * not, this is used for the reset passcode screen.
 */
public final class PasscodeLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private ResetPasscodeScreen screen;
    private View rootView;
    private InputMethodManager inputMethod;

    public PasscodeLayoutListener(ResetPasscodeScreen screen, View rootView,
            InputMethodManager inputMethod) {
        this.screen = screen;
        this.rootView = rootView;
        this.inputMethod = inputMethod;
    }

    @Override
    public final void onGlobalLayout() {
        // Keyboard detection by height. For example, a root view 1920 tall and a content view 1200
        // tall give 720, which is over 100, so the keyboard counts as shown.
        int heightDiff = rootView.getRootView().getHeight()
                - rootView.getHeight();
        if (heightDiff > 100) { // if more than 100 pixels, its probably a
                                // keyboard...

            inputMethod.showSoftInput(
                    screen.findViewById(R.id.numberPasscodeField), 1);
            ResetPasscodeScreen.setKeyboardVisible(screen);
        } else {
            // The toggle runs only while the keyboard is not yet flagged visible, so later layouts
            // do not toggle it again.
            if (!ResetPasscodeScreen.isKeyboardVisible(screen)) {
                inputMethod.toggleSoftInput(2, 0);
                ResetPasscodeScreen.setKeyboardVisible(screen);
            }

        }

    }
}
