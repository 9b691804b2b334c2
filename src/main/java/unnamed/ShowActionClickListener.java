package unnamed;

import android.app.Activity;
import android.view.View;

public final class ShowActionClickListener implements View.OnClickListener {
    public ShowActionClickListener(CustomDialog dialog, Activity activity) {
        this.holder = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The storage callback is optional. When it is set, its onNegative runs before the dialog is
        // dismissed.
        if (holder.storageCallback != null) {
            holder.storageCallback.onNegative();
        }
        holder.runCallbacksAndDismiss(null, null, null);
    }

    private CustomDialog holder;
    private Activity activity;
}
