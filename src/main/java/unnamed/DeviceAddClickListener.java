package unnamed;

import android.view.View;

import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;

/**
 * Starts the help screen on click
 * 
 * 
 */
public final class DeviceAddClickListener implements View.OnClickListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen}.
     */
    private LoginAddYourDeviceScreen screen;
    
    /**
     * Constructor.
     * @param loginAddYourDevice an instance of {@link com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen}
     */
    public DeviceAddClickListener(LoginAddYourDeviceScreen loginAddYourDevice) {
        this.screen = loginAddYourDevice;
    }

    @Override
    public final void onClick(View v) {
        // A click only opens the help screen, and no device is added from here.
        LoginAddYourDeviceScreen.showHelp(screen);
    }
}
