/*
 * Click handler for the download list. It passes the item and selection lists it was built with to
 * the screen's resetItemStates, then tells the section adapter to redraw.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.DownloadListScreen;

import java.util.ArrayList;

public final class DownloadListClickListener
        implements View.OnClickListener
{
    private ArrayList items;
    private ArrayList selectedItems;
    private DownloadListScreen downloadListScreen;

    public DownloadListClickListener(DownloadListScreen paramDownloadListScreen, ArrayList paramArrayList1, ArrayList paramArrayList2)
    {
        downloadListScreen = paramDownloadListScreen;
        items = paramArrayList1;
        selectedItems = paramArrayList2;
    }

    @Override
    public final void onClick(View paramView)
    {
        DownloadListScreen.resetItemStates(downloadListScreen, items, selectedItems);
        // The notify call comes after the reset so that the section list redraws with the item
        // states the reset just changed.
        DownloadListScreen.getSectionAdapter(downloadListScreen).notifyDataSetChanged();
    }
}
