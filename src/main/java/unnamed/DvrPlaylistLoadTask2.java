/*
 * Async task that sleeps five seconds in the background. Then, on the UI thread, it shows a
 * DVR-playlist-unavailable message, updates the cancel button and poster visibility, and switches
 * offline mode off if the UI utility flag was on.
 */
package unnamed;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

final class DvrPlaylistLoadTask2 extends LoggingAsyncTask {
    private AllContentClickListener3 owner;

    DvrPlaylistLoadTask2(AllContentClickListener3 outer) {
        owner = outer;
    }

    @Override
    protected final Object doInBackgroundLocal(Object... params) {
        // The background result is always null, and onPostExecute ignores it.
        return waitBeforeRetry();
    }

    @Override
    protected final void onPostExecute(Object result) {
        logStart();
        AllContentScreen screen = owner.screen;
        owner.screen.getResources();
        screen.showMessage("Cannot access your DVR Playlist at this time");
        owner.screen.cancelButton.setVisibility(0);
        owner.screen.posterImage.setVisibility(0);
        // The screen's offline flag and the global flag are reset together, and only when the
        // global flag was enabled.
        if (QewUIUtility.getEnabled()) {
            owner.screen.offlineMode = false;
            QewUIUtility.setEnabled(false);
        }
        logEnd();
    }
    
    private Void waitBeforeRetry() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            Logger logger = AllContentScreen.getLogger(owner.screen);
            logger.error("[AsyncTaskBase][doInBackgroundLocal]1", e);
        }
        return null;
    }
}
