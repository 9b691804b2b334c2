/*
 * Handles a tap on the activation client list: it reads the selected position, hands the device at
 * that position to the list's listener for activation, then hides the message and device list
 * views.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.activation.ActivationClientList;

public final class ActivationClientSelectListener implements View.OnClickListener {
    private ActivationClientList clientList;

    public ActivationClientSelectListener(ActivationClientList clientList) {
        this.clientList = clientList;
    }

    @Override
    public final void onClick(View view) {
        int i = ActivationClientList.getSelectedAdapter(this.clientList).selectedPosition;
        if (ActivationClientList.getListener(this.clientList) != null) {
            ActivationClientList.getListener(this.clientList).launchActivation(ActivationClientList.getDeviceAdapter(this.clientList).getItem(i));
        }
        // Checked apart from the listener, so the views hide even when no listener is set; 8 is
        // View.GONE.
        if (ActivationClientList.getDeviceAdapter(this.clientList).getItem(i) != null) {
            ActivationClientList.getMessageView(this.clientList).setVisibility(8);
            ActivationClientList.getDeviceListView(this.clientList).setVisibility(8);
        }
    }
}
