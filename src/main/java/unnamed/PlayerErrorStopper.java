/*
 * Runnable that logs an unsupported-media player error, then closes the video player, closes
 * playback and finishes the screen.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlayerErrorStopper implements Runnable {
	
    private NexPlaybackScreen screen;
    
    public PlayerErrorStopper(NexPlaybackScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        // A Throwable at any step is logged and the remaining steps are skipped. For example, a
        // failing close leaves the screen unfinished.
        try {
            String str = "[NexPlaybackScreen]";
            Logger logger = NexPlaybackScreen.getLogger6(screen);
            logger.error(str + " Player raised the error - " + "NexPlayer.NexErrorCode.NOT_SUPPORT_MEDIA");
            screen.videoPlayer.close();
            screen.closePlayback();
            screen.finish();
            return;
        } catch (Throwable throwable) {
            String msg = "caught exception stopping player";
            String tag = "NexPlaybackScreen";
            LogUtil.logThrowable(tag, msg, throwable);
        }
    }
}
