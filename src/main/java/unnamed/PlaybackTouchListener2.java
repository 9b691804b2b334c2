/*
 * Touch handler for the playback screen that shows the media controller if it is hidden and
 * restarts its auto-hide timeout on every touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;
import com.syvovex.qew.ui.widget.QewMediaController;

public final class PlaybackTouchListener2 implements View.OnTouchListener {
    private StreamingPlaybackScreenDeprecated screen;

    public PlaybackTouchListener2(StreamingPlaybackScreenDeprecated playbackScreen) {
        this.screen = playbackScreen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Visibility is only set when it differs, but the timeout is reset either way.
        if (this.screen.mediaController.getVisibility() != View.VISIBLE) {
            this.screen.mediaController.setVisibility(View.VISIBLE);
        }
        QewMediaController.resetHideTimeout();
        // Returning true consumes the touch event, so it is not handled further.
        return true;
    }
}
