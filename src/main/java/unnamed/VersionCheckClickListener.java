/*
 * Click handler that launches the application installer on the version-check task's screen, using
 * the task's update URL.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class VersionCheckClickListener implements View.OnClickListener {
    private AllContentScreen.VersionCheckTask task;

    public VersionCheckClickListener(AllContentScreen.VersionCheckTask ctx) {
        task = ctx;
    }

    @Override
    public final void onClick(View arg0) {
        AllContentScreen.launchApplicationInstaller(task.screen, task.updateUrl);
    }
}
