/*
 * Runnable that logs a new display aspect ratio under the playback screen's tag and then applies
 * it through VideoUtility, using the screen and ratio captured at construction.
 */
package unnamed;

import android.util.Log;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

public final class AspectRatioUpdateTask implements Runnable {

  private StreamingPlaybackScreen screen;
  private float aspectRatio;

  public AspectRatioUpdateTask(StreamingPlaybackScreen screen, float aspectRatio) {
    this.screen = screen;
    this.aspectRatio = aspectRatio;
  }

  public final void run() {
    String prefix = StreamingPlaybackScreen.getTag(screen);
    Log.w(prefix, "onAspectRatioUpdate:  new value " + aspectRatio);
    VideoUtility.setDisplayAspectRatio(aspectRatio);
  }

}
