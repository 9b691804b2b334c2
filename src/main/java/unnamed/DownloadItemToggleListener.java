/*
 * Toggles the selection of a tapped row in the preparing list. It flips the item's flag in the
 * screen's static selection map and copies the new value into the item's state and checkbox. It
 * then updates the screen's button state and redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.syvovex.qew.ui.DownloadListScreen;

public final class DownloadItemToggleListener implements android.widget.AdapterView.OnItemClickListener {
    private DownloadListScreen screen;

    public DownloadItemToggleListener(DownloadListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // With no preparing items nothing is toggled, and the list is only redrawn.
        if (DownloadListScreen.getPreparingCount(this.screen) == 0) {
            DownloadListScreen.getPreparingAdapter(this.screen).notifyDataSetChanged();
            return;
        }
        String item = DownloadListScreen.getPreparingAdapter(this.screen).getItem(i);
        CheckBox checkBox = (CheckBox) view.findViewById(2131558895);
        Boolean wasSelected = DownloadListScreen.preparingSelections.get(item);
        // A missing entry counts as unselected, so the first tap selects: null gives true, true
        // gives false, false gives true.
        boolean selected = wasSelected == null || !wasSelected.booleanValue();
        DownloadListScreen.preparingSelections.put(item, selected);
        checkBox.isChecked();
        DownloadItemState downloadItemState = DownloadListScreen.preparingItems.get(item);
        // The checkbox is set only when a state object exists for the item, but the map entry
        // above changes either way.
        if (downloadItemState != null) {
            downloadItemState.selected = selected;
            checkBox.setChecked(selected);
        }
        // Mode 1 follows a selection and mode 2 a deselection; the downloading list uses 0 in
        // place of 1.
        if (selected) {
            DownloadListScreen.updateButtonState(this.screen, 1);
        } else {
            DownloadListScreen.updateButtonState(this.screen, 2);
        }
        DownloadListScreen.getPreparingAdapter(this.screen).notifyDataSetChanged();
    }
}
