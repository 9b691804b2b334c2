/*
 * Runnable that asks the unlock screen's input method manager to show the soft keyboard for the
 * given text field.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class ShowKeyboardRunnable2 implements Runnable {
    private UnlockScreen screen;
    private EditText text;
    
    public ShowKeyboardRunnable2(final UnlockScreen screen,
            final EditText text) {
        this.screen = screen;
        this.text = text;
    }
    
    @Override
    public final void run() {
        InputMethodManager keyboardManager =
            UnlockScreen.getInputMethodManager(screen);
        // SHOW_FORCED requests the keyboard even though the user did not open it explicitly, and
        // it stays up until it is hidden explicitly.
        keyboardManager.showSoftInput(
                text,
                InputMethodManager.SHOW_FORCED);
    }
}
