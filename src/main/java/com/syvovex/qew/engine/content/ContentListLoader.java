package com.syvovex.qew.engine.content;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.Time;

import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import java.io.File;

import javax.inject.Inject;

import unnamed.AllContentManager;
import unnamed.BroadcastSender;
import unnamed.ContentItem;
import unnamed.ContentListCallback;
import unnamed.ContentListCallback3;
import unnamed.ContentListLoadCallback;
import unnamed.ContentLoadCallback;
import unnamed.DeviceManager;
import unnamed.ErrorCodeRegistry;
import unnamed.FeaturesConfiguration;
import unnamed.FileHelper;
import unnamed.ListenerRegistry;
import unnamed.LogWrapper;
import unnamed.Logger;
import unnamed.NamedThread;
import unnamed.NetworkManager2;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.StatusCallback;
import unnamed.StationDevice;

/*
 * Loads the content list XML, either from the locally cached copy or from the dongle.
 */
public class ContentListLoader {

	/**
	 * These flags are static, so every loader and task shares them.
	 */
	private static boolean cacheUsed = false;

	private static boolean loadedFromCache = false;

	public static boolean isCacheLoaded() {
		return loadedFromCache;
	}

	/*
	 * singleton design, this static variable refers to the single-instance
	 * implementation, if it is not NULL
	 */
	private static ContentListLoader instance = new ContentListLoader();

	/**
	 * a holder for the station player we are talking to
	 */
	public StationDevice device;

	/**
	 * a list of event subscribers waiting for various status about the content
	 * list changes
	 */
	public final ListenerRegistry<StatusCallback> listeners = new ListenerRegistry<StatusCallback>(
			"ContentListListeners");

	/**
	 * These static accessors let the task classes reach the loader's private fields.
	 */
	public static QewEngineManager getQewEngine(ContentListLoader contentListLoader) {
		return contentListLoader.qewEngine;
	}

	public static Logger getLogger(ContentListLoader contentListLoader) {
		return contentListLoader.logger;
	}
	public static void postEvent(ContentListLoader contentListLoader, LogWrapper event) {
		contentListLoader.listeners.post(new ContentLoadCallback(contentListLoader, contentListLoader.listeners, event));
	}

	public static FeaturesConfiguration getFeaturesConfiguration(ContentListLoader contentListLoader) {
		return contentListLoader.featuresConfiguration;
	}

	/**
	 * Posts a ContentListCallback to the listeners
	 */
	public static void notifyUpdated(ContentListLoader contentListLoader) {
		contentListLoader.listeners.post(new ContentListCallback(contentListLoader, contentListLoader.listeners));
	}



	@Inject
	private QewEngineManager qewEngine;

	@Inject
	private ContentItem activation;

	@Inject
	private DeviceManager deviceManager;

	@Inject
	private FeaturesConfiguration featuresConfiguration;

	@Inject
	private NetworkManager2 networkManager;

	@Inject
	private Logger logger;
	
	public ContentListLoader() {
		QewActivityAction.getInstance().injector.injectMembers(this);
	}

	/*
	 * instance should be the single target individual
	 */
	public static ContentListLoader getInstance() {
		return instance;
	}
	
	public static boolean isCacheUsed() {
		return cacheUsed;
	}

	/**
	 * remote loading is disabled
	 */
	public static boolean isRemoteEnabled() {		
		// Always false; remote loading stays off.
		return false;
	}

	public final void loadRemote(StationDevice device) {
		// Stored before the null check, so a call with null clears the previous device.
		this.device = (StationDevice) device;
		if (device == null) {
			logger.debug("Exception loadRemote called with null device, no content "
					+ "loaded, has the loader been initialized?");
			return;
		}

		RemoteContentListTask clt = new RemoteContentListTask(this.deviceManager);
		Thread listloader = new NamedThread(clt,
				"GetContentListRemotelyTask");
		// Assigned before start(), so the new thread sees the device.
		clt.device = this.device;
		listloader.start();
	}



