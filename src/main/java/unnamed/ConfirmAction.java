/*
 * Confirms from a dialog. If the dialog's auto check box exists and is ticked, the cellular
 * connection check is stored as done, and then the listener's preparing step continues.
 */
package unnamed;

public final class ConfirmAction
{
    
    StreamClickListener handler;
    CustomDialog dialog;
    
    public final void onConfirm()
    {
        boolean isChecked = dialog.autoCheckBox != null && dialog.autoCheckBox.isChecked();
        
        if (isChecked )
        {
            PreferencesManager.markCellularConnectionChecked();
        }
        this.handler.confirmPreparing();
    }

    ConfirmAction(StreamClickListener listener, CustomDialog customDialog)
    {
        this.handler = listener;
        this.dialog = customDialog;
    }
}
