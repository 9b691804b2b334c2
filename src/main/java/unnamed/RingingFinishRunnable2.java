/*
 * When the phone rings, closes playback, finishes the playback screen and logs the event.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class RingingFinishRunnable2 implements Runnable {
  private NexPlaybackScreen.PlaybackEventReceiver state;
  
  public RingingFinishRunnable2(NexPlaybackScreen.PlaybackEventReceiver playbackEventReceiver) { this.state = playbackEventReceiver; }
  
  @Override
  public final void run() {
    // Any Exception from these steps is logged, not rethrown; if closePlayback throws, the finish
    // and the error log are skipped.
    try {
      this.state.screen.closePlayback();
      this.state.screen.finish();
      Logger logger = NexPlaybackScreen.getLogger9(this.state.screen);
      logger.error("[NexPlaybackScreen] Phone is ringing:  finish() called.");
    } catch (Exception e) {
      LogUtil.logException("NexPlaybackScreen", "Caught exception finishing NexPlaybackScreen on EXTRA_STATE_RINGING", e);
    } 
  }
}
