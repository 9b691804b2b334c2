package com.syvovex.qew.ui.playback;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.ui.widget.QewMediaController;

import javax.inject.Inject;

import unnamed.AspectRatioRunnable;
import com.syvovex.qew.engine.media.Media;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaStatus;
import unnamed.PlayerControl2;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.VideoUtility;

/**
 * A VideoView used for playback that reports play, pause and stop actions to the statistics manager.
 */
public class PlaybackVideoView extends VideoView implements PlayerControl2 {

  private final String TAG = "PlaybackVideoView";

  @Inject
  private Logger logger = unnamed.ContentListTask.getInstance(Logger.class);

  private int videoWidth;
  private int videoHeight;

  private Media media = null;
  private QewMediaController mediaController;
  private FrameLayout videoFrame;
  private String duration;
  public  int pendingSeek= 0;
  private boolean initialPending = true;

  private boolean pausedByUser = false;

  private int   savedPosition = 0;
  private QewStatisticsManager   statisticsManager;

  /**
   * Compute the video rectangle inside the enclosing frame and apply its size to the surface.
   */
  public static void computeAndSetPlayerFrame(PlaybackVideoView view) {
    // Does nothing until setVideoFrame has been called. The video size used below comes from
    // setMedia, so both should be set before this runs.
    if (view.videoFrame == null) {
      LogUtil.warn("PlaybackVideoView", "computeAndSetPlayerFrame:  mFrame is still NULL.  Ignoring.");
      return;
    }
    try {
      Rect videoRect = new Rect();
      Rect frameRect = new Rect();
      VideoUtility.computeDisplayFrames2(view.videoFrame.getWidth(), view.videoFrame.getHeight(),
          view.videoWidth, view.videoHeight, videoRect, frameRect);
      view.logger.info("[PlaybackVideoView] Setting video size: Width = " + videoRect.width() + " Height = "
          + videoRect.height());
      view.logger.info("[PlaybackVideoView] Setting video position: Left = " + videoRect.left + " Top = " + videoRect.top);
      // Only the size of the computed rectangle is applied to the surface; its left and top are
      // logged but not used. Exceptions are logged and never reach the caller.
      view.getHolder().setFixedSize(videoRect.width(), videoRect.height());
    } catch (Exception e) {
      LogUtil.logException("PlaybackVideoView", "computeAndSetPlayerFrame:  caught exception", e);
    }
  }

