/*
 * Adapter for devices whose license can be transferred. Each row shows the device's url and is
 * highlighted when it matches selectedPosition. transferDays reads the item's status as epoch
 * seconds and gives the whole days left before transfer, rounded up. isEnabled uses that value to
 * decide whether a row can be picked, and getView uses it to grey out a row and show its cooldown.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvovex.qew.ui.activation.ActivationClientList;
import com.syvovex.qew.ui.activation.ActivationClientListItem;

import java.util.Date;

public final class LicenseTransferAdapter extends ArrayAdapter<ProgramInfo> {
	/**
	 * -1 matches no position, so no row is highlighted until this value is set.
	 */
	int selectedPosition;
	private Logger logger;

	public LicenseTransferAdapter(ActivationClientList ctx, Logger log) {
		super(ctx, android.R.layout.simple_list_item_1);
		this.selectedPosition = -1;
		this.logger = log;
	}

	/**
	 * Any Throwable from the base count is logged and 0 is returned.
	 */
	@Override
	public final int getCount() {
		try {
			return super.getCount();
		} catch (Throwable e) {
			LogUtil.logThrowable(this.getClass().toString(), "Caught Exception", e);
		}
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ActivationClientListItem currentItem = null;

		if (convertView == null) {
			currentItem = new ActivationClientListItem(super.getContext());
		} else {
			// A recycled view is assumed to be an ActivationClientListItem.
			currentItem = (ActivationClientListItem) convertView;
		}
		try {
			ProgramInfo device = super.getItem(position);
			if (device != null) {
				String deviceName = device.getUrl();
				currentItem.nameView.setText(deviceName);
				// enable/disable item in list
				if (this.isEnabled(position)) {
					currentItem.nameView.setTextColor(Color.WHITE);
					currentItem.setDeleteCooldown(0);
				} else {
					currentItem.nameView.setTextColor(Color.GRAY);
					long daysUntilTransfer = this.transferDays(position);
					currentItem.setDeleteCooldown(daysUntilTransfer);
				}
				// highlight item in list
				if (position == this.selectedPosition) {
					currentItem.setIsDeviceSelected(true);
				} else {
					currentItem.setIsDeviceSelected(false);
				}
			}
		} catch (Throwable e) {
			LogUtil.logThrowable("ActivationClientListAdapter", "getView:  caught Exception", e);
		}

		return currentItem;
	}

	/**
	 * True for 0 or -1, which covers null items, unparsable status, past times and errors.
	 */
	@Override
	public final boolean isEnabled(int position) {
		boolean bEnabled = this.transferDays(position) <= 0;
		return bEnabled;
	}

	private long transferDays(int position) {
		try {
			ProgramInfo device = super.getItem(position);
			if (device == null) {
				return 0;
			}
			// -1 marks a status that is not a number, so that case can be told apart from 0.
			long transferDateSeconds = -1;
			try {
				transferDateSeconds = Long.parseLong(device.getStatus());
			} catch (Exception e) {
				transferDateSeconds = -1;
				this.logger.debug("[ActivationClientListAdapter] Transfer time is invalid for '" + device.getUrl()
						+ "': " + device.getStatus());
			}
			// A timestamp of exactly 0, or one at or before the current time, falls through and
			// returns 0.
			if (transferDateSeconds > 0) {
				// current time in seconds since epoch
				long currentTimeSeconds = new Date().getTime() / 1000;
				if (currentTimeSeconds < transferDateSeconds) {
					long transferSeconds = transferDateSeconds - currentTimeSeconds;
					// calculate the number of days remaining, adding a day more if there is any
					// hours/minutes/seconds remaining
					long transferDays = transferSeconds / (60 * 60 * 24);

					if ((transferSeconds % (60 * 60 * 24)) != 0) {
						++transferDays;
						LogUtil.debug("ActivationClientListAdapter",
								"getTransferDays incremented for remainder " + (transferSeconds % (60 * 60 * 24)));
					}
					return transferDays;
				}
			} else if (transferDateSeconds < 0) {
				// A negative or unparsable status gives -1, which still counts as enabled.
				return -1;
			}
		} catch (Throwable e) {
			// Any failure is logged and the row is treated as enabled.
			LogUtil.logThrowable("ActivationClientListAdapter", "isEnabled:  caught Exception", e);
		}

		return 0; // default to enabled
	}
}
