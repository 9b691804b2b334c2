/*
 * On a click, passes the checkbox state to the optional ToggleListener's onDisabled, then
 * dismisses the dialog whether or not a listener is set.
 */
package unnamed;

import android.view.View;

final class CheckedNegativeClickListener implements View.OnClickListener {
    private CustomDialog holder;
    private ToggleListener callback;

    CheckedNegativeClickListener(CustomDialog holder, ToggleListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (callback != null) {
            // A missing checkbox is reported as unchecked.
            boolean isChecked = holder.optionCheckBox != null && holder.optionCheckBox.isChecked();
            callback.onDisabled(isChecked);
        }
        holder.dialog.dismiss();
    }
}
