/*
 * Handles a completed stop command for the playback screen. It refreshes the video surface, logs,
 * and closes the player only if its state still reads stopped; otherwise it only warns with the
 * state it saw. Any Throwable is logged rather than thrown.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Task for stopping playback.
 *
 **/
public final class StopPlaybackTask implements Runnable {

    /** Parent instance */
    private LanlaZaPlaybackScreen parent;
    
    public StopPlaybackTask(final LanlaZaPlaybackScreen theParent) {
        this.parent = theParent;
    }
    
    @Override
    public final void run() {
        try {
            LanlaZaPlaybackScreen.refreshVideoSurface(this.parent);
            LanlaZaPlaybackScreen.getHeadsetLogger(this.parent).debug("[LanlaZaPlaybackScreen] on stop command:  closing player");
            // Close the player only while it is in the stopped state (2)
            if (2 == this.parent.player.getState()) {
                this.parent.player.close();
            } else {
                // Just note the variance of actual state
                final int playerstate = this.parent.player.getState();
                // The state is read a second time here, so the logged value can differ from the
                // one the check saw.
                LogUtil.warn("LanlaZaPlaybackScreen",
                        "onAsyncCmdComplete:  on NEXPLAYER_ASYNC_CMD_STOP, NexPlayer.getState() is no longer NEXPLAYER_STATE_STOP [2], current state is "
                        + playerstate);
            }
        } catch (Throwable thr) {
            // Catching Throwable keeps errors from the refresh or the close from escaping run.
            LanlaZaPlaybackScreen.getConfigLogger(this.parent).logThrowable("LanlaZaPlaybackScreencaught exception stopping player", thr);
        }
    }
}
