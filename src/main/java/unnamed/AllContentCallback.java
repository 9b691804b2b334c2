/*
 * Toggle listener for the all-content screen's warning dialog. Both toggle outcomes store the
 * do-not-show-again setting for its mode. Disabling also clears the dialog, adjusts the engine for
 * the two out-of-home launch statuses and then displays the playlist.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;

public final class AllContentCallback implements ToggleListener {
	
    /**
     * Chooses which warning's setting is written. It is passed through to setDoNotShowAgain
     * unchanged.
     */
    private int mode;
    private AllContentScreen screen;
    
    public AllContentCallback(AllContentScreen screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }
    
    @Override
    public final void onEnabled(boolean isAnimated) {
        AllContentScreen.setDoNotShowAgain(mode, isAnimated);
    }
    
    @Override
    @SuppressWarnings("static-access")
	public final void onDisabled(boolean isAnimated) {
        // The dialog is cleared before anything else, so it is gone before the engine changes and
        // the playlist display that follow.
        screen.clearWarningDialog(screen);
        AllContentScreen.setDoNotShowAgain(mode, isAnimated);
        // Launch statuses other than the two out-of-home warnings skip straight to showing the
        // playlist.
        switch (screen.getLaunchStatus(screen)) {
	        case ContentScreen.ResultCode.OH_REQUIRED:
	            AllContentScreen.getQewEngine(screen).setLooping(true);
	            AllContentScreen.getQewEngine(screen).setVisible(false);
	        break;
	        case ContentScreen.ResultCode.OH_NOT_WORKING:
	            AllContentScreen.getQewEngine(screen).showControls();
	            AllContentScreen.getQewEngine(screen).setLooping(true);
	        break;
        }
        
        // Runs after either engine adjustment and for any other launch status.
        AllContentScreen.displayPlayList(screen);
    }
}
