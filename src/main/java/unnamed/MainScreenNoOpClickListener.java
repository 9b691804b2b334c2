/*
 * Click listener whose handler does nothing. The screen it stores is never read, so the view gets
 * a click handler with no effect.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.MainScreen;

public final class MainScreenNoOpClickListener implements View.OnClickListener {
	
    private MainScreen screen;
    
    public MainScreenNoOpClickListener(MainScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void onClick(View view) {
    }

}
