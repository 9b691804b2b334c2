/*
 * Row shown in an empty list: a message and a progress indicator inflated from the empty-item
 * layout, transparent and not focusable. Both constructors do the same setup. setText can also set
 * a text size, and setProgressBarVisible switches the indicator between VISIBLE and GONE.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;

public class EmptyListItem extends LinearLayout {

	private ProgressBar progressBar;
	/**
	 * Public, so callers can reach the message view directly.
	 */
	public TextView messageText;
	
	public EmptyListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.media_list_item_empty, this, true);
		
		setFocusable(false);
		setBackgroundResource(android.R.color.transparent);
		
		messageText = (TextView) findViewById(R.id.empty_list_txt);
		progressBar = (ProgressBar) findViewById(R.id.empty_list_progress);
	}
	
	public EmptyListItem(Context context) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.media_list_item_empty, this, true);
		
		setFocusable(false);
		setBackgroundResource(android.R.color.transparent);
		
		messageText = (TextView) findViewById(R.id.empty_list_txt);
		progressBar = (ProgressBar) findViewById(R.id.empty_list_progress);
	}
	
	public void setText(String text) {
		messageText.setText(text);
	}
	
	public void setText(String text, int size) {
		messageText.setText(text);
		// TextView.setTextSize(float) takes the size in scaled pixels (sp).
		messageText.setTextSize(size);
	}
	
	public void setProgressBarVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the indicator's space from the layout, unlike INVISIBLE.
			progressBar.setVisibility(View.GONE);
		}
	}
	
}
