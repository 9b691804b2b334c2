/*
 * Dismiss click handler for the all-content screen. It clears the static ready flag, sets result
 * code 1 with no data, then calls the engine's setFullscreen with false and 9.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentDismissListener implements View.OnClickListener {
	
    private AllContentScreen screen;
    
    public AllContentDismissListener(AllContentScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(View view) {
        AllContentScreen.ready = false;
        screen.setResult(1, null);
        AllContentScreen.getQewEngine(screen).setFullscreen(false, 9);
    }
}