  /**
   * Constructor for use in resources.
   * 
   * @param context
   * @param attrs
   */
  public PlaybackVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The statistics manager may be null; every reporting path checks for that before use.
    statisticsManager = QewEngineManager.getInstance().getStatsManager();
  }

  public PlaybackVideoView(Context context) {
    super(context);
    statisticsManager = QewEngineManager.getInstance().getStatsManager();
  }
  
  public PlaybackVideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    statisticsManager = QewEngineManager.getInstance().getStatsManager();
  }

  /**
   * Set the controller which positions/times video playback.
   * 
   * @param mediaController a valid MediaController.
   */
  public void setMediaController(QewMediaController mediaController) {
    this.mediaController = mediaController;
  }
  
  /**
   * Save references to the ContentItem being displayed.  We use these references in the calculation
   * of video frame.
   * 
   * @param contentItem a ContentItem to be viewed.
   */
  public void setMedia (Media contentItem) {
    media = contentItem;
    initialPending = true;
    // The parser fills this two-slot array, width first. Both stay 0 if the parser leaves them
    // unset.
    int[] videoDim = { 0, 0 };
    
    VideoUtility.parseMediaResolution (media, videoDim);
    
    videoWidth = videoDim[0];
    videoHeight = videoDim[1];
  }

  /**
   * Save a reference to the FrameLayout that encloses this view.  We use
   * this reference in the calculation of video frame.
   * 
   * @param mVideoFrame the enclosing view that determines the available area for this VideoView.
   */
  public void setVideoFrame (FrameLayout mVideoFrame) {
    this.videoFrame = mVideoFrame;
  }
  
  /**
   * Get whether or not this instance can be paused.
   * 
   * @return flag that is true if pause can be called.
   */
  @Override
  public boolean canPause() {
    return true;
  }

  @Override
  /**
   * Get whether or not this instance can seek backwards.
   * 
   * @return flag that must be tru to seek backwards.
   */
  public boolean canSeekBackward() {
	  // With no window token the view is detached, which this class treats as finished playback,
	  // so no seeking is offered.
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] canSeekBackward:  playback is complete");
	      return false;
	  }
    boolean back = super.canSeekBackward ();
    LogUtil.debug (TAG, "canSeekBackward: back = " +  back);
    return back;
  }

  @Override
  /**
   * Get whether or not this instance can seek forwards.
   * 
   * @return flag that must be true to seek forward.
   */
  public boolean canSeekForward() {
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] canSeekForward:  playback is complete");
			Thread.dumpStack();
	      return false;
	  }
    boolean forward = super.canSeekForward ();
    LogUtil.debug (TAG, "canSeekForward: forward = " +  forward);
    return forward;
  }

 public void setInitialComplete() {
    initialPending = false;
  }

  public void setDuration (String duration) {
    this.duration = duration;
  }
  
  /**
   * Move the playback position to the specified location.
   * @param msec the location to which the playback will seek.
   */
  public void setPosition (int msec) {
	  // A detached view ignores seeks. Otherwise setMedia and setDuration must have run first. The
	  // duration is whole seconds as a decimal string, and parseInt throws on null or on any other
	  // text.
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] setPosition:  playback is complete");
	      return;
	  }
    
	  int  calcMsec = msec;
	  // While the item is still downloading, computeSeekTime pulls the target back into the
	  // downloaded part.
	  if (media.getStatus() == MediaStatus.DOWNLOADING) {
		  calcMsec = computeSeekTime (msec);
	  }
	  
	  Integer secDuration =  Integer.parseInt(duration);
	  // Both branches move a target past the end back 300,000 ms from the end, but not before 0.
	  // For example, duration "3600" and a target of 4,000,000 give 3,300,000.
	  if (secDuration * 1000 < calcMsec)
	  {
	      int maxAheadTime = 10 * 30;
	      int localCalcMsec = secDuration * 1000 ;
	      if(maxAheadTime < localCalcMsec)
	      {
	          calcMsec = localCalcMsec - 5 * 60 *1000;
	      }
	      else
	          calcMsec = localCalcMsec - maxAheadTime *1000;
	      if (calcMsec < 0) {
	          calcMsec = 0;
	      }
	  }
	  super.seekTo (calcMsec);
  }

  @Override
  public void seekTo (int msec) {
    super.seekTo (msec);
  }

  public void setInitialPosition (int msec) {
    savedPosition = msec;
    // mediaController must be set before this is called.
    mediaController.setInitialTimeIndex (msec);
  }

  @Override
  public void start() {
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] start:  playback is complete");
	      super.start ();
	      return;
	  }
    // This must be reported before super.start, because reportPlayStart only acts while isPlaying
    // is still false.
    reportPlayStart();

    logger.info("[PlaybackVideoView] start:  playback is complete");
    super.start();
  }
  
  protected final void reportPlayStart()
  {
    // Resuming clears the user-pause flag. The action is ePLAYBACK only for fully downloaded
    // media; any other status reports ePBDOWNLOAD. media must be set whenever a statistics manager
    // exists.
    if(!isPlaying() && pausedByUser)
    {
      pausedByUser=false;
    }
    
    if(statisticsManager != null && !isPlaying())
    {
      QewStatisticsManager.ContentAction action = QewStatisticsManager.ContentAction.ePLAYBACK;
      if (!MediaStatus.DOWNLOADED.equals(media.getStatus())) {
        action = QewStatisticsManager.ContentAction.ePBDOWNLOAD;
      }
      statisticsManager.setContentAction(media.getContentId(), action);
    }
  }

  @Override
  public void pause() {
	  
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] pause:  playback is complete");
	      super.pause ();
	      return;
	  }
	  try {
	      if (isPlaying()) {
	        pausedByUser = true;
	        // Only a positive position replaces savedPosition, so a 0 from an idle player keeps
	        // the last known one.
	        int msec = getCurrentPosition();
	        if (msec > 0) {
	          savedPosition = msec;
	        }
	    }
	  } catch (Exception e) {
	      LogUtil.logException (TAG, "pause:  caught exception", e);
	  }
      
	  // This must run before super.pause, which would make isPlaying false and skip the report.
	  if(statisticsManager != null && isPlaying()){
	    QewStatisticsManager.ContentAction action = QewStatisticsManager.ContentAction.ePAUSE;
	    if (!MediaStatus.DOWNLOADED.equals(media.getStatus())) {
      action = QewStatisticsManager.ContentAction.ePAUSE_PBDL;
	    }
		  statisticsManager.setContentAction(media.getContentId(), action);
	  }
      super.pause ();
  }

  @Override
  /**
   * Stop playblack of the video.
   */
  public void stopPlayback() {
	try {
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] stopPlayback:  playback is complete");
	      super.stopPlayback ();
	      return;
	  }
      
      // The position is saved before the player is stopped and released.
      int msec = getCurrentPosition();
      if (msec > 0) {
        savedPosition = msec;
      }
      
      if(statisticsManager != null && null != media)
      {
        QewStatisticsManager.ContentAction action = QewStatisticsManager.ContentAction.eSTOP;
        if (!MediaStatus.DOWNLOADED.equals(media.getStatus())) {
          action = QewStatisticsManager.ContentAction.eSTOP_PBDL;
        }
        statisticsManager.setContentAction(media.getContentId(), action);
      }
      // If anything above throws, the exception is logged and super.stopPlayback is skipped.
      super.stopPlayback ();
	} catch (Exception e) {
	  LogUtil.logException (TAG, "stopplayback:  caught exception", e);
	}

    logger.info("[PlaybackVideoView] stopPlayback:  completed");
  }

  /**
   * These PlayerControl2 methods do nothing here; playback is driven through start, pause and
   * stopPlayback.
   */
  @Override
  public final void play() {
    //DO NOTHING
  }

  @Override
  public final void pause2() {
    //DO NOTHING
  }

  @Override
  public final void stop() {
    //DO NOTHING
  }

  public final int computeSeekTime(int msec) {
    // VideoView reports -1 until the player is prepared; in that case the media's own seconds are
    // used. A zero duration makes the division below throw ArithmeticException.
    int totalDuration = super.getDuration();
    if (totalDuration < 0) {
      totalDuration = media.getDurationSeconds() * 1000;
    }
    long newPercentage =(long) ((int)msec * 100 / totalDuration);
    long downPercentage = media.getDownloadPercent();
    LogUtil.verbose(TAG, "video duration " + totalDuration + "secs");
    LogUtil.verbose(TAG, "moving to the percentage " + newPercentage + "%");
    LogUtil.verbose(TAG, "downloaded Percetage " + downPercentage + "%");
    // For example, with 3,600,000 ms in total, a target of 1,800,000 is 50%. With 40% downloaded,
    // the target becomes 35%, which is 1,260,000 ms. Below 5% downloaded the result is negative
    // and is floored to 0.
    if( (newPercentage >downPercentage)||(newPercentage <0))
    {
	    	long localpercent = downPercentage - 5;
	        msec = (int) (localpercent * totalDuration)/100;
	        if (msec < 0) {
	            msec = 0;
	        }
    }
    QewSettings.getCacheDurationMs();
    // six hours
    final int maxPlayBackAheadTime = 6 * 60 * 60 * 1000;
    // Any target of six hours or more is capped at 19,800,000 ms (330 minutes).
    if(msec >= maxPlayBackAheadTime){
    	QewSettings.getCacheDurationMs();
    	final int playTimeAhead = 330 * 60;
        msec = playTimeAhead * 1000;
    }

    return msec;
  }

  @Override
  protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
	  if (null == getWindowToken()) {
	      logger.info("[PlaybackVideoView] onMeasure:  playback is complete");
	      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	      return;
	  }
	  
    // The same size is given to the measured dimension and to the surface buffer so the two match.
    Rect videoDim = VideoUtility.computeDisplayRect (media, widthMeasureSpec, heightMeasureSpec);
    logger.info ("[PlaybackVideoView] Setting video size: Width = " + videoDim.width() + " Height = " + videoDim.height());

    setMeasuredDimension(videoDim.width(), videoDim.height());
    getHolder().setFixedSize(videoDim.width(), videoDim.height());
  }

  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    switch(keyCode) {
      // The search key is consumed so it has no effect during playback.
      case KeyEvent.KEYCODE_SEARCH:
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // mediaController must be set. Every touch-down is consumed after showing the controller;
        // other actions fall through to VideoView.
        mediaController.showAfterTouch();
        return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public final void setSpeed (float speed) {
    // The speed change runs on the UI thread after the current message, not immediately.
    post(new AspectRatioRunnable(this, speed));
  }

}
