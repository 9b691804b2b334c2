/*
 * Import-notification callback for the playback screen that reacts only to the TRANSFERRED status,
 * which stops playback. Title lookup returns null and media updates are ignored.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class PlaybackNotificationHandler implements ImportNotificationHandler.ImportCallback {
  private LanlaZaPlaybackScreen screen;

  public PlaybackNotificationHandler(LanlaZaPlaybackScreen _this) {
    super();
    screen = _this;
  }

  @Override
  public final String getMediaTitle(Media media) {
    return null;
  }

  @Override
  public final boolean isActive(ImportNotificationHandler handler) {
    // On TRANSFERRED it logs, resets the playback controller, then closes playback and returns
    // true. Every other status returns false with no side effects.
    if (handler.status == ImportNotificationHandler.ImportStatus.TRANSFERRED) {
      LanlaZaPlaybackScreen _this = screen;
      String _TAG = "LanlaZaPlaybackScreen";
      String _msg = "terminatePlayback()";
      LogUtil.verbose(_TAG, _msg);
      _this.playbackController.reset();
      _this.closePlayback();
      return true;
    }
    return false;
  }

  @Override
  public final void onMediaUpdated(ImportNotificationHandler handler,
      Media media) {
  }
}
