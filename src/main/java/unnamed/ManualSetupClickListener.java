package unnamed;

import android.view.View;

import com.syvovex.qew.ui.activation.ManualSetupScreen;

/**
 * Opens the help page
 * 
 * 
 */
public final class ManualSetupClickListener implements View.OnClickListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    private ManualSetupScreen screen;
    
    /**
     * Constructor.
     * @param manualSetupScreen an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}
     */
    public ManualSetupClickListener(ManualSetupScreen manualSetupScreen) {
        this.screen = manualSetupScreen;
    }
    
    @Override
    public final void onClick(View arg0) {
        // Help opens through the screen's openHelp, not by starting ManualSetupHelpScreen
        // directly.
        ManualSetupScreen.openHelp(screen);
    }
}
