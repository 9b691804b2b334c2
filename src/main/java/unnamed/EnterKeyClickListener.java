/*
 * Key handler that turns a key-down of D-pad center or Enter into a click on the given button, and
 * consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public final class EnterKeyClickListener implements android.view.View.OnKeyListener {
	
	private CustomDialog owner;
	
	private Button button;
	
	public EnterKeyClickListener(CustomDialog parent, final Button b) {
		owner = parent;
		button = b;
	}
	
	@Override
	public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
		// Action 0 is KeyEvent.ACTION_DOWN. The key-up of the same press returns false, so it does
		// not cause a second click.
		if(event.getAction() == 0) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
					button.performClick();
					return true;
				case KeyEvent.KEYCODE_ENTER:
					button.performClick();
					return true;
			}
		}
		return false;
	}
}
