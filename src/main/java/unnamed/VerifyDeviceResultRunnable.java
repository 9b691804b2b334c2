/*
 * Runs after device verification with the list of found devices. It stops the progress UI, marks
 * the screen ready, and looks for the first device whose category matches the current one,
 * ignoring case. A match is selected and sets local Wi-Fi access; when the subtitles differ, it is
 * selected again only if its registration status is OK, otherwise a dialog offers
 * DeviceRegisterCallback. If the utility check allows, a match opens the all-content screen, while
 * no match marks a dongle check pending and starts offline mode.
 */
package unnamed;

import android.util.Pair;
import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.device.VerifyDeviceScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.util.ArrayList;

final class VerifyDeviceResultRunnable implements Runnable {
	final DeviceVerifyCallback outer;

	private ArrayList devices;

	VerifyDeviceResultRunnable( DeviceVerifyCallback i_deviceVerifyCallback, ArrayList alist) {
		outer = i_deviceVerifyCallback;
		devices = alist;
	}

	@Override
	public final void run() {
		final VerifyDeviceScreen screen = outer.screen;
		VerifyDeviceScreen.getProgressBar(screen).setEnabled(false);
		VerifyDeviceScreen.getLoadingSpinner(screen).setVisibility(View.INVISIBLE);
		VerifyDeviceScreen.markReady(screen);


		final NamedItem currentItem = VerifyDeviceScreen.getDeviceManager(screen).getCurrentDevice();
		boolean matched = false;

		for (NamedItem item : (ArrayList<NamedItem>) devices) {
			// A null current device can never match, so the loop then ends with matched false.
			if ((currentItem != null)
					&& currentItem.getCategory().equalsIgnoreCase(item.getCategory())) {
				matched = true;
				VerifyDeviceScreen.getDeviceManager(screen).setSelectedDevice(item);

				// set network manager's current access mean.

				VerifyDeviceScreen.getNetworkManager(screen).setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);

				if (!item.getSubtitle().equalsIgnoreCase(currentItem.getSubtitle())) {
					RegistrationResult ret = VerifyDeviceScreen.getDeviceManager(screen).getStatusFor(item);
					if (ret == RegistrationResult.OK) {
						VerifyDeviceScreen.getDeviceManager(screen).setSelectedDevice(item);
					} else {
						CustomDialog dialog = new CustomDialog();
						dialog.showTwoButtonActivityDialog(screen,
						        "register Device Error",
								"GenieGO Error",
								"Failure to register device to GenieGO", new DeviceRegisterCallback(this), null, "Okay");
					}
				}

				// Only the first matching category is used.
				break;

			}
		}

		// A false result stops here, before either the offline start or the screen launch.
		if (QewUIUtility.verifyDeviceState(matched, screen, false) == false) {
			return;
		}

		if (matched == false) {
			// start network dongle check...
			VerifyDeviceScreen.getNetworkManager(screen).markDongleCheckPending();
			DeviceVerifyCallback.startOfflineMode(outer);
		} else {
			VerifyDeviceScreen.getLogger(screen).error("[VerifyDeviceScreen] launch AllContentScreen");
			VerifyDeviceScreen.getActivityManager(screen)
							.closeAndStartActivity( MainScreen.class,
											  AllContentScreen.class,
										new Pair<String, Object>( "ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM",
											        0));
		}
	}
}
