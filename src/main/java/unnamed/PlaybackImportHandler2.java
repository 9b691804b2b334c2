package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * This will close the playback screen when the media is imported.
 */
public final class PlaybackImportHandler2 implements ImportNotificationHandler.ImportCallback {
    /**
     * Playback screen that needs closed.
     */
    private NexPlaybackScreen screen;

    /**
     * Constructor
     *
     * @param screen Playback screen that needs closed.
     */
    public PlaybackImportHandler2(NexPlaybackScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public String getMediaTitle(final Media media) {
        // No title is supplied for any media.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isActive(ImportNotificationHandler importNotificationHandler) {
        // Playback is closed only once the import reports TRANSFERRED, and only then does this
        // return true. Every other status leaves the screen open and returns false.
        if (importNotificationHandler.status == ImportNotificationHandler.ImportStatus.TRANSFERRED) {
            screen.closePlayback();
            return true;
        }

        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void onMediaUpdated(ImportNotificationHandler importNotificationHandler, Media media) {
        // blank
    }
}
