/*
 * Inflates the same empty-item layout as EmptyListItem, transparent and not focusable, but keeps
 * no reference to the message view, so its text stays as inflated; only the progress indicator can
 * be shown or hidden.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syvovex.qew.R;

public class EmptyListItemNoText extends LinearLayout {

	private ProgressBar progressBar;
	
	public EmptyListItemNoText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.media_list_item_empty, this, true);
		
		// Keyboard and directional focus skip this row.
		setFocusable(false);
		setBackgroundResource(android.R.color.transparent);
		
		progressBar = (ProgressBar) findViewById(R.id.empty_list_progress);
	}
	
	public EmptyListItemNoText(Context context) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.media_list_item_empty, this, true);
		
		setFocusable(false);
		setBackgroundResource(android.R.color.transparent);
		
		progressBar = (ProgressBar) findViewById(R.id.empty_list_progress);
	}
	
	public void setProgressBarVisible(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the indicator's space in the layout.
			progressBar.setVisibility(View.GONE);
		}
	}
	
}
