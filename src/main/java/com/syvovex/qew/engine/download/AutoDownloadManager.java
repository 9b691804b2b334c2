/*
 * Finds media whose titles are marked for auto-download, asks the user through a dialog whether to
 * fetch them, and queues them once a space check passes. The singleton manager starts an
 * AutoDownloadCheckTask. Its background step calls getCurrentAutoDownloadList, which either scans
 * the download directories or reuses a finished scan, while a FilteredMediaCollector fills the
 * result list. The task's UI step shows the confirm dialog and then notifies the manager's
 * progress listeners. A BeginAutoDownloadTask can be stored on the check task; it totals MP4
 * sizes, may auto-delete older files, checks free space and queues each download, and cancelling
 * the check task also cancels it.
 */
package com.syvovex.qew.engine.download;

import android.app.AlertDialog;
import android.content.Context;

import com.syvovex.qew.application.Launch;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.AutoDownloadCallback;
import unnamed.AutoDownloadConfirmListener2;
import unnamed.AutoDownloadTaskListener;
import unnamed.Callback2;
import unnamed.DialogConfirmListener;
import unnamed.DownloadCallback3;
import unnamed.FeaturesConfiguration;
import unnamed.FilteredMediaCollector;
import unnamed.ListenerRegistry;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.MediaListManager;
import unnamed.PlayerDatabase;
import unnamed.ProgressListener;
import unnamed.QewActivityAction;
import unnamed.StationDevice;

public class AutoDownloadManager
{ 
	@Inject
	private DownloadedFilesManager downloadedFilesManager;
	
	/**
	 * Static accessor that lets outside code reach the injected files manager of a given manager
	 * instance.
	 */
	public static DownloadedFilesManager getDownloadedFilesManager(AutoDownloadManager autoDownloadManager) {
		return autoDownloadManager.downloadedFilesManager;
	}

	/**
	 * Created eagerly when the class loads, so the constructor's member injection runs then.
	 * QewActivityAction's injector must therefore exist before this class is first used.
	 */
	private static AutoDownloadManager instance = new AutoDownloadManager();
	// listeners
	private ListenerRegistry<ProgressListener> listeners = new ListenerRegistry<ProgressListener>("AutoDownloadManagerListeners");
	/**
	 * The most recently started check task; each call to startAutoDownload overwrites it.
	 */
	private AutoDownloadCheckTask autoDownloadTask = null;
	
	private AutoDownloadManager()
	{
		QewActivityAction.getInstance().injector.injectMembers(this);
	}

	public static AutoDownloadManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Returns the media to auto-download, filled in by the collector from the titles, directories
	 * and already scanned paths. The collector is registered with the files manager's listeners so
	 * that scan events reach it. The result is null if starting the scan throws IOException or the
	 * wait is interrupted, and may be an empty list.
	 */
	private static ArrayList<Media> getCurrentAutoDownloadList(ArrayList mediaFileTitles, ArrayList downloadDirectories, Set scannedFilePaths)
	{
		ArrayList<Media> autoDownloadList = new ArrayList<Media>();
		DownloadedFilesManager downloadedFilesManager = DownloadedFilesManager.getInstance();

		final Object scanningCompletedSignal = new Object();
		final FilteredMediaCollector filteredMediaCollector = new FilteredMediaCollector(
				downloadDirectories,
				autoDownloadList,
				scannedFilePaths,
				mediaFileTitles,
				downloadedFilesManager,
				scanningCompletedSignal);
		
	LogUtil.info("AutoDownloadManager.getCurrentAutoDownloadList():", "downloadedFilesManager.addListener(listener);");
		((ListenerRegistry) downloadedFilesManager.listeners).addListener(filteredMediaCollector);
		// Once a scan has completed, no further scan events will arrive. In that case the
		// collector's final step is run directly through invoke; otherwise a new scan is started
		// and awaited.
		final boolean cached = DownloadedFilesManager.getInstance().scanComplete;
		if (!cached)
		{
			//issue scan if not already coming in with scanned files
			try
			{
				downloadedFilesManager.startImport();				
				//wait until scanning is complete
				try
				{
					// The scan has to finish before the list is read, so this thread blocks here
					// until the collector reports done; a scan that finished first is not waited
					// for. Call this only off the UI thread, as doInBackgroundLocal does.
					synchronized (scanningCompletedSignal)
					{
						// Checking done again after each wake-up keeps a spurious wake-up from
						// ending the wait early.
						while (!filteredMediaCollector.done)
						{
							scanningCompletedSignal.wait();
						}
					}
				}
				catch (InterruptedException e)
				{
					LogUtil.error("AutoDownloadManager", "waiting for scanning to complete was interrupted: " + e.getMessage());
					// Null rather than a partial list, so onPostExecute reports an error or
					// interruption instead of offering an incomplete set.
					return null;
				}
			}
			catch (IOException e)
			{
				LogUtil.error("AutoDownloadManager", "IOException scanning download directory for the auto download manager: " + e.getMessage());
				return null;
			}
		}
		else
		{
			//scanning is already complete, so we may need to manually cause the filteredMediaCollector's final task
			filteredMediaCollector.invoke();
		}
		
		return autoDownloadList;
	}
	
