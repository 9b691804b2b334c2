/*
 * On click, passes its stored click listener to the host's runCallbacksAndDismiss, with both
 * callback slots null, so the listener is the only thing handed on.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class ForwardClickListener implements View.OnClickListener 
{
    private Context context;
    private CustomDialog host;
    private View.OnClickListener listener;
    
    ForwardClickListener(CustomDialog host, 
            Context context, 
            View.OnClickListener listener)
    {
        this.host = host;
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public final void onClick(View vw)
    {
        host.runCallbacksAndDismiss(null, null, 
                listener);
    }
}
