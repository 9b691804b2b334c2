package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * Every callback hides the searching bar if it is showing and clears the enabled flag before
 * anything else.
 */
public final class ContentScreenCallback implements ConnectionCallback {
	public ContentScreenCallback(PhoneContentScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void onConnected() {
		if (QewUIUtility.getEnabled()) {
			screen.showNomadSearchingBar(false);
		}
		QewUIUtility.setEnabled(false);
		this.screen.networkManager.update(screen.posterLoader);
		// Both onConnected and onOffline leave offlineMode false; only onFinished sets it true.
		this.screen.offlineMode = false;
	}
	@Override
	public final void onOffline() {
		if (QewUIUtility.getEnabled()) {
			this.screen.showNomadSearchingBar(false);
		}
		QewUIUtility.setEnabled(false);
		this.screen.offlineMode = false;
		this.screen.networkManager.update(screen.posterLoader);
		PhoneContentScreen.handleOffline(this.screen);
	}
	@Override
	public final void onFinished() {
		if (QewUIUtility.getEnabled()) {
			this.screen.showNomadSearchingBar(false);
		}
		QewUIUtility.setEnabled(false);
		this.screen.offlineMode = true;
		// Only when connected is a result reported, and only if contingencyPlan allows: CONNECTED
		// while playing, otherwise LIVE or DISCONNECTED by isLive().
		try {
			if (screen.networkManager.isConnected()) {
				if(((PhoneContentScreen)screen).qewEngine.isPlaying()) {
					if( ((PhoneContentScreen)screen).contingencyPlan.shouldProceed()) {
						PhoneContentScreen.handleResult(this.screen, ContentScreen.ResultCode.CONNECTED);
					}
				} else {
					if( !((PhoneContentScreen)screen).qewEngine.isLive()) {
						if( ((PhoneContentScreen)screen).contingencyPlan.shouldProceed()) {
							PhoneContentScreen.handleResult(this.screen, ContentScreen.ResultCode.DISCONNECTED);
						}
					} else {
						if( ((PhoneContentScreen)screen).contingencyPlan.shouldProceed()) {
							PhoneContentScreen.handleResult(this.screen, ContentScreen.ResultCode.LIVE);
						}
					}
				}
			}
		} catch (final Exception rheErrorTmp) {
			// Errors are swallowed so that onLoadingStart below always runs.
			rheErrorTmp.printStackTrace();
		}
		this.screen.onLoadingStart();
	}
	private PhoneContentScreen screen;
}
