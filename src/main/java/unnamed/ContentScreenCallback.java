/*
 * Reacts to the outcome of a connection search for a PhoneContentScreen. Each callback first hides
 * the searching bar when the shared QewUIUtility flag is set, then clears that flag. Both found
 * callbacks clear offlineMode and pass the screen's poster loader to its network manager; the
 * remote one also refreshes the screen status. onOffline sets offlineMode and may relaunch the
 * all-content screen before starting the loading display.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class ContentScreenCallback implements ConnectionCallback {
	public ContentScreenCallback(PhoneContentScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void onLanNomadFound() {
		if (QewUIUtility.getEnabled()) {
			screen.showNomadSearchingBar(false);
		}
		QewUIUtility.setEnabled(false);
		this.screen.networkManager.update(screen.posterLoader);
		// Both onLanNomadFound and onRemoteNomadFound leave offlineMode false; only onOffline sets it true.
		this.screen.offlineMode = false;
	}
	@Override
	public final void onRemoteNomadFound() {
		if (QewUIUtility.getEnabled()) {
			this.screen.showNomadSearchingBar(false);
		}
		QewUIUtility.setEnabled(false);
		this.screen.offlineMode = false;
		this.screen.networkManager.update(screen.posterLoader);
		PhoneContentScreen.refreshStatus(this.screen);
	}
	@Override
	public final void onOffline() {
		if (QewUIUtility.getEnabled()) {
			this.screen.showNomadSearchingBar(false);
		}
		QewUIUtility.setEnabled(false);
		this.screen.offlineMode = true;
		try {
			// A relaunch needs a live network connection and a ready contingency plan; the code is
			// CONNECTED while playing, LIVE for live content, otherwise DISCONNECTED.
			if (screen.networkManager.isConnected()) {
				if(((PhoneContentScreen)screen).qewEngine.isPlaying()) {
					if( ((PhoneContentScreen)screen).contingencyPlan.isReady()) {
						PhoneContentScreen.launchAllContentScreen(this.screen, ContentScreen.ResultCode.CONNECTED);
					}
				} else {
					if( !((PhoneContentScreen)screen).qewEngine.isLive()) {
						if( ((PhoneContentScreen)screen).contingencyPlan.isReady()) {
							PhoneContentScreen.launchAllContentScreen(this.screen, ContentScreen.ResultCode.DISCONNECTED);
						}
					} else {
						if( ((PhoneContentScreen)screen).contingencyPlan.isReady()) {
							PhoneContentScreen.launchAllContentScreen(this.screen, ContentScreen.ResultCode.LIVE);
						}
					}
				}
			}
		} catch (final Exception rheErrorTmp) {
			// Exceptions from these checks are printed and swallowed, so onLoadingStart below
			// still runs.
			rheErrorTmp.printStackTrace();
		}
		this.screen.onLoadingStart();
	}
	private PhoneContentScreen screen;
}
