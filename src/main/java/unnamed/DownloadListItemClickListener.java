/*
 * Toggles the selection of a tapped row in the downloading list, using the download maps rather
 * than the preparing ones. Before toggling, it looks up the tapped id through the screen's media
 * manager. Items whose media is already downloaded are not toggled.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.syvovex.qew.ui.DownloadListScreen;
import com.syvovex.qew.ui.MediaObjectActivity;

public final class DownloadListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private DownloadListScreen screen;

    public DownloadListItemClickListener(DownloadListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (DownloadListScreen.getDownloadingCount(this.screen) == 0) {
            DownloadListScreen.getDownloadingAdapter(this.screen).notifyDataSetChanged();
            return;
        }
        String item = DownloadListScreen.getDownloadingAdapter(this.screen).getItem(i);
        MediaObjectActivity activity = this.screen;
        // Falls back to allContentManager, cast to MediaObjectManager, when manager is unset.
        MediaObjectManager mediaManager = activity.manager == null ? (MediaObjectManager) activity.allContentManager : activity.manager;
        // Downloaded media cannot be selected, so the tap only redraws the list.
        if (mediaManager.findMediaById(item).getStatus() == MediaStatus.DOWNLOADED) {
            DownloadListScreen.getDownloadingAdapter(this.screen).notifyDataSetChanged();
            return;
        }
        CheckBox checkBox = (CheckBox) view.findViewById(2131558895);
        Boolean wasSelected = DownloadListScreen.downloadSelections.get(item);
        // An absent or false entry becomes true, and true becomes false.
        boolean selected = wasSelected == null || !wasSelected.booleanValue();
        DownloadListScreen.downloadSelections.put(item, selected);
        checkBox.isChecked();
        DownloadItemState downloadItemState = DownloadListScreen.downloadItems.get(item);
        // The checkbox follows the new value only when the item has a state object.
        if (downloadItemState != null) {
            downloadItemState.selected = selected;
            checkBox.setChecked(selected);
        }
        // Mode 0 marks a selection in this list and mode 2 a deselection.
        if (selected) {
            DownloadListScreen.updateButtonState(this.screen, 0);
        } else {
            DownloadListScreen.updateButtonState(this.screen, 2);
        }
        DownloadListScreen.getDownloadingAdapter(this.screen).notifyDataSetChanged();
    }
}
