package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.syvovex.qew.engine.media.Media;

import javax.inject.Inject;

import unnamed.Logger;
import unnamed.VideoUtility;

/**
 * Class to resize a video view to the size computed for its media.
 */
public class OptimizingVideoView extends VideoView {
	private Media media;
	/**
	 * Field-injected; onMeasure logs through it on every pass, so it must be set before the first
	 * measure.
	 */
	@Inject
	private Logger logger;
	private String sourceUrl = null;

	public OptimizingVideoView(Context context) {
		super(context);
	}

	public OptimizingVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptimizingVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMedia(Media media) {
		this.media = media;
	}
	@Override
	public boolean canPause(){
		return true;
	}
    /**
     * Seeking in either direction is reported as unavailable, while pause is always allowed.
     */
    @Override
    public boolean canSeekBackward(){
        return false;
    }

    @Override
    public boolean canSeekForward(){
        return false;
    }

	/**
	 * Measures the view to the rectangle VideoUtility computes for the current media from the
	 * incoming measure specs.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Without a window token the view is not attached, so the default measurement is used and
		// nothing is logged beyond this notice.
		if (null == getWindowToken()) {
			logger.info("[OptimizingVideoView] onMeasure:  playback is complete, or not yet ready");
			super.onMeasure(widthSpec, heightSpec);
			return;
		}

		Rect sizeRect = VideoUtility.computeDisplayRect(media, widthSpec,
				heightSpec);
		logger.info("[OptimizingVideoView] Setting video size: Width = "
				+ sizeRect.width() + " Height = " + sizeRect.height());

		setMeasuredDimension(sizeRect.width(), sizeRect.height());
	}

}
