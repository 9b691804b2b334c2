/*
 * Candy-cane progress bar that tracks a current file number and a total; each setter rewrites the
 * label as "Downloading N of M" and sets progress to the share of files already finished.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomWideCandyCaneProgressBar extends CandyCaneProgressBar {

	private int currentFile;
	private int totalFiles;

	public CustomWideCandyCaneProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomWideCandyCaneProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalFiles(int totalFiles) {
		this.totalFiles = totalFiles;
		updateLabel();
	}

	public void setCurrentFile(int currentFile) {
		this.currentFile = currentFile;
		updateLabel();
	}

	private void updateLabel() {
		// Label is looked up on every update rather than cached.
		TextView text = (TextView) findViewById(2131559081);
		text.setText("Downloading " + currentFile + " of " + totalFiles);
		
		float progress = currentFile - 1;	//trim current file out since not yet processed
		float percentProgressPerFile = totalFiles;
		float percentComplete;
		if (totalFiles != 0) {
			// With currentFile 3 of 4, progress is 2 and 100 * 2 / 4 = 50; with a total of 0 only
			// the label changes.
			percentComplete = (float)100 * progress / percentProgressPerFile + (float)0 / percentProgressPerFile;
			setProgress((int)percentComplete);
		}
	}


}
