/*
 * Applies a new display aspect ratio on whatever thread runs it: logs the ratio, stores it through
 * VideoUtility, then recomputes the player frame of the given view.
 */
package unnamed;

import com.syvovex.qew.ui.playback.PlaybackVideoView;

/**
 * handle aspect ratio change during playback.
 */
public final class AspectRatioRunnable implements Runnable {

    private PlaybackVideoView view;
    private float ratio;

    public AspectRatioRunnable(PlaybackVideoView view, float ratio){
        this.view = view;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        String nexLx = "PlaybackVideoView";
        LogUtil.debug(nexLx, "onAspectRatioUpdate:  new ratio:  " + ratio);
        VideoUtility.setDisplayAspectRatio(ratio);
        PlaybackVideoView.computeAndSetPlayerFrame(view);
    }
    
}
