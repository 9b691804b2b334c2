package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class FinishScreenCallback implements Action {

  public FinishScreenCallback(LanlaZaPlaybackScreen screen) {
          this.screen = screen;
      }

  /**
   * Each time the action fires, it finishes the playback screen.
   */
  @Override
  public final void perform() {
      this.screen.finish();
  }

  private LanlaZaPlaybackScreen screen;

}
