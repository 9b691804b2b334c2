package unnamed;

import com.syvovex.qew.engine.content.Content;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Read and control surface for one media item: metadata, playback and download state, and device
 * and account details.
 */
public interface MediaItemInfo3 {
  boolean isCcEnabled();
  
  StationDevice getStationDevice();
  
  String getTitle();
  
  ArrayList getChapters();
  
  boolean isPlaying();
  
  void setAutoplay(boolean autoplay);
  
  void setMutedState(boolean muted);
  
  boolean isFullscreen();
  
  boolean isBuffering();
  
  long getDuration();
  
  String getDescription();
  
  String getPath();
  
  /**
   * seekTo takes an int position, while setPosition and getPosition use long.
   */
  void seekTo(int position);
  
  void setPosition(long position);
  
  void setStatus(MediaStatus status);
  
  String getSubtitle();
  
  String getAudioLanguage();
  
  void setProgress(long progress);
  
  Content getContent();
  
  String getSource();
  
  String getAccountName();
  
  boolean isDownloadComplete();
  
  boolean isFavorite();
  
  boolean isLive();
  
  boolean isDrmActive();
  
  long getPosition();
  
  String getLabel();
  
  String getPlaylistName();
  
  int getVolume();
  
  String getThumbnail();
  
  long getTimestamp();
  
  String getAudioCodec();
  
  String getVideoCodec();
  
  String getLicense();
  
  String getCategory();
  
  String getGenre();
  
  String getServerUrl();
  
  int getState();
  
  String getKey();
  
  void dismiss();
  
  String getAppVersion();
  
  /**
   * Annotated as never null, so implementations must always return a status.
   */
  @NotNull
  MediaStatus getMediaStatus();
  
  ServiceState getServiceState();
  
  long getSize();
  
  DeviceInfo getDevice();
  
  boolean isReady();
  
  long getStartTime();
  
  String getTrackName();
  
  String getTrackLanguage();
  
  String getSerial();
  
  String getStatsToken();
  
  String getNetworkName();
  
  boolean isRegistered();
  
  boolean isActive();
}
