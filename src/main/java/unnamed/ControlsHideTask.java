package unnamed;

import android.view.View;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Hide the controls on the screen.
 * 
 */
public final class ControlsHideTask implements Runnable {

    /**
     * The playback screen we are controlling.
     */
    private NexPlaybackScreen screen;

    /**
     * Constructor
     * 
     * @param screen The playback screen we are controlling.
     */
    public ControlsHideTask(NexPlaybackScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // Nothing happens unless the top loading image exists and is visible. Then the loading
        // views, the loading flag and the playback controls are hidden together.
        if (NexPlaybackScreen.getLoadingImageTop(screen) != null
                && NexPlaybackScreen.getLoadingImageTop(screen).getVisibility() == View.VISIBLE) {
            NexPlaybackScreen.hideLoadingViews(screen);
            NexPlaybackScreen.setLoadingShown(screen, false);
            screen.mediaController.scheduleHide();
        }
    }
}
