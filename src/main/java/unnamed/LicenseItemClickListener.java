/*
 * Handles a tap on a device row in the license-transfer list. It logs the device's url and stops
 * if the adapter has no item at that position. Otherwise it enables the action button, records the
 * position as selectedPosition on the selected adapter, and notifies that adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.activation.ActivationClientList;

public final class LicenseItemClickListener implements AdapterView.OnItemClickListener {
	private ActivationClientList list;

	public LicenseItemClickListener(ActivationClientList activity) {
		this.list = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ActivationClientList.getLogger(list).debug(
				"[ActivationClientList] Taking license from client "
						+ ActivationClientList.getDeviceAdapter(list).getItem(position).getUrl());
		if (ActivationClientList.getDeviceAdapter(list).getItem(position) == null) {
			ActivationClientList.getLoggerAlt(list).debug(
					"[ActivationClientList] onItemClick:  NULL item returned for index " + position);
			return;
		}
		// The action button is only enabled after a non-null device has been picked.
		ActivationClientList.getActionButton(list).setEnabled(true);
		ActivationClientList.getSelectedAdapter(list).selectedPosition = position;
		// The notification makes the list redraw its rows, so the row highlight follows the new
		// selectedPosition.
		ActivationClientList.getSelectedAdapter(list).notifyDataSetChanged();
	}
}
