package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.activation.ManualSetupHelpScreen;
import com.syvovex.qew.ui.activation.ManualSetupScreen;

/**
 * Opens the Help Screen link
 * 
 * 
 */
public final class ManualSetupHelpClickListener implements View.OnClickListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    private ManualSetupScreen screen;
    
    /**
     * Constructor.
     * @param manualSetupScreen an object of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    public ManualSetupHelpClickListener(ManualSetupScreen manualSetupScreen) {
        this.screen = manualSetupScreen;
    }
    
    @Override
    public final void onClick(View arg0) {
        // The screen itself is the Context, so help opens in the screen's task with no extras, and
        // back returns to setup.
        Intent myIntent = new Intent(screen, ManualSetupHelpScreen.class);
        screen.startActivity(myIntent);
    }
}
