/*
 * Shows or hides the playback status text and sets the screen's buffering and trickplay-loading
 * state to match a single flag.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class PlaybackControlsTask implements Runnable {
  private LanlaZaPlaybackScreen screen;
  private boolean visible;

  public PlaybackControlsTask(LanlaZaPlaybackScreen _this,
      boolean _visible) {
    super();
    screen = _this;
    visible = _visible;
  }

  @Override
  public final void run() {
    LanlaZaPlaybackScreen.getStatusText(screen)
        .setVisibility(visible ? 0 : 8);
    LanlaZaPlaybackScreen.setBuffering(screen, visible);
    if (visible) {
      screen.enableLoadingOnTrickplay();
    } else {
      screen.disableLoadingOnTrickplay();
    }
  }
}
