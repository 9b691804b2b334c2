package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;

/**
 * Sets the Key Listener to activate the Submit Name question
 *
 */
public final class EnterKeyListener implements View.OnKeyListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen}
     */
    private LoginAddYourDeviceScreen screen;
    
    /**
     * Constructor.
     * @param qewScreen an instance of {@link com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen}.
     */
    public EnterKeyListener(LoginAddYourDeviceScreen qewScreen) {
        this.screen = qewScreen;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down acts, so one press submits once rather than on both down and up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            // Enter and D-pad center both submit and consume the event.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                screen.submitName();
                return true;
            default:
                break;
            }
        }
        // Other keys and key-up return false, so the view handles them as usual.
        return false;
    }
    
}
