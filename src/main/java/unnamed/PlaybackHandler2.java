/*
 * Handler that maps each message's what to a PlaybackScreen.PlaybackMode by ordinal. DIRECT_MODE
 * shows the controls and exits the screen, STREAM_MODE restarts playback, and other modes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syvovex.qew.ui.playback.PlaybackScreen;

import static com.syvovex.qew.ui.playback.PlaybackScreen.PlaybackMode.DIRECT_MODE;
import static com.syvovex.qew.ui.playback.PlaybackScreen.PlaybackMode.STREAM_MODE;

public final class PlaybackHandler2 extends Handler {

  private PlaybackScreen screen;

  public PlaybackHandler2(PlaybackScreen screen) {
    this.screen = screen;
  }

  public final void handleMessage(Message msg) {
    // what must be a valid ordinal, or values()[msg.what] throws ArrayIndexOutOfBoundsException.
    switch (PlaybackScreen.PlaybackMode.values()[msg.what]) {
      case DIRECT_MODE:

        this.screen.setControlsVisible(true);
        PlaybackScreen.exitFromScreen(this.screen);

        break;
      case STREAM_MODE:
        PlaybackScreen.restartPlayback(this.screen);

        break;
      default:
        break;
    }

  }

}
