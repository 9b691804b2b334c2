/*
 * Dialog button handler that runs the host's cancel callback through runCallbacksAndDismiss, with
 * no confirm callback and no click listener. The button index is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class DialogActionListener implements DialogInterface.OnClickListener 
{
    private Context context;
    private CustomDialog host;
    
    DialogActionListener(CustomDialog host, Context context)
    {
        this.host = host;
        this.context = context;
    }
    
    @Override
    public final void onClick(DialogInterface di, int which)
    {
        host.runCallbacksAndDismiss(null, 
                host.cancelCallback, null);
    }
}
