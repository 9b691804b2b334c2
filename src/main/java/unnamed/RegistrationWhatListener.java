package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;
import com.syvovex.qew.ui.outhomeaccess.WhatOutHomeAccess;

/**
 * Listener opening the 'What Out-of-Home Access Is' screen.
 *
 **/
public final class RegistrationWhatListener implements
		android.view.View.OnClickListener {

	/** Parent registration screen. */
	private RegistrationRemoteAccess access;

	/**
	 * Constructor.
	 * @param r the registration screen
	 */
	public RegistrationWhatListener(final RegistrationRemoteAccess r) {
		this.access = r;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(this.access, WhatOutHomeAccess.class);
        // The registration screen stays in the back stack, so back returns to it.
        this.access.startActivity(intent);
	}

}
