/*
 * Handles a confirm click. When a key handler is attached, it clears the busy state of that
 * handler's stage buttons, and if the auto check box exists and is ticked, it records the cellular
 * check in preferences. The host's dialog is dismissed whether or not a handler is attached.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class CheckedConfirmClickListener implements View.OnClickListener
{
    private CustomDialog host;
    
    CheckedConfirmClickListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onClick(View vw)
    {
        if (host.keyHandler != null)
        {
            ConfirmAction handler = host.keyHandler;
            
            boolean checked = handler.dialog.autoCheckBox != null &&
                    handler.dialog.autoCheckBox.isChecked();
            
            MediaDetailsStageButtons.setBusy(
                    handler.handler.buttons, false);
            
            if (checked)
                PreferencesManager.markCellularConnectionChecked();
        }
        
        host.dialog.dismiss();
    }
}
