/*
 * Opens the port configuration screen when a view is clicked. The screen is launched from the held
 * setup activity with startActivityForResult, so that activity gets the result back.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.ConfigureNomadPort;
import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;

/**
 *
 * Listener opening the port configuration screen.
 *
 **/
public final class ConfigureNomadClickListener implements
		android.view.View.OnClickListener {

	/** Setup. */
	private OutHomeAccessSetup setup;

	/**
	 * Constructor.
	 * @param s the setup
	 */
	public ConfigureNomadClickListener(final OutHomeAccessSetup s) {
		this.setup = s;
	}

	@Override
	public final void onClick(final View v) {
		Intent ncIntent = new Intent(this.setup, ConfigureNomadPort.class);
		// Request code 0 is the code the setup activity sees when the result comes back.
		this.setup.startActivityForResult(ncIntent, 0);
	}

}
