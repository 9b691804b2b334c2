package unnamed;

import android.app.Activity;
import android.view.View;

public final class ShowActionClickListener implements View.OnClickListener {
    public ShowActionClickListener(AddDeviceDialog dialog, Activity activity) {
        this.holder = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The storage callback is optional. When it is set, show runs before the dialog is
        // dismissed.
        if (holder.storageCallback != null) {
            holder.storageCallback.show();
        }
        holder.runCallbacksAndDismiss(null, null, null);
    }

    private AddDeviceDialog holder;
    private Activity activity;
}
