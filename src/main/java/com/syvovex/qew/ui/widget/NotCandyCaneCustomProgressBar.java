/*
 * Plain progress bar with a step label, inflated from the same progress layout as
 * CustomProgressBar but with a stock horizontal drawable and no timer. It starts on the "Step 2 of
 * 2" label; setImport and setDownload change only the text, never the bar value.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;

public class NotCandyCaneCustomProgressBar extends RelativeLayout {

	private ProgressBar progressBar;
	private TextView statusText;

	public NotCandyCaneCustomProgressBar(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public NotCandyCaneCustomProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public NotCandyCaneCustomProgressBar(final Context context) {
		super(context);
		initViews();
	}

	public void setImport() {
		statusText.setText("Step 1 of 2");
	}

	public void setDownload() {
		statusText.setText("Step 2 of 2");
	}

	private void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.progress, this, true);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		statusText = (TextView) findViewById(R.id.statustext);

    	setDownload();  // 'step 2 of 2' text

    	progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.statusbar_progress_horizontal_advanced));
	}

	public void setProgress(long progress) {
		 // ProgressBar clamps the value to its 0 to max range; values past the int range wrap in
		 // the cast first.
		 progressBar.setProgress( (int) progress);
	}
}
