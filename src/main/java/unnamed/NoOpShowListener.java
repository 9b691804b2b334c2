/*
 * Show listener that does nothing when the dialog appears, unlike ShowListener, which notifies the
 * host's callback.
 */
package unnamed;

import android.content.DialogInterface;

final class NoOpShowListener 
        implements DialogInterface.OnShowListener
{
    private CustomDialog host;
    
    NoOpShowListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onShow(DialogInterface dialog) { }
}
