/*
 * Handles the submit click on the port screen. It first hides the soft keyboard for both port
 * fields. If the network manager reports ready, it starts the port configuration task and shows
 * the configuring state; otherwise it shows the error state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvovex.qew.ui.outhomeaccess.ConfigureNomadPort;

/**
 * Listener for submit button clicks
 *
 **/
public final class ConfigureNomadSubmitListener implements
		android.view.View.OnClickListener {

	private ConfigureNomadPort port;

	public ConfigureNomadSubmitListener(ConfigureNomadPort port) {
		this.port = port;
	}

	@Override
	public final void onClick(View v) {
		// The cast holds because INPUT_METHOD_SERVICE yields an InputMethodManager.
		InputMethodManager imm = (InputMethodManager) this.port
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.port.startPortField.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.port.endPortField.getWindowToken(), 0);

		// first test whether the network manager is ready
		if (ConfigureNomadPort.getNetworkManager(this.port).isReady()) {

			// try the configuration
			this.port.new PortConfigTask().executeTask();

			ConfigureNomadPort.showConfiguring(this.port);
		} else {
			ConfigureNomadPort.showErrorState(this.port);
		}
	}

}
