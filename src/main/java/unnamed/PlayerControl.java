/*
 * Contract for a media player used by the playback code: start, pause, stop and seek, queries for
 * position, duration and buffered position, loading by URL or Media, and adding or removing a
 * PlayerControl2 listener.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

public abstract interface PlayerControl {
  public  void start();

  public  void stop();

  public  long getPosition();

  public  long getDuration(String path);

  public  String getCurrentUrl();

  public  void seekTo(int seekTo);

  public  void playMedia(Media media);

  public  void playFrom(String url, long progress, PlaybackVideoView videoView, boolean start);

  public  void setListener(PlayerControl2 listener);

  public  void pause();

  public  void setUrl(String url);

  public  void removeListener(PlayerControl2 listener);

  public  boolean isPlaying();

  public  void reset();

  public  long getBufferedPosition();

  public  void release();
}
