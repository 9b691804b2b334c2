/*
 * Cancel button of the trial dialog. It passes the clicked view to actionCallback.onViewDetached
 * when a callback is set, then always dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class NegativeButtonListener implements View.OnClickListener
{
	private CustomDialog owner;
	
	NegativeButtonListener(CustomDialog owner)
	{
		this.owner = owner;
	}

    @Override
    public final void onClick(View v)
    {
        if (owner.actionCallback != null)
        {
            owner.actionCallback.onViewDetached(v);
        }

        owner.dialog.dismiss();
    }
}
