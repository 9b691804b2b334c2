/*
 * Runnable for a player file-operation error. It logs the error, closes the video player and
 * playback, then shows a single-button option dialog whose callback finishes the screen.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlayerFileErrorHandler implements Runnable {
	
    /**
     * Package-visible so that PlayerFinishCallback can reach the screen through this handler.
     */
    final NexPlaybackScreen screen;
    
    public PlayerFileErrorHandler(NexPlaybackScreen screen) {
        this.screen = screen;
    }
    

    @Override
    public final void run() {
        try {
            String str = "[NexPlaybackScreen]";
            Logger logger = NexPlaybackScreen.getLogger7(screen);
            logger.error(str + " File system error - " + "NexPlayer.NexErrorCode.FILE_OPERATION");
            screen.videoPlayer.close();
            screen.closePlayback();
            
            // Finishing is deferred to the dialog callback, so the screen stays up until the
            // button is pressed.
            PlayerFinishCallback listener = new PlayerFinishCallback(this);
            new CustomDialog().showOptionDialog(screen, 
            		this.screen.getString(2131100118), "",
            		screen.getString(2131100122), listener, null, "OK");
            return;
        } catch (Throwable throwable) {
            String msg = "caught exception stopping player";
            String tag = "NexPlaybackScreen";
            LogUtil.logThrowable(tag, msg, throwable);
        }
    }
}
