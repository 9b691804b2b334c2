/*
 * On click, runs the host's confirm callback through runCallbacksAndDismiss, with no cancel
 * callback and no click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class ShowClickListener implements View.OnClickListener
{
    private Context context;
    private CustomDialog host;
    
    ShowClickListener(CustomDialog host, Context context)
    {
        this.host = host;
        this.context = context;
    }
    
    @Override
    public final void onClick(View vw)
    {
        host.runCallbacksAndDismiss(
                host.confirmCallback, 
                null, 
                null);
    }
}
