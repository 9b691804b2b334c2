/*
 * Timer task that dismisses the host's dialog only if a dialog is still set and showing, so firing
 * after an earlier dismissal does nothing.
 */
package unnamed;

import java.util.TimerTask;

import android.app.Dialog;

final class DismissTask extends TimerTask 
{
    private CustomDialog host;
    
    DismissTask(CustomDialog host)
    { 
        this.host = host; 
    }
    
    @Override
    public final void run()
    {
        CustomDialog dialog = host;
        Dialog inner = dialog.dialog;
        
        if (inner != null && 
                inner.isShowing())
            inner.dismiss();
    }
}
