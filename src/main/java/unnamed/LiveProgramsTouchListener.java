package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;

/**
 * Hands every touch event on the view to the gesture detector.
 */
public final class LiveProgramsTouchListener implements View.OnTouchListener
{
    private com.syvovex.qew.ui.LiveProgramsScreen screen;
    private GestureDetector gestureDetector;
    public LiveProgramsTouchListener( LiveProgramsScreen paramLiveProgramsScreen, GestureDetector paramGestureDetector )
    {
        this.screen = paramLiveProgramsScreen;
        gestureDetector = paramGestureDetector;
    }

    /** 
	 * Called when a touch screen motion event occurs.
	 * 
	 * @param v The view the touch event has been dispatched to.
	 * @param event The MotionEvent object containing full information about the event.
	 * 
	 * @return True if the listener has consumed the event, false otherwise.
	 */
    // @see View.OnTouchListener#onTouch(View, MotionEvent)
    @Override
    public final boolean onTouch( View paramView, MotionEvent paramMotionEvent )
    {
        // The detector's result is returned unchanged. The event counts as consumed only when the
        // detector handled it, and the view's own touch handling is then skipped.
        return gestureDetector.onTouchEvent( paramMotionEvent );
    }
}
