/*
 * Reports whether the dialog's option checkbox is ticked to a ToggleListener through onDisabled
 * when the back key is released, without consuming the key.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class CheckedBackKeyListener implements DialogInterface.OnKeyListener {
    private CustomDialog holder;
    private ToggleListener callback;

    CheckedBackKeyListener(
            CustomDialog holder,
            ToggleListener callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final boolean onKey(
            DialogInterface dialog,
            int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP calls the listener once per press instead of on both key-down
        // and key-up.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (callback != null) {
                boolean isChecked =
                        holder.optionCheckBox != null
                                && holder.optionCheckBox.isChecked();
                callback.onDisabled(isChecked);
            }
        }
        // Returning false leaves the key unhandled, so the dialog's normal back handling still
        // runs.
        return false;
    }

}
