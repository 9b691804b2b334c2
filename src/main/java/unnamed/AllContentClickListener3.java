package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

/**
 * Click listener for the content screen.
 */
public final class AllContentClickListener3 implements View.OnClickListener {
    /**
     * The screen we are handling.
     */
    final AllContentScreen screen;

    /**
     * Constructor
     * 
     * @param screen The screen we are handling.
     */
    public AllContentClickListener3(AllContentScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final View v) {
        // The searching bar is shown before the check below, so the branch taken depends on what
        // isSearchEnabled reports afterwards.
        screen.showNomadSearchingBar(true);
        QewUIUtility.setEnabled(true);
        // The launch status is SEARCH whichever branch runs.
        AllContentScreen.setLaunchStatus(screen, ContentScreen.ResultCode.SEARCH);

        // In search mode, UI clicks are blocked right after being re-enabled above.
        if (screen.isSearchEnabled()) {
            // disable click from other UI components
            QewUIUtility.setEnabled(false);
            screen.showLoading();
            screen.cancelButton.setVisibility(View.GONE);
            screen.posterImage.setVisibility(View.GONE);
        } else {
            screen.showLoading();
            screen.cancelButton.setVisibility(View.GONE);
            screen.posterImage.setVisibility(View.GONE);
            // load the content list in the background
            final DvrPlaylistLoadTask2 loadTask2 = new DvrPlaylistLoadTask2(this);
            // The task receives this listener, which exposes screen.
            loadTask2.executeTask(new Void[0]);
        }

        // The screen is shown in both branches, after the loading views are set up.
        AllContentScreen.showScreen(screen);
    }
}
