/*
 * Touch listener that calls AllContentScreen.refreshOtherList for its owning screen on every touch
 * event and returns true, so the event counts as consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentTouchListener implements View.OnTouchListener
{
	public AllContentTouchListener(AllContentScreen owner)
	{
		screen = owner;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		AllContentScreen.refreshOtherList(screen);
		return true;
	}
	
	private AllContentScreen screen;
}
