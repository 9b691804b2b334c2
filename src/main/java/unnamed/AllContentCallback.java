package unnamed;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.AllContentScreen$1;

public final class AllContentCallback implements ToggleListener {
	
    private int mode;
    private AllContentScreen screen;
    
    public AllContentCallback(AllContentScreen screen, int mode) {
        this.screen = screen;
        this.mode = mode;
    }
    
    @Override
    public final void onEnabled(boolean isAnimated) {
        AllContentScreen.handleFilterChange(mode, isAnimated);
    }
    
    @Override
    @SuppressWarnings("static-access")
	public final void onDisabled(boolean isAnimated) {
        // Unlike onEnabled, this first clears the warning dialog, then applies the filter change.
        screen.clearWarningDialog(screen);
        screen.handleFilterChange(mode, isAnimated);
        // The map is indexed by launch status minus one. Mapped values other than 1 and 2 skip
        // straight to showing the playlist.
        switch (AllContentScreen$1.launchStatusMap[screen.getLaunchStatus(screen) - 1]) {
	        case 1:
	            AllContentScreen.getQewEngine(screen).setLooping(true);
	            AllContentScreen.getQewEngine(screen).setVisible(false);
	        break;
	        case 2:
	            AllContentScreen.getQewEngine(screen).showControls();
	            AllContentScreen.getQewEngine(screen).setLooping(true);
	        break;
        }
        
        screen.showPlayListNow(screen);
    }
}
