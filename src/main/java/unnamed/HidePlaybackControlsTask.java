package unnamed;

import android.view.View;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task for hiding the playback controls in the UI.
 *
 **/
public final class HidePlaybackControlsTask implements Runnable {

    /** Parent instance */
    private LanlaZaPlaybackScreen parent;

    /**
     * @param theParent the nex streaming playback screen for ui updates
     */
    public HidePlaybackControlsTask(final LanlaZaPlaybackScreen theParent) {
        this.parent = theParent;
    }

    @Override
    public final void run() {
    	// This acts only while the loading image exists and is visible; otherwise the controls are
    	// left as they are.
    	if ((LanlaZaPlaybackScreen.getLoadingImageView(this.parent) != null)
    			&& (LanlaZaPlaybackScreen.getLoadingImageView(this.parent).getVisibility() == View.VISIBLE)) {
    		LanlaZaPlaybackScreen.hideLoadingViewsOf(this.parent);
    		// The visibility flag is cleared along with the views so the screen's state matches
    		// what is shown.
    		LanlaZaPlaybackScreen.setLoadingVisible(this.parent, false);
    		this.parent.mediaController.scheduleHide();
    	}
    }
}
