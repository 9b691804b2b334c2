/*
 * Wide variant of the custom progress bar that inflates its own layout. The getter overrides point
 * the inherited setProgress, setImport and setDownload at its own views. refreshProgress computes
 * the bar value: it looks up each pending chapter and track id from PlaybackControl in
 * MediaRepository and blends download and transcode percentages into one number. setTotalFiles and
 * setCurrentFile store counts and re-run it. totalFiles only decides whether a value is pushed.
 * The push goes through the inherited setProgress, so it can also start auto-progress.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import com.syvovex.qew.R;

import unnamed.MediaRepository;
import unnamed.CustomClipDrawable;
import unnamed.ContentListTask;
import unnamed.LogUtil;
import unnamed.MediaItemInfo3;
import unnamed.PlaybackControl;
import unnamed.MediaStatus;

/**
 * A widget designed to be used inside parent layouts
 */
public class CustomWideProgressBar extends CustomProgressBar {
	/**
	 * No field initializers here: the superclass constructor runs initViews first, and an
	 * initializer would reset these afterwards.
	 */
	private ProgressBar progressBar2;
	private TextView label;
	public int currentFile;
	public int totalFiles;
	
	public CustomWideProgressBar(Context context) {
		super(context);
	}

	public CustomWideProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomWideProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.progress_wide, this, true);

		progressBar2 = (ProgressBar) findViewById(R.id.progressbarWide);
		label = (TextView) findViewById(2131559081);

		progressBar2.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.rotating_candy_cane_bg));


		resetBarBounds();
		Drawable mainDraw = this.getResources().getDrawable(
				R.drawable.rotating_candy_cane);
		Bitmap barBitmap = createBarBitmap(mainDraw);
		BitmapDrawable bmpDrawable = new BitmapDrawable(this.getResources(),
				barBitmap);

		CustomClipDrawable clipDrawable = new CustomClipDrawable(mainDraw,
				bmpDrawable, barBounds.width(), barOffset, barWidth,
				barBounds.height());

		progressBar2.setProgressDrawable(clipDrawable);
	}

	public void setTotalFiles(int totalFiles) {
		this.totalFiles = totalFiles;
		refreshProgress();
	}

	public void setCurrentFile(int currentFile) {
		this.currentFile = currentFile;
		refreshProgress();
	}

	//combine the download and transcode progress of the pending chapters and tracks
	public final void refreshProgress() {
		PlaybackControl prefs = ContentListTask.getInstance(PlaybackControl.class);
		List<String> missingchapterids = prefs.getChapters();	
		List<String> missingtrackids = prefs.getTracks();
		Iterator<String> itor;
		String id;
		int downloadedItems = 0; //actually not implemented
		int downloadingProgress = -1;
		int transcodingProgress = -1;
		MediaItemInfo3 mediaItem;
		
		itor = missingchapterids.iterator();
		while (itor.hasNext()) {//scan chapters
			id = itor.next();
			mediaItem = ContentListTask.getInstance(MediaRepository.class).findMedia(id);
			if (mediaItem != null && ( mediaItem.getStatus() == MediaStatus.DOWNLOADING || mediaItem.getStatus() == MediaStatus.TRANSCODING)) 
			{
				if (mediaItem.getStatus() == MediaStatus.DOWNLOADING) {
					// The cast applies before / 2; downloading fills the upper half, so 40 percent
					// gives 40 / 2 + 50 = 70. A later matching chapter overwrites an earlier one.
					downloadingProgress = (int)mediaItem.getDownloadingProgress() / 2 + 50;
				}
				if (mediaItem.getStatus() == MediaStatus.TRANSCODING) {
					if (mediaItem.getTranscodingProgress() > 0) {
						// Chapter transcoding fills the lower half: 60 gives 30.
						transcodingProgress = (int) (mediaItem.getTranscodingProgress() / 2);
					}
				}
				
			}
		}

		
		itor = missingtrackids.iterator();
		while (itor.hasNext()) {//scan tracks
			id = itor.next();
			mediaItem = ContentListTask.getInstance(MediaRepository.class).findMedia(id);
			if (mediaItem != null && mediaItem.getStatus() == MediaStatus.TRANSCODING) 
			{
				if (mediaItem.getTranscodingProgress() > 0) {
					// A transcoding track counts in full and overwrites any chapter value.
					transcodingProgress = (int) (mediaItem.getTranscodingProgress());
				}
			}
		}
		if (transcodingProgress < 0) {
			transcodingProgress = 0;
		}
		if (downloadingProgress < 0) {
			downloadingProgress = 0;
		}
		// With totalFiles 0 the bar is left as it is and only the log line runs.
		if (totalFiles != 0) {
			// No pending ids sets the bar to 0, so the division below never has a zero divisor.
			if (missingchapterids.size() == 0 && missingtrackids.size() == 0) {
				setProgress(0);
			}
			else {
			// Integer division by the number of pending ids: one chapter downloading at 40 gives
			// 70 / 1 = 70; with one more idle track it gives 70 / 2 = 35.
			setProgress((downloadingProgress + transcodingProgress + 
					(downloadedItems * 100)) / (missingchapterids.size() + missingtrackids.size()));
			}
		}
		
		
		LogUtil.info(""+getClass().getSimpleName(), "transcodingProgress "+transcodingProgress+" downloadedItems "+downloadedItems+" downloadingProgress "+downloadingProgress);
	}

	/**
	 * Redirects the superclass's bar operations to the wide bar.
	 */
	@Override
	protected final ProgressBar getProgressBar() {
		return progressBar2;
	}

	@Override
	protected final TextView getStatusText() {
		return label;
	}
}
