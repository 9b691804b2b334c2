/*
 * Watches key events on the trial dialog and tells its actionCallback, when set, once the back key
 * is released.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2 implements DialogInterface.OnKeyListener
{
	private CustomDialog owner;

	BackKeyListener2(CustomDialog owner)
	{
		this.owner = owner;
	}

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (event.getAction() == KeyEvent.ACTION_UP && owner.actionCallback != null)
            {
                owner.actionCallback.onDismiss();
            }
        }

        // Returning false leaves the event unconsumed, so the dialog still handles back itself.
        return false;
    }
}
