package unnamed;

import android.app.Activity;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public ActionClickListener(CustomDialog addDeviceDialog, Activity activity) {
        super();

        this.holder = addDeviceDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The storage callback is optional. When it is set, its onPositive runs before the shared
        // callbacks and dismissal.
        if (holder.storageCallback != null) {
            holder.storageCallback.onPositive();
        }
        holder.runCallbacksAndDismiss(null, null, null);
    }

    private CustomDialog holder;
    private Activity activity;
}
