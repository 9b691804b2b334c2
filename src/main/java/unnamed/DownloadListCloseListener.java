/*
 * Close button for the download list: it clears the shared selections, finishes the screen and
 * applies its own enter and exit animations.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.DownloadListScreen;

public final class DownloadListCloseListener
    implements android.view.View.OnClickListener
{

    public DownloadListCloseListener(DownloadListScreen screen)
    {
        super();
        activity = screen;
    }

    @Override
    public final void onClick(View view)
    {
        // These selection sets are static fields of the screen class, so they would otherwise
        // outlive this activity instance.
        DownloadListScreen.downloadSelections.clear();
        DownloadListScreen.preparingSelections.clear();
        activity.finish();
        activity.overridePendingTransition(0x7f040009, 0x7f04000e);
    }

    private DownloadListScreen activity;
}
