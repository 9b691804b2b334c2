/*
 * Record-button click handler for a DVR sharing row. It flips the recording preference through the
 * screen and enables or disables the paired keep button to match.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.syvovex.qew.ui.DvrSharingScreen;

final class ItemRecordListener implements View.OnClickListener {
    private DvrSharingAdapter adapter;
    private ContentListEntry item;
    private Button button;

    ItemRecordListener(DvrSharingAdapter dvrSharingAdapter, ContentListEntry dvrRecord, Button btn) {

        adapter = dvrSharingAdapter;
        item = dvrRecord;
        button = btn;
    }

    @Override
    public final void onClick(View view) {

        ContentListEntry record = item;

        // The stored preference is read at click time, so the toggle always starts from the saved
        // value rather than the button's appearance.
        boolean isDvrRecordingEnabled = PreferencesManager.isDvrEnabled(record.getContentId());

        DvrSharingScreen.updateDvrSelection(adapter.screen, record, !isDvrRecordingEnabled);

        Button keepBtn = button;

        // Example: recording was on and is now turned off, so the keep button is disabled,
        // matching the adapter's rule that keep is enabled only while recording is on.
        keepBtn.setEnabled(!isDvrRecordingEnabled);

    }
}
