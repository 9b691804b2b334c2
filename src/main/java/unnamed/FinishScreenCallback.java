/*
 * Completion callback that closes the playback screen by calling finish on it.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class FinishScreenCallback implements Callback {

  public FinishScreenCallback(LanlaZaPlaybackScreen screen) {
          this.screen = screen;
      }

  @Override
  public final void onComplete() {
      this.screen.finish();
  }

  private LanlaZaPlaybackScreen screen;

}
