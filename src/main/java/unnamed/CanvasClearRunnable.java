/*
 * A Runnable that, when run, asks the given playback screen's video surface to clear its canvas;
 * the screen is fixed at construction.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Clears the video canvas of the playback screen.
 */
public final class CanvasClearRunnable
  implements Runnable
{
  private LanlaZaPlaybackScreen screen;
  public CanvasClearRunnable(LanlaZaPlaybackScreen lanlaZaPlaybackScreen)
  {
    screen = lanlaZaPlaybackScreen;
  }

  @Override
public final void run()
  {
    LanlaZaPlaybackScreen.getVideoSurface(screen).clearCanvas();
  }
}
