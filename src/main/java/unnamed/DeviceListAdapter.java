/*
 * ArrayAdapter of NamedItem entries that shows each entry's description as the title of a
 * DeviceListItem row. It can start empty or be filled from a connection list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.device.DeviceListItem;

public final class DeviceListAdapter extends ArrayAdapter<NamedItem> {
    private NamedItem selectedItem = null;

    public DeviceListAdapter(QewActivity activity) {
        super(activity, 17367043);
    }

    public DeviceListAdapter(AddDeviceScreen screen, ParcelableConnectionList connections) {
        super(screen, 17367043, connections);
    }

    /**
     * Any Throwable from the base count is logged and reported as zero rows instead of being
     * thrown.
     */
    public final int getCount() {
        try {
            return super.getCount();
        } catch (Throwable th) {
            LogUtil.logThrowable(getClass().toString(), "Caught Exception", th);
            return 0;
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to DeviceListItem, so only rows made by this adapter may be
        // passed in.
        DeviceListItem deviceItem = convertView == null ? new DeviceListItem(super.getContext()) : (DeviceListItem) convertView;
        try {
            NamedItem item = super.getItem(position);
            // A null item leaves the row's title as it was; errors are logged and the row is still
            // returned.
            if (item != null) {
                String s = item.getDescription();
                deviceItem.titleView.setText(s);
            }
        } catch (Throwable th) {
            LogUtil.logThrowable(getClass().toString(), "Caught Exception", th);
        }
        return deviceItem;
    }
}
