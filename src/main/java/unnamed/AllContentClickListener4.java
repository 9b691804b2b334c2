/*
 * Click listener that asks the all-content screen to refresh its other list, whichever view was
 * clicked. It keeps no state beyond the screen.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentClickListener4 implements View.OnClickListener {
	
    private AllContentScreen screen;
	
    public AllContentClickListener4(AllContentScreen screen) {
        this.screen = screen;
    }
	
    @Override
    public final void onClick(View view) {
        AllContentScreen.refreshOtherList(screen);
    }
}
