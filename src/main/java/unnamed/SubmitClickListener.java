/*
 * On click, runs the host's cancel callback through runCallbacksAndDismiss, with no confirm
 * callback and no click listener. This is the same call DialogActionListener makes, but from a
 * view click.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;

final class SubmitClickListener implements View.OnClickListener 
{
    private QewActivity activity;
    private CustomDialog host;
    
    SubmitClickListener(
            CustomDialog host, 
            QewActivity activity)
    {
        this.host = host;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View vw)
    {
        host.runCallbacksAndDismiss(
                null, host.cancelCallback, null);
    }
}
