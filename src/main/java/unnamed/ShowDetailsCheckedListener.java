package unnamed;

import android.widget.CompoundButton;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

/**
 * Implements the checked functionality for the checkbox when in Show Details
 * Mode
 * 
 * 
 */
public final class ShowDetailsCheckedListener implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Stores an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    private ShowDetailsScreen screen;
    /**
     * Boolean to track if we are ignoring the next check change
     */
    private boolean ignoreNextCheck;
    
    /**
     * Constructor.
     * @param showDetailsScreen an instance of {@link com.syvovex.qew.ui.mediadetail.ShowDetailsScreen}.
     */
    public ShowDetailsCheckedListener(ShowDetailsScreen showDetailsScreen) {
        this.screen = showDetailsScreen;
        this.ignoreNextCheck = false;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton checkBox,
            boolean isChecked) {
        
        // Item 0 is always used whatever row changed, so the adapter must hold at least one
        // episode.
        ShowDetailsScreen.setSelectedMediaId(screen, ShowDetailsScreen.getEpisodeAdapter(screen).getItem(0));

        Media media = ShowDetailsScreen.getAllContentManager(screen).findMedia(ShowDetailsScreen.getSelectedMediaId(screen));

        // The change is ignored when no media exists for that id.
        if (media != null) {
            if (ignoreNextCheck) {
                // toggle it
                this.ignoreNextCheck = !this.ignoreNextCheck;
                return;
            }

            // Any state other than ONLINE shows the connection dialog and undoes the change.
            QewActivity.ConnectionState state = screen.getConnectionState();
            if (state != QewActivity.ConnectionState.ONLINE) {
                // show the connection dialog and revert the check
                screen.showConnectionError(state);
                ShowDetailsScreen.getWatchedCheckBox(screen).setChecked(!isChecked);
                return;
            }

            // When the box is checked with auto-download allowed, the warning is shown first. The
            // item is then added to the download list unless that preference is already set, in
            // which case auto-download is checked instead.
            if (isChecked && ShowDetailsScreen.isAutoDownloadAllowed(screen)) {
                QewActivity.verifyEngine();
                if (!PreferencesManager.isDownloadListChecked()) {
                    ShowDetailsScreen.triggerAddToDownloadList(screen);
                } else {
                    screen.checkAutoDownload();
                }
            } else if (ShowDetailsScreen.isAutoDownloadAllowed(screen)) {
                // clear dialog and un-available media lists before showing new pop-up
                screen.dialogHistory.clear();
                screen.unavailableMediaIds.clear();
                // Unchecking with auto-download allowed asks the user to cancel auto-download for
                // this media.
                ShowDetailsScreen.showCancelAutoDownloadDialogFor(screen,
                        media);
            } else {
                // When auto-download is disallowed, this change takes no action and only allows it
                // again, so the next change is handled normally.
                ShowDetailsScreen.setAutoDownloadAllowed(screen, true);
            }
        }
        
    }
}
