/*
 * Video renderer listener that forwards render events to NexPlaybackScreen's static helpers. The
 * first render and each video size change recompute the player frame. A size change first stores
 * the new width and height. A displayed-rect change is only logged, and onSizeChanged does
 * nothing.
 */
package unnamed;

import android.graphics.Point;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;
import com.lanlaza.nexplayerengine.NexVideoRenderer;

public final class PlaybackRenderListener implements NexVideoRenderer.IListener {
    private final NexPlaybackScreen screen;

    public PlaybackRenderListener(final NexPlaybackScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDisplayedRectChanged() {
        NexPlaybackScreen.getLogger2(screen).error("[NexPlaybackScreen] onDisplayedRectChanged");
    }

    @Override
    public final void onFirstVideoRenderCreate() {
        NexPlaybackScreen.getLogger4(screen).error("[NexPlaybackScreen] onFirstVideoRenderCreate");
        NexPlaybackScreen.updatePlayerFrame(screen);
        NexPlaybackScreen.getLogger5(screen).error("[NexPlaybackScreen] done onFirstVideoRenderCreate");
    }

    @Override
    public final void onSizeChanged() {
    }

    @Override
    public final void onVideoSizeChanged() {
        // getVideoSize fills this Point, and width and height are stored before updatePlayerFrame
        // so the frame uses the new size.
        Point size = new Point();
        NexPlaybackScreen.getVideoRenderer(screen).getVideoSize(size);
        NexPlaybackScreen.setVideoWidth(screen, size.x);
        NexPlaybackScreen.setVideoHeight(screen, size.y);
        NexPlaybackScreen.getLogger(screen).error("[NexPlaybackScreen] onVideoSizeChanged:  " + size.x + ", " + size.y);
        NexPlaybackScreen.updatePlayerFrame(screen);
    }

}
