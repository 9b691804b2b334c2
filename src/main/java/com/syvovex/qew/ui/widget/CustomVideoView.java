/*
 * A VideoView whose seekTo override passes straight to VideoView, and which holds a ListCallback
 * set through setCustomVideoViewListener.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import unnamed.ListCallback;

public class CustomVideoView extends VideoView {

	private ListCallback listener;

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void seekTo(int msec) {
		super.seekTo(msec);
	}

	/**
	 * Replaces any listener stored before.
	 */
	public void setCustomVideoViewListener(ListCallback listener) {
		this.listener = listener;
	}

}
