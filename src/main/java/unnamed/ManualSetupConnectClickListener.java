/*
 * On click, sends the trimmed setup field to serial verification or, if it reads as address and
 * port, to device verification.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.activation.ManualSetupScreen;

/**
 * Verifies or rejects the device
 * 
 * 
 */
public final class ManualSetupConnectClickListener implements
        View.OnClickListener {
    
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    private ManualSetupScreen screen;
    
    /**
     * Constructor.
     * @param manualSetupScreen an instance of {@link com.syvovex.qew.ui.activation.ManualSetupScreen}.
     */
    public ManualSetupConnectClickListener(ManualSetupScreen manualSetupScreen) {
        this.screen = manualSetupScreen;
    }
    
    @Override
    public final void onClick(View arg0) {
        String input = ManualSetupScreen.getSerialNumberField(screen).getText().toString().trim();
        
        // Text with an uppercase X, with no colon, or starting with a colon is treated as a
        // serial; e.g. ":80" has indexOf 0 and goes here.
        if (input.contains("X") || input.indexOf(":") <= 0) {
            ManualSetupScreen.verifySerial(screen, input);
        } else {
            // Splits at the last colon, so "a:b:7" gives address "a:b" and port "7"; a trailing
            // colon leaves an empty port string.
            String ip = input.substring(0, input.lastIndexOf(":"));
            String portStr = input.substring(input.lastIndexOf(":") + 1,
                    input.length());
            ManualSetupScreen.verifyDevice(screen, ip, portStr);
        }
    }
}
