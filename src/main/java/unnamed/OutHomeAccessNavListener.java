package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.WelcomeScreen;
import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 *
 * Listener for leaving the out of home access setup screen.
 *
 **/
public final class OutHomeAccessNavListener implements
		android.view.View.OnClickListener {

	/** Setup. */
	private OutHomeAccessSetup setup;

	/**
	 * Constructor.
	 * @param s the setup
	 */
	public OutHomeAccessNavListener(final OutHomeAccessSetup s) {
		this.setup = s;
	}
	@Override
	public final void onClick(final View v) {
        // Each listed scenario finishes the screen. Only the registration scenario opens the welcome
        // screen, and only the settings scenario sets a result.
        switch (OutHomeAccessSetup.getScenario(this.setup)) {
            case OutHomeAccessSetup.LaunchScenario.SCENARIO_1: // registration
                final Intent welcome = new Intent(this.setup, WelcomeScreen.class);
                this.setup.startActivity(welcome);
                break;
            case OutHomeAccessSetup.LaunchScenario.SCENARIO_3: // settings
                final Intent intent = new Intent();
                // The caller gets result code 10 after finish; the intent has no extras.
                this.setup.setResult(10, intent);
                break;
            case OutHomeAccessSetup.LaunchScenario.SCENARIO_2: // nomad
                // do nothing here
                break;
            default:
            	// leave the screen open
            	return;
        }
        this.setup.finish();
	}

}
