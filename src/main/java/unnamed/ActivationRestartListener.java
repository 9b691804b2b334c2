/*
 * Click handler that restarts ActivationScreen with both the activated and the registered extras
 * set to false, fades between the screens, and finishes the current screen so only the new one
 * remains.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.activation.ActivationScreen;

public final class ActivationRestartListener implements View.OnClickListener {
	private ActivationScreen screen;

	public ActivationRestartListener(ActivationScreen parent) {
		this.screen = parent;
	}

	@Override
	public final void onClick(View v) {
		Intent activationScreen = new Intent(this.screen, ActivationScreen.class);
		activationScreen.putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", false);
		activationScreen.putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", false);
		screen.startActivity(activationScreen);
		screen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		screen.finish();
	}

}
