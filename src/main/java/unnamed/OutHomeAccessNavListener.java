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
        // Each listed scenario finishes the screen. Only REG_SCENARIO opens the welcome screen,
        // and only SETTINGS_SCENARIO sets a result.
        switch (OutHomeAccessSetup.getScenario(this.setup)) {
            case REG_SCENARIO:
                final Intent welcome = new Intent(this.setup, WelcomeScreen.class);
                this.setup.startActivity(welcome);
                break;
            case SETTINGS_SCENARIO:
                final Intent intent = new Intent();
                // The caller gets result code 10 after finish; the intent has no extras.
                this.setup.setResult(10, intent);
                break;
            case NOMAD_SCENARIO:
                // do nothing here
                break;
            default:
            	// leave the screen open
            	return;
        }
        this.setup.finish();
	}

}
