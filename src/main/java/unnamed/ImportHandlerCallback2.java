/*
 * Links import notifications to the content list screen. It supplies media titles from the
 * screen's adapter, and it reloads the shared media list each time an import reports completion.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.ContentListScreen;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

/**
 * Callback for the import handler to update the UI
 */
public final class ImportHandlerCallback2 implements ImportNotificationHandler.ImportCallback {
    private ContentListScreen screen;

    public ImportHandlerCallback2(ContentListScreen contentListScreen) {
        this.screen = contentListScreen;
    }

    @Override
    public final String getMediaTitle(Media media) {
        // Returns null when the screen has no adapter yet, so callers get no title in that case.
        if (ContentListScreen.getAdapter(screen) != null)
            return ContentListScreen.getAdapter(screen).getScreenHolder()
                    .getTitle(media);
        else
            return null;
    }

    @Override
    public final void onMediaUpdated(ImportNotificationHandler source,
                               Media media) {
        // Only COMPLETE triggers a reload; every other status falls through and is ignored.
        switch (source.status) {
            case ImportNotificationHandler.ImportStatus.COMPLETE:
                // one file imported, refresh the media list
                MediaListManager.getInstance().reload();
                break;
        }
    }

    @Override
    public final boolean isActive(ImportNotificationHandler source) {
        // Reports active for every source regardless of its state.
        return true;
    }

}
