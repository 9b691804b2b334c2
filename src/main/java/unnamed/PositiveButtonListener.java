/*
 * OK button of the trial dialog. It passes the clicked view to actionCallback.onViewAttached when
 * a callback is set, then always dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class PositiveButtonListener implements View.OnClickListener
{
	private CustomDialog owner;
	
	PositiveButtonListener(CustomDialog owner)
	{
		this.owner = owner;
	}

    @Override
    public final void onClick(View v)
    {
        if (owner.actionCallback != null)
        {
            owner.actionCallback.onViewAttached(v);
        }

        owner.dialog.dismiss();
    }
}
