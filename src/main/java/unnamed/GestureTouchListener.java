/*
 * Touch listener that hands every event to a GestureDetector and reports the event consumed only
 * when the detector handled it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

//Gesture touch listener
public final class GestureTouchListener implements View.OnTouchListener
{
	private AllContentScreen screen;
	private GestureDetector gestureDetector;
	
	public GestureTouchListener(AllContentScreen qewEngine2,
			GestureDetector qewGesture)
	{
		this.screen = qewEngine2;
		this.gestureDetector = qewGesture;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
			// Returning false for events the detector ignores lets the view's own touch handling
			// still run.
			boolean result2 = gestureDetector.onTouchEvent(event);
			
			if (result2 == true)
			{
				return true;
			}
		
		return false;
	}
}