	final class RemoteContentListTask extends
			unnamed.ContentListTask implements Runnable {
		StationDevice device;
		private ContentListLoader owner;
		private AsyncTask.Status status = AsyncTask.Status.FINISHED;
		private boolean retryPending = false;

		RemoteContentListTask(DeviceManager deviceManager) {
			super(ContentListLoader.this, deviceManager);
			owner = ContentListLoader.this;
		}

		@Override
		public final void run() {
			// Lowered priority so the list download does not compete with the UI thread.
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			status = AsyncTask.Status.RUNNING;
			loadContentList(device);
			status = AsyncTask.Status.FINISHED;
		}

		@Override
		public final Boolean loadContentList(StationDevice... devices) {
			ContentListLoader.getLogger(owner).info("ContentListLoader starting doInBackground");
			Boolean result = super.loadContentList(devices);
			ContentListLoader.getLogger(owner).info("ContentListLoader finishing doInBackground");
			return result;
		}

		@Override
		public final String getXml(StationDevice device) {
			ContentListLoader.getLogger(owner).info("ContentListLoader Getting content list from " + device);
			lastError = "";
			String xmldata = null;

			DongleResponse response = new DongleResponse();
			/* read a container info XML file */
			try {
				DeviceCommunicationManager instance = DeviceCommunicationManager.getInstance();
				File cacheFile = ContentListLoader.getFeaturesConfiguration(owner).storage.getCacheFile();
				Time currentTime = new Time(Time.getCurrentTimezone());
				currentTime.setToNow();
				long currentPlTime = currentTime.toMillis(true);
				
				/** 
				 * This is where the play list downloading logic is! If the cached pl file exists and caching option is enable 
				 * then we get the cached file content right away. Otherwise, we first check whether we can talk to the 
				 * dongle and if that fails, we see if the cached copy exists to be used. If that fails we just return null 
				 * in the hope it gets fixed in the next try. 
				 */
					if (cacheFile.exists() && QewSettings.isCacheEnabled()) {
						ContentListLoader.getLogger(owner).error("ContentListLoader Getting the cached content list");
						xmldata = FileHelper.readFile(cacheFile.getAbsolutePath());
						// Reading the cache starts the offline timer if it is not already running,
						// so the timeout check below has a start time.
						QewSettings.markCacheRead();
						// We need to make sure the cached playlist timer is started. 
						if (QewSettings.getLastCachedPlaylistTime()==0)
							QewSettings.setLastCachedPlaylistTime(currentPlTime);
						ContentListLoader.loadedFromCache = true;
					} else {
						ContentListLoader.getLogger(owner).error("ContentListLoader Getting the content list from dongle");
						NetworkManager2 nm = owner.networkManager;
						// needsDongleCheck is only ever set here, never cleared, so once the
						// dongle is found unavailable later loads skip it.
						if (nm.needsDongleCheck==false)
							nm.needsDongleCheck = !nm.isAvailable();
						if(nm.needsDongleCheck){										
							if (cacheFile.exists()){
								ContentListLoader.getLogger(owner).error("ContentListLoader Getting the cached content list in offline");
								xmldata = FileHelper.readFile(cacheFile.getAbsolutePath());
								ContentListLoader.loadedFromCache = true;
							}else{
								xmldata = null;
								ContentListLoader.loadedFromCache = false;
							}					
						} else {
							xmldata = instance.getContentList(device, response);
							if (response.errCode != 0) {
								// Any dongle error marks the result as cache-loaded so the timeout
								// check below applies to it.
								ContentListLoader.loadedFromCache = true;
								ContentListLoader.getLogger(owner).error("ContentListLoader Getting the cached content list when getting an error "
										+ "to retrieve content list from dongle");
								// For this code the described error is kept in lastError and
								// returned in place of XML, skipping the timeout check.
								if (response.errCode == 113) {
									this.lastError = ErrorCodeRegistry.describeCode(response.errCode);
									return lastError;
								}
							} else {
								ContentListLoader.getLogger(owner).error("ContentListLoader Getting the real content list");
								// We don't have to worry about the time since isCacheLoaded will return false. 
								QewSettings.setLastCachedPlaylistTime(0);
								ContentListLoader.loadedFromCache = false;
							}
						}
					} 
					
					/**
					 * Check whether the cached playlist time is up; if so, flag a reload and return nothing. 
					 */
					if (isCacheLoaded()) {
						// We need to double check whether the read time of cached playlist is set properly. There is a scenario 
						// where the device tries to read the cached playlist but the device doesn't have 
						// a good connection, in this case, getXml() returns nothing and "cacheLoaded" is true. 
						if (QewSettings.getLastCachedPlaylistTime() == 0) {
							QewSettings.setLastCachedPlaylistTime(currentPlTime);
						}
						// Past the offline limit, the cached list is dropped and a reload is
						// flagged instead.
						if (QewSettings.isOfflineCacheTimedOut()) {
							ContentListLoader.getLogger(owner).error("ContentListLoader Cached content list has timed out.");
							AllContentManager.getInstance().needsReload = true;
							return null;
						}
					}
				
				/**
				 * Return the playlist xml contents if it's not null. 
				 */
				if (xmldata == null) {
					ContentListLoader.getLogger(owner).error("ContentListLoaderFailure to got content list");
					return null;
				}
			} catch (OutOfMemoryError e) {
				ContentListLoader.getLogger(owner).debug("[xml][OutOfMemoryError]: ", e);
				Intent intent = new Intent();

				BroadcastSender.getInstance().broadcast(intent, "com.syvovex.qew.engine.intent.Notify_Out_OF_MEMORY");

			} catch (Exception anyException) {
				ContentListLoader.getLogger(owner).debug("[xml] get Exception: ", anyException);
				xmldata = null;
			}
			return xmldata;
		}

		/**
		 * Notifies the listeners, reports any error and clears a timed-out cached content list.
		 */
		@Override
		public final void onRetryNeeded() {
			// Marks that this load went through the retry path.
			cacheUsed =true;
			owner.listeners.post(new ContentListLoadCallback(owner, owner.listeners));
			// lastError is non-empty only when getXml stored a described dongle error.
			if (!lastError.equalsIgnoreCase("")) {
				ContentListLoader.getLogger(owner).error("ContentListLoader Encountered error retrieving playlist.");
				owner.listeners.post(new ContentListCallback3(owner, owner.listeners, lastError));
				
			}
			// if the cache file has been pulled for longer than it's allowed then we clean up the cache
			if (QewSettings.isOfflineCacheTimedOut()) {
				ContentListLoader.getLogger(owner).error("ContentListLoader Cached content list has timed out, clean up the cache playlist");
				// Deleting the cache file makes the next getXml fetch from the dongle, since the
				// cached branch needs the file to exist.
				FileHelper.deleteFileLogged(FeaturesConfiguration.getInstance().storage
						.getCacheFile());
				AllContentManager.getInstance().needsReload = true;
			}
		}
	}

}
