package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;
import com.syvovex.qew.ui.outhomeaccess.WhatOutHomeAccess;

/**
 * Listener opening the 'what is Out-of-Home Access' screen.
 *
 **/
public final class WhatOutHomeAccessClickListener implements
		android.view.View.OnClickListener {

	/** Setup screen. */
	private OutHomeAccessSetup setup;

	/**
	 * Constructor.
	 * @param s the setup screen
	 */
	public WhatOutHomeAccessClickListener(final OutHomeAccessSetup s) {
		this.setup = s;
	}

	@Override
	public final void onClick(final View v) {
		// go to the 'what is Out-of-Home Access' page
		Intent intent = new Intent(this.setup, WhatOutHomeAccess.class);
		// The setup screen is not finished, so pressing back on the explanation screen returns to
		// it.
		this.setup.startActivity(intent);
	}

}
