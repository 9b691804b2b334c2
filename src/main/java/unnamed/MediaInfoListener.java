/*
 * Handles the media player's info events during playback. On buffering start it marks captions
 * busy and, when closed captions are active, seeks ahead of the current position by the configured
 * delay. While the media is still downloading, that target is clamped to just below the downloaded
 * portion. On buffering end it clears the caption-busy flag. Every event is logged and reported as
 * handled.
 */
package unnamed;

import android.media.MediaPlayer;

import com.syvovex.qew.ui.playback.PlaybackScreen;
import com.syvovex.qew.ui.widget.QewMediaController;

/**
 * Handles the buffering start and end info events of the player
 */
final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    private  PlaybackPreparedListener outer;

    MediaInfoListener(PlaybackPreparedListener outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onInfo(final MediaPlayer mediaPlayer, int what,
                          int extra) {
        PlaybackScreen.getLogger(outer.screen).info(
                "[PlaybackScreen] OnInfoListener: Info(" + what
                        + "," + extra + ")");
        try {
            switch (what) {

                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    try {
                        QewEngineManager.getInstance();
                        if (QewEngineManager.isCcActive()) {
                            // The target is in milliseconds: a current position of 60000 with a
                            // delay of 2000 gives 62000.
                            int goToPos = mediaPlayer.getCurrentPosition()+
                            QewSettings.getDelayMs();

                            if(PlaybackScreen.getMedia(outer.screen).getState() == MediaStatus.DOWNLOADING) {
                                QewMediaController controller = outer.screen.mediaController;
                                // The seek bar's maximum is taken as the duration, or 0 when there
                                // is no seek bar.
                                int duration = controller.seekBar != null ?
                                        controller.seekBar.getMax():0;
                                int seekPercent = goToPos*100/duration;
                                // Progress below 100 is lowered by a 5-point margin and floored at
                                // 0, so 40 becomes 35 and 3 becomes 0; a value of 100 is kept as
                                // is.
                                int downloadedPercent =
                                (int)controller.mediaSource.getDownloadingProgress();
                                // keep a margin of 5% below the downloaded part
                                if(downloadedPercent < 100) {
                                    if (downloadedPercent < 5)
                                        downloadedPercent = 0;
                                    else {
                                        downloadedPercent -= 5;
                                    }
                                }
                                if(downloadedPercent < 0) {
                                    downloadedPercent = 0;
                                }

                                LogUtil.verbose("QewMediaController", "move to " +
                                goToPos + "secs");
                                LogUtil.verbose("QewMediaController", "video duration " +
                                        duration + "secs");
                                LogUtil.verbose("QewMediaController", "moving to the percentage " +
                                        seekPercent + "%");
                                LogUtil.verbose("QewMediaController", "downloaded Percetage " +
                                        downloadedPercent + "%");
                                // Only a target beyond the allowed downloaded percentage is pulled
                                // back. With duration 100000, a target of 62000 is 62%; against an
                                // allowed 35% it becomes 100000*35/100 = 35000.
                                if(seekPercent > downloadedPercent) {
                                    goToPos = duration*downloadedPercent/100;
                                    if(goToPos < 0) {
                                        goToPos = 0;
                                    }
                                }
                                // With the device flag on, a target at or past the cache duration
                                // is replaced by a fixed position.
                                if(FeaturesConfiguration.isDeviceFlagEnabled()&&
                                (goToPos >= QewSettings.getCacheDurationMs())) {
                                    QewSettings.getCacheDurationMs();
                                    goToPos = 19800000;
                                }
                            }
                            LogUtil
                                    .verbose("PlaybackScreen",
                                    "jump to the position " + goToPos);
                            mediaPlayer.seekTo(goToPos);
                        }
                    } catch (Throwable e) {
                        LogUtil.error("PlaybackScreen", e.getMessage());
                    }
                    PlaybackScreen.setCaptionBusy(true);
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 702:  The player just resumed playback after fetching more video
                    // frames.
                    PlaybackScreen.setCaptionBusy(false);
                    break;
            } // switch
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Returning true tells the player the info event was handled.
        return true;
    }
}
