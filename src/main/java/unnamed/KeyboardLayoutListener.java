package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

/**
 * Handle keyboard layout.
 * 
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The unlock screen being controlled.
     */
    private UnlockScreen screen;

    /**
     * Root rect view of the unlock screen.
     */
    private View rootView;

    /**
     * The input manager.
     */
    private InputMethodManager inputManager;

    /**
     * Constructor
     * 
     * @param screen The unlock screen being controlled.
     * @param rootView Root rect view of the unlock screen.
     * @param inputManager The input manager.
     */
    public KeyboardLayoutListener(UnlockScreen screen, View rootView, InputMethodManager inputManager) {
        this.screen = screen;
        this.rootView = rootView;
        this.inputManager = inputManager;
    }

    /** {@inheritDoc} */
    @Override
    public void onGlobalLayout() {
        // a large height difference to the root view means the soft keyboard is shown
        final int keyboardHeightOffset = 100;
        // The heights are in pixels. The root view's height minus this view's height is the space
        // taken by the soft keyboard and anything else outside this view.
        if (rootView.getRootView().getHeight() - rootView.getHeight() > keyboardHeightOffset) {
            View keypadText = screen.findViewById(R.id.unlockViaSpinner);
            // The keypad field becomes the input target, and the keyboard state is recorded.
            inputManager.showSoftInput(keypadText, InputMethodManager.SHOW_IMPLICIT);
            UnlockScreen.updateKeyboardState(screen);
        } else if (!UnlockScreen.isKeyboardStateSet(screen)) {
            // When the keyboard is hidden and no state was set yet, it is forced open once.
            // Recording the state afterwards stops later layouts from toggling it again.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            UnlockScreen.updateKeyboardState(screen);
        }
    }
}
