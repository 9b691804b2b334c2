/*
 * Handles the two outcomes of the Added to Download List dialog that DownloadButtonListener shows.
 * Both paths save the checkbox choice if it is ticked and then run the owner's updateButtons.
 * Attaching also shows the owner's progress bar. Detaching instead returns the user to the
 * all-content screen.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

final class DownloadListCallback implements ViewActionListener {

    private DownloadButtonListener owner;

    private CustomDialog dialog;

    DownloadListCallback(DownloadButtonListener downloadButtonListener,
            CustomDialog dialog) {
        owner = downloadButtonListener;
        this.dialog = dialog;
    }

    @Override
    public final void onViewAttached(View v) {
        // This is the same guard as the owner's onClick: with no context, nothing is recorded or
        // updated.
        if (null == owner.context) {
            return;
        }
        // A dialog without a checkbox counts as unchecked, so the preference stays unmarked.
        boolean checked = dialog.checkBox != null && dialog.checkBox.isChecked();
        if (checked) {
            PreferencesManager.markDownloadListChecked();
        }
        owner.updateButtons(v);
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onViewDetached(View v) {
        if (null == owner.context) {
            return;
        }
        // The preference is checked and saved again here because either callback can be the one
        // that runs.
        boolean checked = dialog.checkBox != null && dialog.checkBox.isChecked();
        if (checked) {
            PreferencesManager.markDownloadListChecked();
        }
        owner.updateButtons(v);
        ActivityLauncher launcher = ContentListTask.getInstance(ActivityLauncher.class);
        Context context = v.getContext();
        Pair[] params = new Pair[1];
        int scenario = AllContentScreen.LauncherScenario.SCENARIO_RESUME;
        // A single extra pair, with the value 1, is passed under the launcher scenario key.
        params[0] = new Pair<String, Object>("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", Integer.valueOf(1));
        launcher.closeToActivity(context, AllContentScreen.class, params);

    }

    @Override
    public final void onDismiss() {
    }
}