	/**
	 * Replaces the stored task reference with a new check task for this device and activity and
	 * runs it with no arguments.
	 */
	public final void startAutoDownload(final StationDevice stationDevice, final Launch activity)
	{
		if (this.autoDownloadTask != null) {
			this.autoDownloadTask = null;
		}

		this.autoDownloadTask = new AutoDownloadCheckTask(stationDevice, activity);
		this.autoDownloadTask.executeTask(new Void[0]);
	}
	
	/**
	 * Inner class, so each task is bound to the manager instance that created it, exposed as
	 * outerManager.
	 */
	public final class AutoDownloadCheckTask extends LoggingAsyncTask
	{
		private StationDevice callback;
		private Context context;
		private List<Media> mediaList;
		private BeginAutoDownloadTask beginTask;
		private Set<String> scannedPaths;
		private ArrayList downloadDirectories;
		/** The manager this check runs for. */
		public final AutoDownloadManager outerManager = AutoDownloadManager.this;

		public static Context getContext(AutoDownloadCheckTask task)
		{
			return task.context;
		}

		/**
		 * Returns the task it stored, so a caller can assign it and use it in one expression.
		 */
		public static BeginAutoDownloadTask setBeginTask(AutoDownloadCheckTask task, BeginAutoDownloadTask beginTask)
		{
			task.beginTask = beginTask;
			return beginTask;
		}

		public static BeginAutoDownloadTask getBeginTask(AutoDownloadCheckTask task)
		{
			return task.beginTask;
		}

		public AutoDownloadCheckTask(final StationDevice callback, final Launch context)
		{
			this.callback = callback;
			this.context = context;
			mediaList = null;
			// Scanned paths and the directory list are read here, on the thread that constructs
			// the task, not in the background step.
			scannedPaths = DownloadedFilesManager.getInstance().getScannedPaths();
			downloadDirectories = MediaListManager.getInstance().getAllItems();
		}

		@Override
		protected final Object doInBackgroundLocal(final Object[] args)
		{
			final ArrayList autoDownloadTitles = PlayerDatabase.getInstance().getAutoDownloadTitles();
			final List<Media> list = AutoDownloadManager.getCurrentAutoDownloadList(autoDownloadTitles, downloadDirectories, scannedPaths);
			if (list == null)
			{
				return null;
			}
			
			for (Media m : list)
			{
				if (m != null)
				{
					LogUtil.verbose(getClass().getSimpleName(), "auto download check, found media file:" + m.getIdString() + " - " + m.getTitle());
				}
			}
			
			// Thread.interrupted also clears the flag. Returning null makes onPostExecute log the
			// interrupted-or-error case and show no dialog.
			if (Thread.interrupted())
			{ 
				// task interrupted
				return null;
			}

			return list;
		}

		@Override
		protected final void onPostExecute(final Object object)
		{
			@SuppressWarnings("unchecked")
			final List<Media> list = (List<Media>) object;
			// Null and empty lists both skip the dialog and differ only in the log message. For
			// example, a list of 3 yields "You have 3 New Videos to Download…".
			final boolean isNothingToAutoDownload = (list == null || list.isEmpty());
			if (isNothingToAutoDownload)
			{
					LogUtil.info(this.getClass().getName(), list == null ? "thread interrupted or error getting auto download list" : "nothing to auto download");
			}
			else
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(
						"You have " + list.size() + 
						" New Videos to Download to your Device, Would you like to download them now?");
				builder.setNegativeButton("Not Now", new DialogConfirmListener(this));
				builder.setPositiveButton("Download All", new AutoDownloadConfirmListener2(this,list));
				builder.show();
			}

			// Listeners are notified whether or not the dialog was shown.
			AutoDownloadManager autoDownloadManager = AutoDownloadManager.getInstance();
			ListenerRegistry<ProgressListener> autoDownloadManagerListeners = autoDownloadManager.listeners;
			autoDownloadManagerListeners.dispatch(new AutoDownloadCallback(autoDownloadManager, autoDownloadManagerListeners));
		}

