/*
 * Deletes every auto-download item in the screen's retained selection: each item's key is
 * collected, its row unchecked and dropped from the position map and adapter, and the item removed
 * from the set. The keys then go to the download file manager in one call, the empty text is shown
 * or hidden, on-screen checkboxes are cleared and the sliding panel closes.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.CheckBox;

import com.syvovex.qew.ui.screens.ManageAutoDownloadScreen;

import java.util.ArrayList;
import java.util.Iterator;

public final class ManageAutoDownloadDeleteListener implements View.OnClickListener {
    private ManageAutoDownloadScreen screen;

    public ManageAutoDownloadDeleteListener(ManageAutoDownloadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = new ArrayList();
        // Items are removed through the iterator so the set can be emptied while it is walked.
        Iterator it = ManageAutoDownloadScreen.getRetainedSet(this.screen).iterator();
        while (it.hasNext()) {
            ManageAutoDownloadScreen.AutoDownloadItem autoDownloadItem = (ManageAutoDownloadScreen.AutoDownloadItem) it.next();
            arrayList.add(autoDownloadItem.key);
            // Position is read before the adapter removal, which shifts later rows up.
            int position = ManageAutoDownloadScreen.getAdapter(this.screen).getPosition(autoDownloadItem);
            ManageAutoDownloadScreen.getListView(this.screen).setItemChecked(position, false);
            ManageAutoDownloadScreen.getMap(this.screen).remove(Integer.valueOf(position));
            ManageAutoDownloadScreen.getAdapter(this.screen).remove(autoDownloadItem);
            it.remove();
        }
        ManageAutoDownloadScreen.getDownloadFileManager(this.screen).removeAll(arrayList);
        if (ManageAutoDownloadScreen.getItems(this.screen).size() == 0) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            ManageAutoDownloadScreen.getEmptyText(this.screen).setVisibility(0);
        } else {
            ManageAutoDownloadScreen.getEmptyText(this.screen).setVisibility(8);
        }
        for (int i = 0; i < ManageAutoDownloadScreen.getListView(this.screen).getCount(); i++) {
            // rows scrolled off screen have no child view
            View child = ManageAutoDownloadScreen.getListView(this.screen).getChildAt(i);
            if (child != null) {
                ((CheckBox) child.findViewById(R.id.qewAutoDownloadCheckBox)).setChecked(false);
            }
        }
        ManageAutoDownloadScreen.getSlidingPanel(this.screen).close();
    }
}
