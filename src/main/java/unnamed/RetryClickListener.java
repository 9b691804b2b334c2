package unnamed;

import android.view.View;

import com.syvovex.qew.application.QewActivity;

/**
 * Runs the confirm callback of the retry dialog and dismisses the dialog.
 */
final class RetryClickListener implements View.OnClickListener
{
    private CustomDialog owner;
    private QewActivity activity;

    RetryClickListener(CustomDialog owner, QewActivity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // confirmCallback is read at click time, so a dialog shown later that sets it changes what
        // this button runs.
        owner.runCallbacksAndDismiss(owner.confirmCallback, null, null);
    }
}
