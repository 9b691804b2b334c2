/*
 * Handles the outcomes of the show-details add-to-download-list dialog. Both view callbacks record
 * a ticked dialog checkbox in preferences and then run the auto-download check for the selected
 * media. The detached path then also closes back to the all-content screen and finishes this one.
 * Dismissal instead turns auto-download off and unticks the watched box.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

public final class ShowDetailsActionListener implements ViewActionListener {
    private ShowDetailsScreen screen;

    public ShowDetailsActionListener(ShowDetailsScreen showDetailsScreen) {
        this.screen = showDetailsScreen;
    }

    /**
     * Guards the auto-download check: if the selected id resolves to no media, only an error is
     * logged.
     */
    private void checkAutoDownloadIfMediaSelected() {
        if (ShowDetailsScreen.getAllContentManagerAlt(this.screen).findMedia(ShowDetailsScreen.getSelectedMediaId(this.screen)) == null) {
            LogUtil.error(getClass().getSimpleName(), "Selected Media is null.");
        } else {
            this.screen.checkAutoDownload();
        }
    }

    @Override
    public final void onViewAttached(View view) {
        CustomDialog dialog = ShowDetailsScreen.getAddToDownloadListDialog(this.screen);
        // A missing checkbox counts as unchecked, so preferences are left unchanged.
        boolean checked = (dialog.checkBox == null || !dialog.checkBox.isChecked()) ? false : true;
        if (checked) {
            PreferencesManager.markDownloadListChecked();
        }
        checkAutoDownloadIfMediaSelected();
    }

    @Override
    public final void onViewDetached(View view) {
        boolean checked;
        CustomDialog dialog = ShowDetailsScreen.getAddToDownloadListDialog(this.screen);
        if (dialog.checkBox == null || !dialog.checkBox.isChecked()) {
            checked = false;
        } else {
            checked = true;
        }
        if (checked) {
            PreferencesManager.markDownloadListChecked();
        }
        checkAutoDownloadIfMediaSelected();
        ActivityLauncher defaultActivityManager = ShowDetailsScreen.getDefaultActivityManager(this.screen);
        Context context = view.getContext();
        int scenario = AllContentScreen.LauncherScenario.SCENARIO_RESUME;
        Class<AllContentScreen> cls = AllContentScreen.class;
        // The launcher scenario goes as the literal 1 under the scenario parameter key, and this
        // screen is finished right after the close request.
        defaultActivityManager.closeToActivity(context, (Class) cls, new Pair<>("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", Integer.valueOf(1)));
        this.screen.finish();
    }

    /**
     * Dismissal leaves preferences alone and skips the auto-download check.
     */
    @Override
    public final void onDismiss() {
        ShowDetailsScreen.setAutoDownloadAllowed(this.screen, false);
        ShowDetailsScreen.getWatchedCheckBox(this.screen).setChecked(false);
    }
}
