/*
 * Server-state listener that reacts to readiness by posting a refresh task, and to state changes
 * by posting a check task, onto the main screen's UI thread.
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

public final class ProgressCallback implements ServerStateListener {

    final MainScreen.StorageInitTask outer;

    public ProgressCallback(MainScreen.StorageInitTask ctx) {
        outer = ctx;
    }

    @Override
    public final void onReady() {
        outer.screen.runOnUiThread(new MainScreenRefreshTask(this));
    }

    @Override
    public final void onStateChanged(NomadResult result) {
        outer.screen.runOnUiThread(new MainScreenCheckTask(this));
    }
}
