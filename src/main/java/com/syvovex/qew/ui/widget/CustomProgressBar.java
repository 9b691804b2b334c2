/*
 * Shows a horizontal progress bar with a step label and can move the bar forward on its own
 * between real updates. Callers report real progress through setProgress. When autoProgress is on,
 * that call replaces any daemon Timer with a new one that runs a ProgressUpdateTask. setRemaining
 * sets the task's period from a duration string such as "1 hr 30 mins". Each tick nudges the bar a
 * little past the last real value, and the task stops itself near completion. The timer, the task
 * and the current progress are shared with the timer thread and guarded by the view's own lock.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import com.syvovex.qew.R;

import unnamed.CustomClipDrawable;
import unnamed.Logger;
import unnamed.ContentListTask;

public class CustomProgressBar extends RelativeLayout {
	/**
	 * A task that progresses in increments of 1 until progress is slightly
	 * below done.
	 * 
	 * @see CustomProgressBar#setProgress, which starts the task; its period
	 *      comes from the remaining time passed to setRemaining.
	 */
	public final class ProgressUpdateTask extends java.util.TimerTask {
		/**
		 * Bar this task writes to, taken from getProgressBar so a subclass's bar is used.
		 */
		private ProgressBar progressBar;
		private CustomProgressBar owner;
		/**
		 * Ticks run so far; each tick shows currentProgress plus this count, so the bar moves one
		 * step further from the last real value per tick.
		 */
		private int tickCount;

		public ProgressUpdateTask(ProgressBar progressBar) {
			tickCount = 0;
			owner = CustomProgressBar.this;
			this.progressBar = progressBar;
		}

		@Override
		public final void run() {
			tickCount++;
			int max = 100;
			int diff = max - owner.currentProgress;
			// Stops after MAX_AUTO_PROGRESS ticks or once the gap to 100 is
			// MIN_AUTO_PROGRESS_LIMIT or less: with currentProgress 40 the bar shows 41 to 45 and
			// the sixth tick cancels; with 96 the first tick cancels.
			if (tickCount <= CustomProgressBar.MAX_AUTO_PROGRESS
					&& diff > MIN_AUTO_PROGRESS_LIMIT) {		//Autoprogress until close to completion
				// currentProgress is left unchanged, so the next real setProgress replaces the
				// guessed value.
				int newProgress = owner.currentProgress + tickCount;
				owner.logger.info("[" + "CustomProgressBar"+ "] update progress bar from timer "+ newProgress);
				owner.logger.info("[" + 
				"CustomProgressBar"+ "] timer period = "	+ owner.updatePeriod + "secs");

				progressBar.setProgress(newProgress);
			} else {
				// Takes the same lock as setProgress; the timer is torn down only if this task is
				// still the current one, so a task replaced by a newer setProgress cannot cancel
				// the newer timer.
				synchronized (owner) {
					cancel();
					if (owner.progressTask == this) {
						owner.timer.cancel();
						owner.timer.purge();
						owner.progressTask = null;
					}
				}
			}
		}		
	}
	public static final int MAX_AUTO_PROGRESS = 5;
	/**
	 * Auto-progress runs only while more than this many points remain below 100.
	 */
	public static final int MIN_AUTO_PROGRESS_LIMIT = MAX_AUTO_PROGRESS;
	protected Rect barBounds;
	protected int barOffset;
	protected int barWidth;
	protected Logger logger;
	private final String TAG = "CustomProgressBar";
	private ProgressBar progressBar;
	private TextView statusText;
	public Timer timer = null;

	private String timerName = "";
	/**
	 * Last value passed to setProgress; base for timer ticks and for the period computed in
	 * setRemaining.
	 */
	private int currentProgress = 0;
	public ProgressUpdateTask progressTask;
	/**
	 * setProgress starts a timer only when this is true.
	 */
	public boolean autoProgress = false;
	private long remainingSeconds = 0;

	/**
	 * Milliseconds between ticks, passed as both delay and period to Timer.schedule; 0 or less
	 * means no timer.
	 */
	private long updatePeriod = 10;

	public CustomProgressBar(final Context context) {
		super(context);
		// No logger is fetched while the view is shown in the layout editor.
		if (!isInEditMode()) {
			logger = ContentListTask.getInstance(Logger.class);
		}
		initViews();
	}

	public CustomProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			logger = ContentListTask.getInstance(Logger.class);
		}
		initViews();
	}

	public CustomProgressBar(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			logger = ContentListTask.getInstance(Logger.class);
		}
		initViews();
	}

	/**
	 * Cancels the current task and timer but keeps the references; a later setProgress with
	 * autoProgress true builds new ones.
	 */
	public final void stopAutoProgress() {
		autoProgress = false;
		if (progressTask != null && timer != null) {
			progressTask.cancel();
			timer.cancel();
			timer.purge();
		}
	}

	/**
	 * Goes through the getters so a subclass's own views are used; only the bar is reset,
	 * currentProgress keeps its old value.
	 */
	public void setImport() {
		getStatusText().setText("Step 1 of 2");
		getProgressBar().setMax(100);
		getProgressBar().setProgress(0);
	}

	public void setDownload() {
		getStatusText().setText("Step 2 of 2");
		getProgressBar().setMax(100);
		getProgressBar().setProgress(0);
	}

	/**
	 * Overridable and called from every constructor; the views must be found before setDownload,
	 * which writes to the status text.
	 */
	protected void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.progress, this, true);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		statusText = (TextView) findViewById(R.id.statustext);

		setDownload(); // 'step 2 of 2' text

		progressBar.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.rotating_candy_cane_bg));

		// Drawable area is 279 by 19 pixels; barWidth is the width of the slice createBarBitmap
		// cuts from it.
		barBounds = new Rect(0, 0, 279, 19); // x, y, x, y
		this.barOffset = 8;
		this.barWidth = 8;

		Drawable mainDraw = this.getResources().getDrawable(
				R.drawable.rotating_candy_cane);
		Bitmap barBitmap = createBarBitmap(mainDraw);
		BitmapDrawable bmpDrawable = new BitmapDrawable(this.getResources(),
				barBitmap);

		CustomClipDrawable clipDrawable = new CustomClipDrawable(mainDraw,
				bmpDrawable, barBounds.width(), barOffset, barWidth,
				barBounds.height());

		progressBar.setIndeterminateDrawable(clipDrawable);
		progressBar.setProgressDrawable(clipDrawable);
	}

	/**
	 * Sets the same geometry as initViews, for overrides of initViews that call createBarBitmap.
	 */
	protected final void resetBarBounds() {
		barBounds = new Rect(0, 0, 279, 19); // x, y, x, y
		this.barOffset = 8;
		this.barWidth = 8;
	}

	protected final Bitmap createBarBitmap(Drawable mainDraw) {
		Bitmap.Config config;
		// Keeps an alpha channel only when the drawable may be translucent; opaque drawables use
		// the smaller RGB_565 format.
		if (mainDraw.getOpacity() != PixelFormat.OPAQUE) {
			config = Bitmap.Config.ARGB_8888;
		} else {
			config = Bitmap.Config.RGB_565;
		}

		Bitmap barBitmap = Bitmap.createBitmap(barWidth, barBounds.height(),
				config);
		Canvas canvas = new Canvas(barBitmap);
		mainDraw.setBounds(barBounds);
		canvas.save();
		Matrix matrix = new Matrix();

		matrix.setScale(1.0f, 1.0f);

		// Shifts left by 279 - 8 = 271 pixels, so only the rightmost 8 columns of the 279-wide
		// drawable land in the 8 by 19 bitmap.
		matrix.postTranslate(barWidth - barBounds.width(), 0.0f);

		canvas.setMatrix(matrix);
		mainDraw.draw(canvas);
		canvas.restore();

		return barBitmap;
	}

	public synchronized void setProgress(long progress) {
		getProgressBar().setProgress( (int) progress);
		logger.error("[" + TAG + "] setProgress progress is "
				+ Long.toString(progress));
		currentProgress = (int) progress;
		logger
				.error("[" + TAG + "] setProgress mCurrentProgress is "
						+ Long.toString(currentProgress));

		if (!autoProgress) {
			logger.error("[" + TAG
					+ "] updateBar, mAutoProgress is false.do nothing.");
			return;
		}
		// A cancelled Timer cannot schedule again, so each call builds a fresh one.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		// Timer.schedule rejects a period of 0 or less; such a period means no auto-progress, as
		// when the remaining seconds are fewer than the remaining points.
		if (updatePeriod > 0) {
			timerName = getClass().getSimpleName()
					+ DateFormat.getDateInstance().format(new java.util.Date());

			// Daemon timer, so it does not keep the process alive.
			timer = new Timer(timerName, true);

			if (progressTask != null) {
				progressTask.cancel();
			}
			progressTask = new ProgressUpdateTask(getProgressBar());
			timer.schedule(progressTask, updatePeriod, updatePeriod);
		} else {
			if (progressTask != null) {
				progressTask.cancel();
				progressTask = null;
			}

		}
	}

	/**
	 * Must come before setProgress to affect the next timer, since setProgress reads updatePeriod;
	 * uses currentProgress as of this call.
	 */
	public void setRemaining(String remain) {
		remainingSeconds = parseDurationSeconds(remain);
		int max = 100;
		int diff = max - currentProgress;
		if (diff != 0) //avoid division by zero
		{
			// Integer division: "1 hr 30 mins" is 5400 seconds, and at progress 40 the gap is 60,
			// giving 90 seconds per point, 90000 ms; 30 seconds with a gap of 60 gives 0 and no
			// timer.
			updatePeriod = (remainingSeconds / diff) * 1000L;
		} else {
			updatePeriod = 0;
		}
	}

	protected ProgressBar getProgressBar() {
		return progressBar;
	}

	protected TextView getStatusText() {
		return statusText;
	}

	/**
	 * Reads hours, minutes and seconds in that order, each as the number before its unit word;
	 * each unit is optional and an unparsable number counts as 0. "2 hrs 5 mins 10 secs" gives
	 * 7200 + 300 + 10 = 7510; null or empty gives 0.
	 */
	private static long parseDurationSeconds(String duration) {
		long hours = 0;
		long minutes = 0;
		long seconds = 0;
		final String hr = "hr";
		final String hrs = "hrs";
		final String min = "min";
		final String mins = "mins";
		final String sec = "sec";
		final String secs = "secs";
		if (duration != null && !duration.equalsIgnoreCase("")) {
			String tmp = "";
			String tempall = "";
			// Plural is checked first: splitting "2 hrs 5 mins" on "hr" would leave "s 5 mins",
			// and the minutes would then fail to parse.
			if (duration.contains(hrs)) {
				String[] splittedTmp = duration.split(hrs);
				if (splittedTmp.length > 0) {
					try {
						hours = Long.parseLong(splittedTmp[0].trim());
					} catch (Exception e) {
						hours = 0;
					}
					// split drops trailing empty pieces, so "2 hrs" yields one piece and nothing
					// is passed on to the minutes step.
					tempall = splittedTmp.length > 1 ? splittedTmp[1] : "";
				}
			} else if (duration.contains(hr)) {
				String[] splittedTmp = duration.split(hr);
				if (splittedTmp.length > 0) {
					try {
						hours = Long.parseLong(splittedTmp[0].trim());
					} catch (Exception e) {
						hours = 0;
					}
					tempall = splittedTmp.length > 1 ? splittedTmp[1] : "";
				}
			} else {
				// No hours unit: the whole string goes to the minutes step.
				tempall = duration;
			}
			if (tempall != null && !tempall.equalsIgnoreCase("")) {
				if (tempall.contains(mins)) {
					String[] splittedTmp = tempall.split(mins);
					if (splittedTmp.length > 0) {
						try {
							minutes = Long.parseLong(splittedTmp[0].trim());
						} catch (Exception e) {
							minutes = 0;
						}
						tmp = splittedTmp.length > 1 ? splittedTmp[1] : "";
					}
				} else if (tempall.contains(min)) {
					String[] splittedTmp = tempall.split(min);
					if (splittedTmp.length > 0) {
						try {
							minutes = Long.parseLong(splittedTmp[0].trim());
						} catch (Exception e) {
							minutes = 0;
						}
						tmp = splittedTmp.length > 1 ? splittedTmp[1] : "";
					}
				} else {
					tmp = tempall;
				}
			}
			if (tmp != null && !tmp.equalsIgnoreCase("")) {
				if (tmp.contains(secs)) {
					String[] splittedTmp = tmp.split(secs);
					if (splittedTmp.length > 0) {
						try {
							seconds = Long.parseLong(splittedTmp[0].trim());
						} catch (Exception e) {
							seconds = 0;
						}
					}
				} else if (tmp.contains(sec)) {
					String[] splittedTmp = tmp.split(sec);
					if (splittedTmp.length > 0) {
						try {
							seconds = Long.parseLong(splittedTmp[0].trim());
						} catch (Exception e) {
							seconds = 0;
						}
					}
				}
			}
		}
		long total = 0;
		total = total + TimeUnit.HOURS.toSeconds(hours);
		total = total + TimeUnit.MINUTES.toSeconds(minutes);
		total = total + seconds;
		return total;
	}

	/**
	 * Stops any remaining timer and task when the view is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		if (progressTask != null)
			progressTask.cancel();
	}

}
