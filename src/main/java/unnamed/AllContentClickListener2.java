/*
 * Handles a click on the all-content screen. It first marks the all-content task in the screen's
 * button state, then has the screen refresh its other list.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;

/**
 * Click listener for AllContentScreen that runs the all-content task.
 * 
 */
public final class AllContentClickListener2 implements View.OnClickListener {
    private AllContentScreen screen;
    
    public AllContentClickListener2(final AllContentScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(final View view) {
        screen.updateButtonState(ContentScreen.TaskType.ALL_CONTENT);
        AllContentScreen.refreshOtherList(screen);
    }
}