		@Override
		protected final void onCancelled()
		{
			// Cancellation spreads to a begin task stored through setBeginTask, allowing it to be
			// interrupted.
			if (beginTask != null) {
				beginTask.cancel(true);
			}
			AutoDownloadManager autoDownloadManager = AutoDownloadManager.getInstance();
			ListenerRegistry<ProgressListener> autoDownloadManagerListeners = autoDownloadManager.listeners;
			autoDownloadManagerListeners.dispatch(new AutoDownloadTaskListener(autoDownloadManager, autoDownloadManagerListeners));
		}
	}

	public final void addListener(final DownloadCallback3 listener)
	{
		((ListenerRegistry) listeners).addListener(listener);
	}

	public final void removeListener(final DownloadCallback3 downloadFileBrowser)
	{
		this.listeners.removeListener(downloadFileBrowser);
	}

	/**
	 * Static nested class, so the context, media list and files manager arrive through its
	 * constructor.
	 */
	public static class BeginAutoDownloadTask extends LoggingAsyncTask
	{
		@Inject
		private FeaturesConfiguration featuresConfiguration;
		@Inject
		private Logger logger;
		@Override
		protected Object doInBackgroundLocal(Object[] params)
		{
			// When storage is unavailable the task returns immediately, before any sizes are
			// summed.
			if (!featuresConfiguration.storage.isAvailable())
			{
				return RESULT_DISABLED;
			}
			
			// Sums the bytes to download, counting only media that have MP4 content. The long
			// multiplier avoids int overflow; for example, 2048 KB and 1024 KB give 3,145,728
			// bytes.
			for (Media m : mediaList)
			{
				Content target = m.findMp4Content();
				if (null != target) {
					totalSize += (target.sizeKb * 1024L);
				}
			}

			// A preference value of 1 first asks the files manager to delete older files, given
			// the total size and the current time, before space is checked.
			final int autoDeletePreference = PreferencesManager.getAutoDeletePreference();
			if (autoDeletePreference == 1) 
			{
				logger.info("AutoDownloadManager" + "auto-delete is enabled, start auto-deleting if there's not enough space...");
				filesManager.deleteFilesOlderThan(totalSize, new Date());
			}
			
			// Maps the space check to a result code; any value other than NOT_ENOUGH_SPACE or
			// ERROR counts as enough space.
			int result = DownloadService.getInstance().checkSpace(totalSize, featuresConfiguration);

			if (DownloadService.SpaceCheckResult.NOT_ENOUGH_SPACE == result)
			{
				return RESULT_NOT_ENOUGH_SPACE;
			}
			else if (DownloadService.SpaceCheckResult.ERROR == result)
			{ 
				return RESULT_ERROR;
			}

			return RESULT_ENOUGH_SPACE;
		}
		
		@Override
		protected void onPostExecute(Object resultObject)
		{
			final Integer result = (Integer) resultObject;

			DownloadService downloadService = DownloadService.getInstance();
			// A null result takes no action.
			if (result != null)
			{
				switch (result)
				{
				case RESULT_DISABLED:
					DownloadService.showDisabled(context);
					break;
				case RESULT_NOT_ENOUGH_SPACE:
					final int numberOfDeletesFound = mediaList.size();
					downloadService.showNotEnoughSpace(featuresConfiguration);
					break;
				case RESULT_ENOUGH_SPACE:
					logger.info("AutoDownloadManager" + "there's enough space, queue auto-download list in DownloadService");
					// Every media item is queued with its MP4 content, which may be null. The log
					// uses an empty id when there is no MP4 content.
					for (Media media : mediaList) {
						ImportDownloadManager.getInstance().startDownload(media.findMp4Content(), false);
						Content mp4 = media.findMp4Content();
						final String contentId = (null != mp4) ? mp4.id : "";
						LogUtil.debug("AutoDownloadManager",
							"BeginAutoDownloadTask:  requested download of content " + contentId);
					}
					break;
				case RESULT_ERROR:
					DownloadService.showError();
					break;
				}
			}
		}
		
		private Context context;
		
		private long totalSize;
		
		private List<Media> mediaList;		
		private final DownloadedFilesManager filesManager;
		
		private final int RESULT_DISABLED = 0;
		private final int RESULT_NOT_ENOUGH_SPACE = 1;
		private final int RESULT_ENOUGH_SPACE = 2;
		private final int RESULT_ERROR = 3;


		/**
		 * Members are injected before the fields are set, so featuresConfiguration and logger are
		 * in place before the task runs.
		 */
		public BeginAutoDownloadTask(Context context, List<Media> mediaList, DownloadedFilesManager downloadedFilesManager)
		{
			QewActivityAction.getInstance().injector.injectMembers(this);

			this.context = context;			
			this.mediaList = mediaList;
			this.filesManager = downloadedFilesManager;
		}
		
	}
}
