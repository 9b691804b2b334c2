/*
 * Runnable that finishes the given playback screen when run, so the finish can be posted to a
 * handler or thread.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class FinishScreenRunnable implements Runnable {
  private NexPlaybackScreen screen;
  
  public FinishScreenRunnable(NexPlaybackScreen nexPlaybackScreen) { this.screen = nexPlaybackScreen; }
  
  @Override
  public final void run() { this.screen.finish(); }
}
