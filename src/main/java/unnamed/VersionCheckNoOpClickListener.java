/*
 * Click handler tied to a version-check task; its onClick has an empty body, so clicks have no
 * effect.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class VersionCheckNoOpClickListener implements View.OnClickListener {

    private AllContentScreen.VersionCheckTask task;

    public VersionCheckNoOpClickListener(AllContentScreen.VersionCheckTask ctx) {
        task = ctx;
    }

    @Override
    public final void onClick(View arg0) {
    }
}
