/*
 * Closes the directory browser without setting a result when cancel is tapped.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

public final class DirectoryBrowserCancelListener implements View.OnClickListener {
    private DirectoryBrowserScreen screen;

    public DirectoryBrowserCancelListener(DirectoryBrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        this.screen.finish();
        // Called right after finish so the close-left animations replace the default exit
        // transition.
        this.screen.overridePendingTransition(R.anim.defaultscreen_close_left_in, R.anim.defaultscreen_close_left_out);
    }
}
