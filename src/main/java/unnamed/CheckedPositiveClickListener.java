/*
 * On a click, passes the checkbox state to the optional ToggleListener's onEnabled, then dismisses
 * the dialog whether or not a listener is set.
 */
package unnamed;

import android.view.View;

final class CheckedPositiveClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (callback != null) {
            // A null checkbox is reported as false.
            boolean isChecked = (holder.optionCheckBox != null)
                    && holder.optionCheckBox.isChecked();
            callback.onEnabled(isChecked);
        }
        holder.dialog.dismiss();
    }

    private CustomDialog holder;
    private ToggleListener callback;

    CheckedPositiveClickListener(CustomDialog holder, ToggleListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

}
