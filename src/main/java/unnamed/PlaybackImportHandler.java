/*
 * Import callback for a playback screen that supplies no titles and ignores media updates.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.playback.PlaybackScreen;

public final class PlaybackImportHandler implements ImportNotificationHandler.ImportCallback {
  private PlaybackScreen screen;
  
  public PlaybackImportHandler(PlaybackScreen playbackScreen) { this.screen = playbackScreen; }
  
  @Override
  public final String getMediaTitle(Media media) { return null; }
  
  @Override
  public final boolean isActive(ImportNotificationHandler importNotificationHandler) {
    boolean handled = false;
    if (importNotificationHandler.status == ImportNotificationHandler.ImportStatus.TRANSFERRED) {
      this.screen.terminatePlayback();
      handled = true;
    } 
    return handled;
  }
  
  @Override
  public final void onMediaUpdated(ImportNotificationHandler importNotificationHandler, Media media) {}
}
