/*
 * List adapter for editing pending downloads: rows whose hardware id starts with Step become
 * headers inflated from center_index, and the rest build their own view with no selection handler.
 * Rows are enabled only while selected.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsEditScreen;

import java.util.ArrayList;

public final class PendingDownloadsEditAdapter extends ArrayAdapter<PendingDownloadRow> {
    private PendingDownloadsEditScreen screen;
    private MediaRepository mediaRepository;
    private MediaDisplayHelper displayHelper;

    public PendingDownloadsEditAdapter(PendingDownloadsEditScreen screen, ArrayList arrayList, MediaRepository mediaRepository) {
        super(screen, 2131558488, arrayList);
        this.screen = screen;
        this.displayHelper = StorageListener.createTaskRunner(screen);
        this.mediaRepository = mediaRepository;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PendingDownloadRow pendingDownloadRow = getItem(i);
        // Rows must be non-null, since the hardware id is read without a check.
        String str = pendingDownloadRow.hardwareId;
        if (str.startsWith("Step")) {
            // Header rows replace the convert view with a fresh inflation.
            view = ((LayoutInflater) this.screen.getSystemService("layout_inflater")).inflate(R.layout.center_index, viewGroup, false);
            ((TextView) view.findViewById(R.id.series_title)).setText(str);
            return view;
        }
        // No selection handler is passed in edit mode.
        return pendingDownloadRow.createView(viewGroup, this.screen, null, this.displayHelper, this.mediaRepository);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Only selected rows accept clicks.
        return ((PendingDownloadRow) getItem(i)).selected;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
