package unnamed;

import android.text.Editable;

import com.syvovex.qew.ui.activation.ManualSetupScreen;

/**
 * Enables and disables the submit allowance
 * 
 * 
 */
public final class ManualSetupTextWatcher extends BaseTextWatcher {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}
     */
    private ManualSetupScreen screen;

    
    /**
     * Constructor.
     * @param manualSetupScreen an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    public ManualSetupTextWatcher(ManualSetupScreen manualSetupScreen) {
        this.screen = manualSetupScreen;
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // Only the length counts, whitespace included: 11 characters keeps submit disabled and 12
        // enables it.
        ManualSetupScreen.getSubmitButton(screen).setEnabled(s.length() >= 12);
    }
}
