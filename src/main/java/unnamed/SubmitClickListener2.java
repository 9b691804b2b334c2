package unnamed;

import android.view.View;

import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;

/**
 * Submits the name on click
 * 
 */
public final class SubmitClickListener2 implements View.OnClickListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen}.
     */
    private LoginAddYourDeviceScreen screen;
    
    /**
     * Constructor.
     * @param qewScreen an object of a {@link com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen}.
     */
    public SubmitClickListener2(LoginAddYourDeviceScreen qewScreen) {
        this.screen = qewScreen;
    }

    
    /**
     * On click, the name is submitted
     */
    @Override
    public final void onClick(View v) {
        // This calls the same submitName as the Enter and D-pad path, so the button and the
        // keyboard submit identically.
        screen.submitName();
    }
}
