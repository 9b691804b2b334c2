/*
 * When run, logs the aspect ratio captured at construction and passes it unchanged to
 * VideoUtility.setDisplayAspectRatio.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

public final class AspectRatioRunnable2 implements Runnable {
    private StreamingPlaybackScreenDeprecated screen;
    /**
     * Fixed at construction, so every run applies this same value.
     */
    private float ratio;

    public AspectRatioRunnable2(StreamingPlaybackScreenDeprecated aspectRatio, float ratio2) {
        this.screen = aspectRatio;
        this.ratio = ratio2;
    }

    @Override
    public final void run() {
        LogUtil.warn("StreamingPlaybackScreen", "onAspectRatioUpdate:  new value " + this.ratio);
        VideoUtility.setDisplayAspectRatio(this.ratio);
    }
}
