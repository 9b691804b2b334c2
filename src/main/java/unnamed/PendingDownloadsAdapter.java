/*
 * List adapter for pending downloads that draws rows whose hardware id starts with Step as headers
 * from the center_index layout and lets other rows build their own view with the selection
 * handler, display helper and repository. A row is enabled only while its selected flag is set.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;

import java.util.ArrayList;

public final class PendingDownloadsAdapter extends ArrayAdapter<PendingDownloadRow> {
    private boolean initialized;
    private PendingDownloadsScreen screen;
    private MediaRepository mediaRepository;
    private PendingDownloadsSelectionHandler selectionHandler;
    private MediaDisplayHelper displayHelper;
    boolean isSelectable;
    boolean isSelectionMode;
    private MediaLibrary stepTitle;

    public PendingDownloadsAdapter(PendingDownloadsScreen screen, ArrayList arrayList, PendingDownloadsSelectionHandler selectionHandler, MediaRepository mediaRepository, MediaLibrary stepTitle) {
        // The resource id goes to ArrayAdapter only; getView builds every view itself.
        super(screen, 2131558488, arrayList);
        this.selectionHandler = null;
        this.screen = screen;
        this.initialized = false;
        this.selectionHandler = selectionHandler;
        this.displayHelper = StorageListener.createTaskRunner(screen);
        this.mediaRepository = mediaRepository;
        this.stepTitle = stepTitle;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        PendingDownloadRow pendingDownloadRow = getItem(i);
        // An exception, such as from a null row, is logged and handling falls through to the
        // checks below.
        try {
            String str = pendingDownloadRow.hardwareId;
            if (str.startsWith("Step")) {
                // Header rows always get a fresh view rather than the convert view.
                View stepView = ((LayoutInflater) this.screen.getSystemService("layout_inflater")).inflate(R.layout.center_index, viewGroup, false);
                ((TextView) stepView.findViewById(R.id.series_title)).setText(str);
                return stepView;
            }
        } catch (Exception e) {
            LogUtil.error("PendingDownloadAdapter", "---------exception" + e.toString());
        }
        // A null row or one with an empty hardware id returns the convert view unchanged, which
        // may be null.
        if (pendingDownloadRow == null || pendingDownloadRow.hardwareId.equalsIgnoreCase("")) {
            return view;
        }
        return pendingDownloadRow.createView(viewGroup, this.screen, this.selectionHandler, this.displayHelper, this.mediaRepository);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int i) {
        return ((PendingDownloadRow) getItem(i)).selected;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
