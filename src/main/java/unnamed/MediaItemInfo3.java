/*
 * Declares, with no logic of its own, the calls made on one media item. Several of them overlap in
 * result type: four methods return MediaStatus and two return ServiceState.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Read and control surface for one media item: metadata, playback and download state, and device
 * and account details. Media is its implementation.
 */
public interface MediaItemInfo3 {
  StationDevice getParentDevice();
  
  String getTitle();
  
  boolean isDownloading();
  
  boolean isDownloadError();
  
  boolean isExpired();
  
  String getDuration();
  
  String getDescription();
  
  void setAverageDownloadSpeed(long downloadSpeed);
  
  long getAverageDownloadSpeed();
  
  String getStbId();
  
  String getReleaseDate();
  
  String getActive();
  
  String getExpiration3();
  
  boolean isSeries();
  
  boolean isPpv();
  
  boolean isPending();
  
  boolean isCopyAllowed();
  
  boolean isPurchased();
  
  void setWatched(boolean haveWatched);
  
  MediaStatus getState();
  
  /**
   * setState pairs with getState and setStatus with getStatus; getMediaStatus and getDownloadState
   * have no setter here.
   */
  void setState(MediaStatus state);
  
  MediaStatus getStatus();
  
  void setStatus(MediaStatus status);
  
  ServiceState getDownloadStatus();
  
  long getTranscodingProgress();
  
  void setTranscodingProgress(long progress);
  
  long getDownloadingProgress();
  
  /**
   * The int argument widens without loss to the long that getDownloadingProgress returns.
   */
  void setDownloadingProgress(int progress);
  
  String getTransDownloadErrMessage();
  
  String getChannelName();
  
  String getChannelNumber();
  
  ArrayList getContents();
  
  String getAirDate();
  
  String getAirTimeRange();
  
  long getSizeKb();
  
  /**
   * Duration is offered as int seconds and as long milliseconds, next to the String from
   * getDuration.
   */
  int getDurationSeconds();
  
  long getDurationMillis();
  
  String getIdString();
  
  String getId();
  
  String getMediaId();
  
  String getName();
  
  Device getRating();
  
  String getSeriesTitle();
  
  String getVendorId();
  
  String getRatingString();
  
  String getSortKey();
  
  String getEpisodeId();
  
  String getContentRef();
  
  int getChoiceKind();
  
  void deleteDownload();
  
  String toDebugString();
  
  boolean isDownloadAllowed();
  
  boolean isPlayAllowed();
  
  boolean isEligible();
  
  boolean isOnDemand();
  
  void refreshState();
  
  String getStarRating();
  
  Content getContent();
  
  String getCategory();
  
  String getGenre();
  
  long getTimestamp();
  
  @NotNull
  MediaStatus getMediaStatus();
  
  ServiceState getServiceState();
  
  boolean isReady();
  
  void setPosterFromDongle(boolean val);
  
  MediaStatus getDownloadState();
  
  long getDownloadPercent();
  
  String getExtraInfo();
  
  boolean hasSubtitle();
  
  String getItemId();
  
  String getSortTitle();
  
  boolean isLocal();
  
  void resetChoice();
}
