/*
 * Click handler that sets result code 1 with no data on the main screen, then calls the engine's
 * setFullscreen with true and 3.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.MainScreen;

public final class MainScreenConfirmListener implements View.OnClickListener {
	
    private MainScreen screen;
    
    MainScreenConfirmListener(MainScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(View v) {
        screen.setResult(1, null);
        MainScreen.getQewEngine(screen).setFullscreen(true, 3);
    }
}
