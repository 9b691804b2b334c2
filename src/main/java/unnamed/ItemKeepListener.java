/*
 * Keep-button click handler for a DVR sharing row. It flips the record's hidden state, saves it
 * through the screen and updates the paired record button.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.syvovex.qew.ui.DvrSharingScreen;

final class ItemKeepListener implements View.OnClickListener {
    private DvrSharingAdapter adapter;
    private ContentListEntry item;
    private Button button;
    ItemKeepListener(DvrSharingAdapter dvrSharingAdapter, ContentListEntry dvrRecord, Button btn) {

        adapter = dvrSharingAdapter;
        item = dvrRecord;
        button = btn;
    }

    @Override
    public final void onClick(View view) {

        String key = item.getContentId();

        // Read from the screen's DVR map at click time, so the record's ID must still be a key
        // there or this dereferences null.
        boolean isHidden = ((ContentListEntry) DvrSharingScreen.getDvrMap(adapter.screen).get(key)).isHidden();

        // Saves the opposite of the current hidden flag.
        DvrSharingScreen.saveDvrSettingAsync(adapter.screen, item, !isHidden);
        Button button = this.button;

        // This is the record button. Example: a record that was visible becomes hidden, so this is
        // false and record is disabled, matching the adapter's rule that record is enabled only
        // while hidden.
        button.setEnabled(!isHidden);
    }
}
