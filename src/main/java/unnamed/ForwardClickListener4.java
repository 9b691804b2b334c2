package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Forwards a click on the positive button of the activity two-button dialog and dismisses the dialog.
 */
final class ForwardClickListener4 implements View.OnClickListener
{
    private CustomDialog owner;
    private Activity activity;
    private View.OnClickListener cb;

    ForwardClickListener4(CustomDialog owner, Activity activity, View.OnClickListener cb)
    {
        this.owner = owner;
        this.activity = activity;
        this.cb = cb;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the caller's listener runs, and it receives a null view. A null cb just dismisses
        // the current dialog.
        owner.runCallbacksAndDismiss(null, null, cb);
    }
}
