/*
 * Hands the browser's current directory back to the caller as an absolute path in the
 * SELECTED_PATH extra, then closes with the open-left animations.
 */
package unnamed;


import com.syvovex.qew.R;
import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

public final class DirectoryBrowserConfirmListener implements View.OnClickListener {
    private DirectoryBrowserScreen screen;

    public DirectoryBrowserConfirmListener(DirectoryBrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_PATH", DirectoryBrowserScreen.getCurrentDir(this.screen).getAbsolutePath());
        // 0 is the value of Activity.RESULT_CANCELED, so callers receive the path under that code.
        this.screen.setResult(0, intent);
        this.screen.finish();
        this.screen.overridePendingTransition(R.anim.defaultscreen_open_left_in, R.anim.defaultscreen_open_left_out);
    }
}
