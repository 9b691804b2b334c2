/*
 * Runnable that completes a stop on the playback screen. It posts a render update and logs, then
 * closes the player only when the player reports state 2, and finally saves the resume point.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlayerStopTask implements Runnable
{
    private NexPlaybackScreen screen;

    public PlayerStopTask(NexPlaybackScreen screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        try {

            NexPlaybackScreen.postRenderUpdate(this.screen);

            NexPlaybackScreen.getLogger8(this.screen).error("[NexPlaybackScreen] on stop command:  closing player");

            // In any state other than 2, close is skipped and a warning records the current state.
            if (2 == this.screen.videoPlayer.getState())
            {
                this.screen.videoPlayer.close();
            }
            else
            {
                String str = "onAsyncCmdComplete:  on NEXPLAYER_ASYNC_CMD_STOP, NexPlayer.getState() is no longer NEXPLAYER_STATE_STOP [2], current state is " + this.screen.videoPlayer.getState();
                LogUtil.warn("NexPlaybackScreen", str);
            }

            // The resume point is saved whether or not close ran, and any throwable is logged and
            // swallowed.
            this.screen.saveResumePoint();

        } catch (Throwable e) {
            LogUtil.logThrowable("NexPlaybackScreen", "caught exception stopping player", e);
        }
    }
}
