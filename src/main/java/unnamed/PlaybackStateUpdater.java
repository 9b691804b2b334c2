/*
 * Runnable whose only work is asking the playback screen to show its exit dialog. It keeps no
 * other state.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlaybackStateUpdater implements Runnable {
	
    private NexPlaybackScreen screen;
    
    public PlaybackStateUpdater(NexPlaybackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        screen.showExitDialog();
    }
}
