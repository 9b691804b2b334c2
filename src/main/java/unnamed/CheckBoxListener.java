/*
 * Click handler for the check box on each DVR sharing row. It reads the box's checked state and
 * hands the row's record and that state to DvrSharingScreen.applyDvrSelection on the adapter's
 * screen.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.syvovex.qew.ui.DvrSharingScreen;

final class CheckBoxListener implements View.OnClickListener {
    private DvrSharingAdapter adapter;
    private ContentListEntry item;
    private CheckBox checkBox;


    CheckBoxListener(DvrSharingAdapter dvrSharingAdapter, ContentListEntry dvrRecord, CheckBox cb) {

        adapter = dvrSharingAdapter;
        item = dvrRecord;
        checkBox = cb;
    }

    @Override
    public final void onClick(View view) {

        ContentListEntry record = item;
        // A CheckBox toggles itself before its click listener runs, so this is already the state
        // after the click.
        boolean isChecked = checkBox.isChecked();

        DvrSharingScreen.applyDvrSelection(adapter.screen, record, isChecked);

    }

}
