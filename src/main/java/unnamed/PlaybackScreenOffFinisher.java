/*
 * Runnable that closes playback and finishes the playback screen. Any exception is logged under
 * the screen's tag and not rethrown.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlaybackScreenOffFinisher implements Runnable {
	
    private NexPlaybackScreen screen;
    
    public PlaybackScreenOffFinisher(NexPlaybackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        try {
            // If closePlayback throws, finish is skipped and the screen stays open.
            screen.closePlayback();
            screen.finish();
        } catch (Exception e) {
            String msg = "Caught exception finishing NexPlaybackScreen on ACTION_SCREEN_OFF";
            String str = "NexPlaybackScreen";
            LogUtil.logException(str, msg, e);
        }
    }
}
