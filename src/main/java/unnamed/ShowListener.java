/*
 * When the dialog appears, tells the host's view-state callback that it is shown. It does nothing
 * when no callback is set.
 */
package unnamed;

import android.content.DialogInterface;

final class ShowListener implements DialogInterface.OnShowListener 
{
    private CustomDialog host;
    
    ShowListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onShow(DialogInterface dialog)
    {
        if (host.ccCallback != null)
            host.ccCallback.onShown();
    }
}
