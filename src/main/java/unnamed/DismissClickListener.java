/*
 * On click, calls onConfirm on the host's key handler when one is set, then dismisses the host's
 * dialog in either case.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    private CustomDialog host;
    
    DismissClickListener(CustomDialog host)
    {
        this.host = host;
    }
    
    @Override
    public final void onClick(View vw)
    {
        if (host.keyHandler != null)
            host.keyHandler.onConfirm();
        
        host.dialog.dismiss();
    }
}
