/*
 * Touch listener that clears a ClearableEditText when a finger is lifted over the clear icon at
 * its right edge, then removes that icon.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.widget.ClearableEditText;

public final class ClearButtonTouchListener implements View.OnTouchListener {
    private ClearableEditText editText;

    public ClearButtonTouchListener(ClearableEditText editText) {
	this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
	// Index 2 is the right-hand drawable; without it there is no icon to hit.
	if (editText.getCompoundDrawables()[2] == null)
	    return false;
	if (event.getAction() != MotionEvent.ACTION_UP)
	    return false;
	// The hit zone is the icon's width just inside the right padding; e.g. width 300, padding 10
	// and icon 24 give x above 266.
	if (event.getX() > editText.getWidth() - editText.getPaddingRight()
	    - editText.clearIcon.getIntrinsicWidth()) {
	    editText.setText("");
	    editText.setCompoundDrawables(editText.getCompoundDrawables()[0],
	            editText.getCompoundDrawables()[1], null,
	            editText.getCompoundDrawables()[3]);
	}
	// Every path returns false, so the field still handles the touch itself.
	return false;
    }
}
