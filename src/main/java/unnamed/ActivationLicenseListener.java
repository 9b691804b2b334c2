/*
 * Handles the two outcomes of loading devices for license transfer on an ActivationClientList.
 * onItemsLoaded hides the loading views, refills the device adapter from the loaded items, and
 * then opens ActivationScreen, shows a "no license" dialog, or reveals the device list.
 * onCountChanged turns a status code into an extra and replaces the list with
 * LoginAddYourDeviceScreen. Both methods read and change the shared ActivationClientList through
 * its fields and static accessors.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.activation.ActivationClientList;
import com.syvovex.qew.ui.activation.ActivationScreen;
import com.syvovex.qew.ui.activation.LoginAddYourDeviceScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ActivationLicenseListener implements ListCallback {
	/**
	 * Package-visible so that LicenseConfirmCallback can reach the same client list from the
	 * dialog's confirm action.
	 */
	final ActivationClientList clientList;

	public ActivationLicenseListener(ActivationClientList listener) {
		this.clientList = listener;
	}

	@Override
	public final void onItemsLoaded(ArrayList items, int numRecords) {
		this.clientList.contentLayout.setVisibility(View.GONE);
		this.clientList.progressBar.setEnabled(false);
		this.clientList.progressBar.setVisibility(View.GONE);

		this.clientList.pendingDiscovery = true;
		// Cleared before refilling so that a repeated load does not add devices to those from an
		// earlier load.
		ActivationClientList.getDeviceAdapter(this.clientList).clear();
		String engineUuid = ActivationClientList.getEngineOwner(this.clientList).getUuid();
		boolean isEngineDeviceFound = false;

		Map<String, String> mapFriendly = new HashMap<String, String>();

		// If either the items or the engine's uuid is null, no devices are added and the adapter
		// stays empty.
		if ((items != null) && (engineUuid != null)) {
			Iterator<ProgramInfo> iterator = items.iterator();
			while (iterator.hasNext()) {
				ProgramInfo item = iterator.next();
				if (item != null) {
					String url = item.getUrl();
					String name = item.getName();
					// strip out entries with duplicate friendly names, assuming
					// there are duplicate devices
					String dupFriendly = mapFriendly.get(name);
					// The first item with a given name is kept. Later items with the same name,
					// and items with a null url or name, are logged and left out.
					if ((url != null) && (name != null) && (dupFriendly == null)) {
						mapFriendly.put(name, url);
						ProgramInfo deviceInfo = item;
						ActivationClientList.getDeviceAdapter(this.clientList).add(deviceInfo);
						// Only items that were kept can match. The match compares the engine's
						// uuid with the item's name, ignoring case.
						if (engineUuid.equalsIgnoreCase(item.getName())) {
							isEngineDeviceFound = true;
						}
					} else {
						LogUtil.warn("ActivationClientList", "Withheld device from license transfer list:  "
								+ "hardwareID '" + name + "', " + "friendly name '" + url + "', "
								+ "dup friendly name '" + dupFriendly + "'");
					}
				}
			}
			// Stores the records left after the kept devices. For example, 5 records with 3
			// devices kept gives 2; because 2 is above 0, ActivationScreen opens.
			ActivationClientList.setSelectedIndex(this.clientList,
					numRecords - ActivationClientList.getDeviceAdapter(this.clientList).getCount());
		} else {
			// With no usable items, every record counts, so any positive numRecords leads to
			// ActivationScreen.
			ActivationClientList.setSelectedIndex(this.clientList, numRecords);
		}

		// The same selected index is sent below as the remaining-client extra.
		boolean showActivationScreen = isEngineDeviceFound
				|| (ActivationClientList.getSelectedIndex(this.clientList) > 0);
		// if activation required, redirect to activation screen
		if (showActivationScreen) {
			Intent activationScreen = new Intent(this.clientList, ActivationScreen.class);
			activationScreen.putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", false);
			activationScreen.putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", false);
			activationScreen.putExtra("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM",
					ActivationClientList.getDeviceUuid(this.clientList));
			activationScreen.putExtra("ACTIVATIONSCREEN_REMAININGCLIENT_PARAM",
					ActivationClientList.getSelectedIndex(this.clientList));

			this.clientList.startActivity(activationScreen);
			this.clientList.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			// Reached only when no item matched the engine and the selected index is 0 or less.
			if (ActivationClientList.getDeviceAdapter(this.clientList).isEmpty()) {
				CustomDialog dialog = new CustomDialog();
				this.clientList.getResources();
				String titleErr = "No License Available";
				this.clientList.getResources();
				String okButtonLabel = "OK";
				this.clientList.getResources();
				String messageText = "There are no licenses available";
				// The dialog's confirm action is a LicenseConfirmCallback that points back at this
				// listener.
				dialog.showOptionDialog(this.clientList, titleErr, "", messageText,
                        new LicenseConfirmCallback(this), null, okButtonLabel);
			} else {
				ActivationClientList.getMessageView(this.clientList).setVisibility(View.GONE);
				ActivationClientList.getActionButton(this.clientList).setVisibility(View.GONE);
				ActivationClientList.showMaxDevices(this.clientList);
			}
		}
	}

	@Override
	public final void onCountChanged(int operationStatus) {
		this.clientList.contentLayout.setVisibility(View.GONE);
		this.clientList.progressBar.setEnabled(false);
		this.clientList.progressBar.setVisibility(View.GONE);

		// Negative values and 0 become 0x3F0, 16 becomes 0x2, and any other positive value passes
		// through; for example, 7 stays 7. The value is widened to long, so the extra is stored as
		// a long.
		long newExitCode = operationStatus;
		if (operationStatus < 0) {
			newExitCode = 0x3F0L;
		} else if (operationStatus == 0) {
			newExitCode = 0x3F0L;
		} else if (operationStatus == 16) {
			newExitCode = 0x2L;
		}

		this.clientList.loadRequested = false;
		Intent activationScreen = new Intent(this.clientList, LoginAddYourDeviceScreen.class);
		activationScreen.putExtra("LOGINADDYOURDEVICESCREEN_UNABLE_ADD_DEVICE_PARAM",
				newExitCode);
		this.clientList.startActivity(activationScreen);
		// The client list finishes after starting the next screen, so it is not left on the back
		// stack.
		this.clientList.finish();
	}
}
