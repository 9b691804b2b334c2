/*
 * A background task that sleeps five seconds off the UI thread. When it completes it tells the
 * screen that the DVR playlist cannot be reached and shows the cancel button and poster image. If
 * the QewUIUtility flag is set, it also hides the searching bar and clears the flag. It reaches
 * the screen through the owner's listener.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

final class DvrPlaylistLoadTask extends LoggingAsyncTask {

    private RetryClickListener2 owner;

    @Override
    protected final void onPostExecute(Object result) {

        // onPostExecute logs start and end itself, using the logger that doInBackground stored.
        // Without that logger, the lines go to logcat.
        logStart();
        owner.listener.screen.getResources();
        owner.listener.screen.showMessage("Cannot access your DVR Playlist at this time");
        owner.listener.screen.cancelButton.setVisibility(View.VISIBLE);
        owner.listener.screen.posterImage.setVisibility(View.VISIBLE);
        // Because the flag is cleared here, the bar is hidden only once until something sets the
        // flag again.
        if (QewUIUtility.getEnabled()) {
            owner.listener.screen.showNomadSearchingBar(false);
            QewUIUtility.setEnabled(false);
        }
        logEnd();
    }

    @Override
    public final Object doInBackgroundLocal(Object[] objArr) {
        return waitFiveSeconds();
    }

    private Void waitFiveSeconds() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            AllContentScreen.getLogger(this.owner.listener.screen).error("[AsyncTaskBase][doInBackgroundLocal]", e);
        }
        return null;
    }

    DvrPlaylistLoadTask(RetryClickListener2 listener) {

        this.owner = listener;
    }
}
