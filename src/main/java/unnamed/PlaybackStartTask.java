/*
 * Named background task that starts playback of one URL using the screen's player, file size and
 * progressive-download flag, then signals the handler.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class PlaybackStartTask extends NamedThread {
  private NexPlaybackScreen screen;
  
  private PlaybackHandler handler;
  
  private String mediaUrl;
  
  public PlaybackStartTask(NexPlaybackScreen nexPlaybackScreen, String name, String url, PlaybackHandler playbackHandler) {
    super(name);
    this.screen = nexPlaybackScreen;
    this.mediaUrl = url;
    this.handler = playbackHandler;
  }
  
  @Override
  public final void runTask() {
    PlayerControl playbackManager = NexPlaybackScreen.getPlaybackManager(this.screen);
    playbackManager.playFrom(this.mediaUrl, NexPlaybackScreen.getFileSize(this.screen), null, NexPlaybackScreen.isProgressiveDownload(this.screen));
    // Message 0 is sent only after playFrom returns; if playFrom throws, no message is sent.
    this.handler.sendEmptyMessage(0);
  }
}
