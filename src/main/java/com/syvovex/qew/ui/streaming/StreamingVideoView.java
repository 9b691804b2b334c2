package com.syvovex.qew.ui.streaming;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.ui.widget.QewMediaController;

import javax.inject.Inject;

import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.MediaItemInfo3;
import unnamed.PlayerControls;
import unnamed.QewEngineManager;
import unnamed.VideoUtility;

/**
 * VideoView used for streaming playback; it forwards the back key to the parent activity
 * and sizes itself from the media info.
 */
public class StreamingVideoView extends VideoView {

	// live handles on input and output parts of the system
    @Inject
    private Logger logger;
    private PlayerControls playbackSession; // state of the play/pause state machine
    private QewStatisticsManager statsMgr; 

    // context classes
    private MediaItemInfo3 media;
    private QewMediaController mediaController;
    private Activity parentActivity;

    // current state
    private boolean prepared = false;
    private int initialPosition = 0;

    // Standard public constructors
	public StreamingVideoView(Context context) {
		super(context);
        this.initServices();
	}

	public StreamingVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.initServices();
	}

	public StreamingVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
        this.initServices();
	}

    private void initServices() {
        this.statsMgr = QewEngineManager.getInstance().getStatsManager();
        this.playbackSession = QewEngineManager.getInstance().getPlaybackState();
        // This assignment replaces any injected logger with the one from ContentListTask.
        this.logger = ContentListTask.getInstance(Logger.class); 
    }

	/* *******************************************************************
	 * Accessor methods
	 * 
	 */
    public void setMedia(MediaItemInfo3 item) {
		this.media = item;
	}

	public void setMediaController(QewMediaController mediaController) {
        this.mediaController = mediaController;
	}
	
	public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
	}

	/**
	 * Pausing is always allowed.
	 */
	@Override
	public boolean canPause() {
		return true;
	}
	
	/**
	 * setMediaController must have been called first. The screen does this in onCreate, before
	 * onResume calls this method.
	 */
	public void setInitialPosition(int position) {
		this.initialPosition = position; // remember starting playback point
		
		// pass the initial value on to the controller
		mediaController.setInitialTimeIndex(position); 
	}
	
	/*
	 * The back key is handed to the parent activity when one is set;
	 * menu and search keys are consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
	        
        case KeyEvent.KEYCODE_BACK:
        	
        	// The back key goes to the parent's onKeyDown, where the screen shows its close
        	// confirmation. Without a parent the key falls through to VideoView.
        	if (this.parentActivity != null) {
        		this.parentActivity.onKeyDown(keyCode, event);
        		return true;
        	} else {
        		this.logger.debug("[StreamingVideoView] onKeyDown:  caller did not set parent activity; delegating to superclass");
        	}
        	
        	break;
        case KeyEvent.KEYCODE_SEARCH:
        	return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sizes the view from the media info; uses the default VideoView measurement while the view is not attached to a window.
	 */
	@Override
	protected void onMeasure(int defaultWidth, int defaultHeight) {
		
 		// A view with no window token is not attached to a window.
 		if ( null == this.getWindowToken() ) {
			this.logger.info(	"[StreamingVideoView] onMeasure:  playback is complete, or not yet ready" );
			super.onMeasure(defaultWidth, defaultHeight);
			return;
		}

		// compute a new display rect, then set the measured dimension
		Rect displayRect = VideoUtility.computeDisplayRect(media, defaultWidth, defaultHeight);
		this.logger.info(	"[StreamingVideoView] Setting video size: "
				+ "Width = " + displayRect.width() 
				+ " Height = " + displayRect.height() 
				);

		this.setMeasuredDimension(displayRect.width(), displayRect.height());

	}
	
}
