/*
 * Submits the setup field from the keyboard, applying the same serial-or-address rule as the
 * connect button but to the text exactly as typed, without trimming.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syvovex.qew.ui.activation.ManualSetupScreen;

/**
 * Submits the manual setup input (serial number or device address and port)
 * from the keyboard action
 * 
 * 
 */
public final class ManualSetupEditorActionListener implements
        TextView.OnEditorActionListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    private ManualSetupScreen screen;
    
    /**
     * Constructor.
     * @param manualSetupScreen an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}
     */
    public ManualSetupEditorActionListener(ManualSetupScreen manualSetupScreen) {
        this.screen = manualSetupScreen;
    }
    
    @Override
    public final boolean onEditorAction(TextView txt, int actionId, KeyEvent event) {
        // Search or done fire on their own; otherwise the key event must be present and be an
        // Enter press in its down phase, so the key release does not submit again.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            
            String input = txt.getText().toString();
            // Only text without an uppercase X whose first colon is past index 0 is split at the
            // last colon, e.g. "box:9000" gives "box" and "9000".
            if (!input.contains("X") && input.indexOf(":") > 0) {
                String ip = input.substring(0, input.lastIndexOf(":"));
                String portStr = input.substring(input.lastIndexOf(":") + 1,
                        input.length());
                ManualSetupScreen.verifyDevice(screen, ip, portStr);
            } else {
                ManualSetupScreen.verifySerial(screen, input);
            }
            // True consumes the handled action; other actions return false and pass through.
            return true;
        }
        return false;
    }
}
