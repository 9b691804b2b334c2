/*
 * On click, reports a negative choice to the host's storage callback when one is set, then calls
 * runCallbacksAndDismiss with no confirm, cancel or click callback.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;

final class SecondaryClickListener implements View.OnClickListener 
{
    private QewActivity activity;
    private CustomDialog host;
    
    SecondaryClickListener(
            CustomDialog host, 
            QewActivity activity)
    {
        this.host = host;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View vw)
    {
        if (host.storageCallback != null)
            host.storageCallback.onNegative();
        
        // The typed nulls tie the call to the same signature that PrimaryClickListener uses.
        host.runCallbacksAndDismiss(
                (Callback)null, 
                (Callback)null, 
                (View.OnClickListener)null);
    }
}
