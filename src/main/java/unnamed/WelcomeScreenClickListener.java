/*
 * Click listener that opens the all-content screen through the welcome screen's launcher each time
 * its view is clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.WelcomeScreen;

public final class WelcomeScreenClickListener implements View.OnClickListener {
    private WelcomeScreen screen;

    public WelcomeScreenClickListener(WelcomeScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        WelcomeScreen.launchAllContentScreen(this.screen);
    }
}
