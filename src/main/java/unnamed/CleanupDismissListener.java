/*
 * On dismissal, tells the host's view-state callback (if any) that the dialog is hidden, then
 * clears the host's dialog reference.
 */
package unnamed;

import android.content.DialogInterface;

final class CleanupDismissListener implements DialogInterface.OnDismissListener 
{
    private CustomDialog host;
    
    CleanupDismissListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (host.ccCallback != null)
            host.ccCallback.onHidden();
        
        host.dialog = null;
    }
}
