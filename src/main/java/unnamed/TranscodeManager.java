/*
 * Tracks which media and series are queued for transcoding on the current device and pushes filter
 * changes to that device. The transcoding, pending and series id lists each sit behind their own
 * static lock, and changes to the transcoding and series lists are echoed into PlayerDatabase.
 * Device filters are read and written through DeviceCommunicationManager or QewDongleAdapter, with
 * XmlParser reading the XML replies. startRefresh runs refreshFilters in a background task that
 * posts runnables to the engine handler before and after it, so listeners hear the outcome.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewDongleAdapter;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.SAXException;

@Singleton
public class TranscodeManager {
	public static final String TAG_PREFIX = "[" + TranscodeManager.class.getSimpleName() + "] ";

	public final Logger logger;
	private final DeviceManager config;
	/**
	 * startRefresh replaces this only when it is absent or FINISHED, so a pending or running
	 * refresh is not started twice.
	 */
	private RefreshFiltersTask refreshTask;

	/**
	 * refreshFilters swaps the whole list under transcodingLock.
	 */
	public ArrayList contentIdFilters = new ArrayList();
	/**
	 * refreshFilters and removeSeriesFromFilter replace the whole reference under seriesLock.
	 */
	private ArrayList seriesTitleFilters = new ArrayList();
	/**
	 * addTranscoding keeps entries unique and stores each one in PlayerDatabase as media, while
	 * pendingIds stays in memory only.
	 */
	public ArrayList transcodingIds = new ArrayList();
	private ArrayList pendingIds = new ArrayList();
	public ArrayList seriesIds = new ArrayList();

	/**
	 * The locks are static, so every instance shares them. Nested locks are always taken in one
	 * order: seriesLock, then reconcileLock, then transcodingLock (importSeries into refreshMedia
	 * into addTranscoding), and transcodingLock before pendingLock (removeTranscoding).
	 */
	public static final Object transcodingLock = new Object();
	private static final Object pendingLock = new Object();
	public static final Object seriesLock = new Object();
	private static final Object reconcileLock = new Object();

	/**
	 * The copy is taken under the lock, so callers can iterate it while ids change.
	 */
	@NotNull
	public ArrayList getTranscodingIds() {
		synchronized (transcodingLock) {
			return new ArrayList(transcodingIds);
		}
	}

	@NotNull
	public ArrayList getPendingIds() {
		synchronized (pendingLock) {
			return new ArrayList(pendingIds);
		}
	}

	@NotNull
	public ArrayList getSeriesIds() {
		synchronized (seriesLock) {
			return new ArrayList(seriesIds);
		}
	}

	@Inject
	public TranscodeManager(final @NotNull DeviceManager thisDeviceManager, final @NotNull Logger thisLogger) {
		config = thisDeviceManager;
		logger = thisLogger;
	}

	/**
	 * ListenersNotifier dispatches through this registry when a filter refresh fails.
	 */
	public ListenerRegistry<StatusCallback2> listeners = new ListenerRegistry<StatusCallback2>("TranscodeManagerListeners");

	public final void startRefresh() {
		if ((refreshTask == null) || (refreshTask.getStatus() == AsyncTask.Status.FINISHED)) {
			refreshTask = new RefreshFiltersTask(this);
			refreshTask.executeTask(new Void[0]);
		}
	}

	/**
	 * Always passes startDownload as true.
	 */
	private void refreshMediaWithDownloads(final String tag) {
		refreshMedia(tag, true);
	}

	/**
	 * Under reconcileLock, each non-blacklisted media of the tag is flagged for auto-download and
	 * as downloading. If it has MP4 content, media in transcoding states are queued through
	 * addTranscoding, and media in download or transcoded states get a download request when
	 * startDownload is true.
	 */
	public final void refreshMedia(String tag, boolean startDownload) {
		AllContentManager allContentManager = AllContentManager.getInstance();
		Content content = null;
		synchronized (reconcileLock) {
			List<MediaItemInfo3> items = allContentManager.findTags(tag);
			ImportDownloadManager downloadManager = ImportDownloadManager.getInstance();
			BlackListHolder blackListHolder = downloadManager.mediaCache;

			for (MediaItemInfo3 item : items) {
				if (item != null) {
					try {
						Media m = (Media) item;
						String id = m.getId();
						if (!blackListHolder.blackList.contains(id)) {
							// These flags are set before the MP4 check, so items skipped for
							// lacking MP4 content still keep them.
							PlayerDatabase.getInstance().setAutoDownload(m.getId(), true);
							m.setDownloading(true);
							content = m.findMp4Content();
							m.updateFlags();

							if (!m.hasMp4 || content == null) {
								continue;
							}

							// For example, ORIGINAL goes to addTranscoding, which makes it
							// TRANSCODING, while TRANSCODED with startDownload false is left as it
							// is.
							switch (m.getStatus()) {
								case TRANSCODEERROR:
								case TRANSCODING:
								case ORIGINAL:
									addTranscoding(m.getId());
									continue;
								case DOWNLOADERROR:
								case DOWNLOADING:
								case TRANSCODED: {
									if (startDownload) {
										m.setDownloading(true);
										// The result is ignored; on a failure, requestDownload
										// itself sets DOWNLOADERROR.
										requestDownload(content, false);
									}
									continue;
								}
								default:
									continue;

							}
						}
					} catch (Exception e) {
						// Each item has its own catch, so one failure does not end the pass, such
						// as an item that is not a Media and fails the cast.
						logger.error("[TranscodeManager] got Exception ", e);
					}
				}
			}
		}
	}

	/**
	 * Rolls a tag's media back by clearing both flags, turning download states into TRANSCODED and
	 * transcoding states into ORIGINAL. Items without MP4 content only lose their flags, and
	 * transcodingIds is left as it is.
	 */
	public final void resetMediaStates(String tag) {
		List<MediaItemInfo3> items = AllContentManager.getInstance().findTags(tag);

		for (MediaItemInfo3 item : items) {
			if (item == null) {
				continue;
			}

			try {
				Media m = (Media) item;
				PlayerDatabase.getInstance().setAutoDownload(m.getId(), false);
				m.setDownloading(false);
				Content mp4Content = m.findMp4Content();
				if (mp4Content == null) {
					continue;
				}

				switch (m.getStatus()) {
					case DOWNLOADERROR:
					case DOWNLOADING: {
						m.setStatus(MediaStatus.TRANSCODED);
						continue;
					}
					case TRANSCODEERROR:
					case TRANSCODING:
						m.setStatus(MediaStatus.ORIGINAL);
						continue;
					default:
						continue;
				}

			} catch (Exception e) {
				logger.info("[TranscodeManager] got Exception " + e.getMessage());
			}
		}
	}

	public final int getTranscodingCount() {
		synchronized (transcodingLock) {
			return transcodingIds.size();
		}
	}

	public final int getPendingCount() {
		synchronized (pendingLock) {
			return pendingIds.size();
		}
	}

	/**
	 * Replaces the list and drops repeats, so [a, b, a] becomes [a, b]. A non-String element
	 * throws ClassCastException after the old list has already been cleared.
	 */
	public final void setPendingIds(ArrayList ids) {
		synchronized (pendingLock) {
			pendingIds.clear();
			for (String id : (ArrayList<String>) ids) {
				if (!pendingIds.contains(id)) {
					pendingIds.add(id);
				}
			} // for
		}
	}

	/**
	 * Only the first add of an id sets the media, if found, to TRANSCODING and stores the id in
	 * PlayerDatabase. An unknown id is still queued and stored.
	 */
	public final void addTranscoding(String id) {
		synchronized (transcodingLock) {
			if (!transcodingIds.contains(id)) {
				transcodingIds.add(id);

				Media m = AllContentManager.getInstance().findMediaById(id);
				String idString = "";
				if (m != null) {
					m.setStatus(MediaStatus.TRANSCODING);
					idString = m.getIdString();
				}
				PlayerDatabase.getInstance().appendTranscodingItem(id, "media");
				logger.debug("TRANSCODING", "media: " + idString + "is added to the transcoding queue");
			} else {
				logger.info("[TranscodeManager] media id " + id + " was already in filter list");
			}
		}
	}

	/**
	 * importSeries calls this while already holding seriesLock; Java monitors are reentrant, so
	 * this does not block.
	 */
	private void addSeriesToFilter(String id) {
		synchronized (seriesLock) {
			if (!seriesIds.contains(id)) {
				seriesIds.add(id);
				PlayerDatabase.getInstance().appendTranscodingItem(id, "series");
			} else {
				logger.info("[TranscodeManager] series " + id + " was already in filter list");
			}
		}
	}

	/**
	 * Removes the id from transcodingIds and PlayerDatabase, or else from pendingIds. Only one
	 * list changes per call, so an id in both lists needs two calls. Removals from pendingIds are
	 * not persisted.
	 */
	public final void removeTranscoding(String id) {
		synchronized (transcodingLock) {
			if (transcodingIds.contains(id)) {
				transcodingIds.remove(id);
				PlayerDatabase.getInstance().removeTranscodingItem(id);
			} else {
				synchronized (pendingLock) {
					if (pendingIds.contains(id)) {
						pendingIds.remove(id);
					} else {
						logger.info("[TranscodeManager] media id " + id + " is not in filter list");
					}
				}
			}
		}
	}

	/**
	 * The device's series-title filter is changed separately, by removeSeriesFromFilter.
	 */
	public final void removeSeriesId(String id) {
		synchronized (seriesLock) {
			if (seriesIds.contains(id)) {
				seriesIds.remove(id);
				PlayerDatabase.getInstance().removeTranscodingItem(id);
			} else {
				logger.info("[TranscodeManager] series " + id + " is not in filter list");
			}
		}
	}

	/**
	 * Whitelists the id if it is blacklisted, then reads the device filter. If the id is absent,
	 * it appends the id, records ePREPARE and writes the list back. Success means the parsed reply
	 * equals "1" ignoring case, after which the progress resets to 0. An id already on the filter
	 * is just set to TRANSCODING. transcodingIds is not changed here.
	 */
	public final boolean addContentToFilter(String id) {
		if (id == null) {
			return false;
		}

		// check blacklist
		ArrayList mediaIdList = new ArrayList();
		mediaIdList.add(id);
		// whitelistBlacklisted gives false only on an unexpected exception, which stops this
		// method before the filter is read.
		if (!whitelistBlacklisted(mediaIdList)) {
			return false;
		}

		// A failed fetch yields an empty list, so the filter written below then holds only this
		// id.
		ArrayList contentIdList = fetchContentIdFilter();
		Media m = AllContentManager.getInstance().findMediaById(id);
		if (!contentIdList.contains(id)) {
			contentIdList.add(id);

			QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
			QewStatisticsManager statsMgr = engine.directvService.statisticsManager;
			// The statistic is recorded before the device call, so it stays recorded even if
			// setting the filter fails.
			if ((statsMgr != null) && (m != null)) {
				statsMgr.setContentAction(m.getStatsId(), QewStatisticsManager.ContentAction.ePREPARE);
			}

			DongleResponse dongleResponse = new DongleResponse();
			DeviceCommunicationManager communicationManager = DeviceCommunicationManager.getInstance();
			String filterUpdateResponse = communicationManager.setContentIdFilter(contentIdList, config.currentDevice, dongleResponse);
			if (filterUpdateResponse == null) {
				return false;
			}

			try {
				String success = XmlParser.parseSetContentIdFilter(filterUpdateResponse);
				String resultStatus = "1";

				if (!success.equalsIgnoreCase(resultStatus)) {
					return false;
				}

				if (m != null) {
					m.setTranscodingProgress(0L);
				}
				ImportPollingService service = ImportPollingService.ImportServiceConnection.getInstance().connectedService;
				if (service != null) {
					service.rescheduleIfIntervalChanged();
				}
				return true;
			} catch (SAXException e) {
				logger.error("TranscodeManager"
						+ "SAXException parsing response to SetContentIdFilter call, assume unsuccessful: ", e);
				return false;
			}
		} else {
			logger.info("[TranscodeManager] media id " + id + " was already in filter list");
			if (m != null) {
				m.setStatus(MediaStatus.TRANSCODING);
			}
			return true;
		}

	}

	@NotNull
	private ArrayList fetchContentIdFilter() {
		ArrayList contentIdList = new ArrayList();
		DongleResponse dongleResponse = new DongleResponse();
		DeviceCommunicationManager communicationManager = DeviceCommunicationManager.getInstance();
		String filterXml = communicationManager.getContentIdFilter(config.currentDevice, dongleResponse);
		if ((filterXml == null) || (filterXml.equals(""))) {
			logger.debug("TranscodeManager" + "could not fetch filter xml");
		} else {
			try {
				contentIdList = XmlParser.parseContentIdFilter(filterXml);
			} catch (SAXException e) {
				logger.debug("TranscodeManager" + "SAXException while parsing filter xml: " + e.getMessage());
			}
		}
		return contentIdList;
	}

	/**
	 * Whitelists each blacklist entry whose contentId matches an id after trimming and ignoring
	 * case (" abc" matches "ABC"). Failures in the whitelist replies are only logged. Returns true
	 * when the blacklist is empty, cannot be fetched, cannot be parsed or is fully processed. Only
	 * other exceptions give false, such as one thrown by an entry with a null contentId.
	 */
	public final boolean whitelistBlacklisted(ArrayList idList) {
		try {
			DongleResponse result = new DongleResponse();
			DeviceCommunicationManager deviceCommunicationManager = DeviceCommunicationManager.getInstance();
			String blacklistResult = deviceCommunicationManager.getBlackList(config.currentDevice, result);
			if (TextUtils.isEmpty(blacklistResult)) {
				logger.debug("TranscodeManager" + "could not fetch filter xml");
			} else {
				try {
					List blackList = XmlParser.parseBlackList(blacklistResult);
					if ((blackList != null) && (blackList.size() > 0)) {
						for (BlackListEntry entry : (List<BlackListEntry>) blackList) {
							if (entry != null)
								for (Object id1 : idList) {
									String id = (String) id1;
									if (entry.contentId.trim().equalsIgnoreCase(id.trim())) {
										DongleResponse whiteListResponse = new DongleResponse();
										DeviceCommunicationManager deviceCommunicationManager1 = DeviceCommunicationManager.getInstance();
										String whiteList = deviceCommunicationManager1.whiteListContent(entry.contentId, config.currentDevice, whiteListResponse);
										if ((whiteList == null) || (whiteList.equals(""))) {
											logger.debug("TranscodeManager" + "could not fetch filter xml");
										} else {
											try {
												XmlParser.parseWhiteListContent(whiteList);
											} catch (SAXException e) {
												logger.debug("TranscodeManager" + "SAXException while parsing filter xml: " + e.getMessage());
											}
										}
									}
								}
						}
					}
					return true;
				} catch (SAXException e) {
					logger.error("TranscodeManager" + "SAXException while parsing filter xml: ", e);
				} catch (Exception e) {
					logger.error("TranscodeManager" + "Failure to send whitelist with exception:", e);
					return false;
				}
			}
		} catch (Exception e) {
			logger.error("TranscodeManager" + "Failure to get Blacklist with exception: ", e);
			return false;
		}
		return true;
	}

	/**
	 * Returns false and leaves both cached lists unchanged if either reply is null or empty. If
	 * the series parse throws, contentIdFilters has already been replaced while the series list
	 * keeps its old value.
	 */
	public final boolean refreshFilters() {
		DeviceCommunicationManager communicationManager = DeviceCommunicationManager.getInstance();
		DongleResponse mediaResponse = new DongleResponse();
		String mediaFilterXml = communicationManager.getContentIdFilter(config.currentDevice, mediaResponse);
		DongleResponse seriesResponse = new DongleResponse();
		String seriesFilterXml = communicationManager.getSeriesTitleFilter(config.currentDevice, seriesResponse);

		if ((mediaFilterXml == null) || (mediaFilterXml.equals("")) || (seriesFilterXml == null)
				|| (seriesFilterXml.equals(""))) {
			logger.debug("TranscodeManager could not fetch filter xml");
			return false;
		}
		try {
			synchronized (transcodingLock) {
				contentIdFilters = XmlParser.parseContentIdFilter(mediaFilterXml);
			}
			synchronized (seriesLock) {
				seriesTitleFilters = XmlParser.parseSeriesTitleFilter(seriesFilterXml);
			}
			logger.info("TranscodeManagerr efresh filter successful");
		} catch (SAXException e) {
			logger.debug("TranscodeManager SAXException while parsing filter xml: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Removes each given id from the device filter, recording eCANCEL_PREPARE for each, and writes
	 * the list back even if nothing changed. On an "OK" reply, every given id whose media is
	 * TRANSCODEERROR, TRANSCODING or UNKNOWN becomes ORIGINAL, even if that id was never on the
	 * filter.
	 */
	public static boolean removeFromFilterList(ArrayList mediaIds, final @NotNull DeviceManager config, final @NotNull Logger logger) {
		QewDongleAdapter adapter = new QewDongleAdapter(config.currentDevice, logger);
		List filterList = adapter.doGetFilterList();

		for (Object id1 : mediaIds) {
			String id = (String) id1;
			if (filterList.contains(id)) {
				filterList.remove(id);
				QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
				QewStatisticsManager statsMgr = engine.directvService.statisticsManager;
				if (statsMgr != null) {
					Media m = AllContentManager.getInstance().findMediaById(id);
					if (m != null) {
						statsMgr.setContentAction(m.getStatsId(), QewStatisticsManager.ContentAction.eCANCEL_PREPARE);
					}
				}
			}
		}

		String result = adapter.doSetFilterList(filterList);
		if (result.equalsIgnoreCase("OK")) {
			for (Object obj : mediaIds) {
				Media m = AllContentManager.getInstance().findMediaById((String) obj);
				if ((m != null) && ((m.getStatus() == MediaStatus.TRANSCODEERROR)
						|| (m.getStatus() == MediaStatus.TRANSCODING)
						|| (m.getStatus() == MediaStatus.UNKNOWN))) {
					m.setStatus(MediaStatus.ORIGINAL);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Edits a copy taken under seriesLock and sends it without holding the lock. The cached
	 * reference becomes the copy only after isSeriesTitleFilterSet confirms the reply, so a
	 * failure keeps the old list. seriesIds is not touched.
	 */
	public final boolean removeSeriesFromFilter(String seriesId) {
		QewDongleAdapter adapter = new QewDongleAdapter(config.currentDevice, logger);

		ArrayList seriesTitles;
		synchronized (seriesLock) {
			seriesTitles = new ArrayList(seriesTitleFilters);
		}

		if (seriesTitles.contains(seriesId)) {
			seriesTitles.remove(seriesId);
		}
		DongleResponse dongleResponse = new DongleResponse();
		DeviceCommunicationManager communicationManager = DeviceCommunicationManager.getInstance();

		String seriesFilterUpdateResponse = communicationManager.setSeriesTitleFilter(seriesTitles, config.currentDevice, dongleResponse);
		if (seriesFilterUpdateResponse == null) {
			return false;
		}
		try {
			boolean parsedOk = XmlParser.isSeriesTitleFilterSet(seriesFilterUpdateResponse);
			if (!parsedOk) {
				logger.debug("TranscodeManager" + "failed to remove series " + seriesId + " from filter");
				return false;
			}
			logger.error("TranscodeManager", "successfully removed series " + seriesId + " from filter");
			synchronized (seriesLock) {
				seriesTitleFilters = seriesTitles;
			}
			return true;
		} catch (SAXException e) {
			logger.debug("TranscodeManager" + "SAXException parsing response to SetContentEpisodeFilter call, assume unsuccessful: "
					+ e.getMessage());
			return false;
		}
	}

	/**
	 * An unknown id counts as not transcoded.
	 */
	public static boolean isTranscoded(String id) {
		Media m = AllContentManager.getInstance().findMediaById(id);
		if ((m != null) && (m.getStatus() == MediaStatus.TRANSCODED)) {
			return true;
		}
		return false;
	}

	@Nullable
	public final ArrayList getSeriesFilter() {
		synchronized (seriesLock) {
			return seriesTitleFilters == null ? null : new ArrayList(seriesTitleFilters);
		}
	}

	/**
	 * Checks the imported tags in seriesIds, not the device's series-title filter.
	 */
	public final boolean isSeriesFiltered(String id) {
		synchronized (seriesLock) {
			return seriesIds.contains(id);
		}
	}

	/**
	 * Sets ORIGINAL media in the transcoding and pending lists back to TRANSCODING. Expired
	 * transcoding media are collected when the network check passes, and their MP4 downloads are
	 * cancelled after both locks are released. Their ids stay in transcodingIds.
	 */
	public final void checkExpiredMedia() {
		AllContentManager allContentManager = AllContentManager.getInstance();
		List expiredList = new ArrayList();

		synchronized (transcodingLock) {

			for (Object id1 : transcodingIds) {
				String id = (String) id1;
				Media m = allContentManager.findMediaById(id);

				if (m != null) {
					if (m.isExpired()) {
						// Once true, needsDongleCheck is not cleared here, and while it is true,
						// expired media skip cancellation and fall through to the status check.
						NetworkManager2 networkManager = NetworkManager2.getInstance();
						if (!networkManager.needsDongleCheck) {
							networkManager.needsDongleCheck = !networkManager.isAvailable();
						}
						if (!networkManager.needsDongleCheck) {
							logger.error(TranscodeManager.TAG_PREFIX + "expired media in transcoding list");
							expiredList.add(m.getId());
							continue;
						}
					}
					if (m.getStatus() == MediaStatus.ORIGINAL) {
						m.setStatus(MediaStatus.TRANSCODING);
					}
				}
			}
		}

		synchronized (pendingLock) {
			for (Object id1 : pendingIds) {
				String id = (String) id1;
				Media m = allContentManager.findMediaById(id);
				if (m != null) {
					if (m.getStatus() == MediaStatus.ORIGINAL) {
						m.setStatus(MediaStatus.TRANSCODING);
					}
				}
			}
		}

		if (expiredList.size() > 0) {
			for (Object obj : expiredList) {
				String id = (String) obj;
				Media m = allContentManager.findMediaById(id);
				if (m != null) {
					logger.error("TranscodeManager", m.getIdString() + " has expired. Cancel preparing.");
					ImportDownloadManager importDownloadManager = ImportDownloadManager.getInstance();
					importDownloadManager.cancelDownload2(m.findMp4Content());
				}
			}
		}
	}

	/**
	 * True when a media in TRANSCODED, DOWNLOADERROR, DOWNLOADING or WAITDOWNLOAD is absent from
	 * MediaListManager's keys, but false whenever those keys are empty. For example, keys {x} with
	 * media y give true, while no keys give false.
	 */
	public static boolean hasUntranscodedMedia() {
		Set list = AllContentManager.getInstance().getMediaKeys();
		Set filterList = MediaListManager.getInstance().getMediaKeys();
		boolean found = false;

		for (Object obj : list) {
			String id = (String) obj;
			Media m = AllContentManager.getInstance().findMediaById(id);
			if (m != null) {
				MediaStatus status = m.getStatus();
				if ((status == MediaStatus.TRANSCODED) || (status == MediaStatus.DOWNLOADERROR)
						|| (status == MediaStatus.DOWNLOADING) || (status == MediaStatus.WAITDOWNLOAD))
				{
					if ((filterList.size() > 0) && (!filterList.contains(id))) {
						found = true;
					}
				}
			}
		}
		return found;
	}

	/**
	 * onPreExecute posts PostRunnable, the background step calls refreshFilters, and onPostExecute
	 * posts PostEventRunnable on success or ListenersNotifier on failure, all through the engine
	 * handler.
	 */
	final class RefreshFiltersTask extends LoggingAsyncTask {
		private TranscodeManager owner;
		private final String taskName = "RefreshFiltersTask";
		private final TranscodeManager manager;

		RefreshFiltersTask(TranscodeManager m) {
			// startRefresh passes the enclosing manager, so owner and manager are the same object.
			owner = TranscodeManager.this;
			manager = m;
		}

		@Override
		protected final Object doInBackgroundLocal(Object[] params) {
			return manager.refreshFilters();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// refreshFilters returns a boolean, which arrives here boxed as a Boolean.
			Boolean b = (Boolean) result;
			if (b.booleanValue()) {
				owner.logger.error("[RefreshFiltersTask] refreshing filters was successful, notifying listeners...");
				QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
				engine.handler.post(new PostEventRunnable(owner));
			} else {
				owner.logger.error("[RefreshFiltersTask] refreshing filters failed, notifying listeners...");
				QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
				engine.handler.post(new ListenersNotifier(owner));
			}

		}

		@Override
		protected final void onPreExecute() {
			QewEngineManager engine = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
			engine.handler.post(new PostRunnable(owner));
		}
	} // end class

	/**
	 * An unknown parent id returns false with no status change. Once the media is found, a missing
	 * download service or a rejected request sets it to DOWNLOADERROR and returns false.
	 */
	public static boolean requestDownload(Content content, boolean autoDownload) {
		Logger logger = QewActivityAction.getInstance().injector.getInstance(Logger.class);

		Media m = AllContentManager.getInstance().findMediaById(content.parentId);
		if (m == null) {
			logger.debug("TranscodeManagermediaId:" + content.parentId + "could not found");
			return false;
		}

		boolean canDownload = ImportDownloadManager.getInstance().downloadServiceHolder.service != null;
		if (canDownload) {
			logger.error("TranscodeManagercontentId: " + content.id + " requesting download");
			boolean result = ImportDownloadManager.getInstance().startDownload(content, autoDownload);
			if (!result) {
				logger.debug("TranscodeManagerstartMediaDownload:  download request failed for content " + content.id);
				m.setStatus(MediaStatus.DOWNLOADERROR);
				return false;
			}
			return true;
		}
		logger.debug("TranscodeManagercontentId:" + content.id + " canDownload() returned false");
		m.setStatus(MediaStatus.DOWNLOADERROR);

		return false;
	}

	/**
	 * Queues the import, stores the tag and reconciles its media with downloads, all under
	 * seriesLock, so reconcileLock and transcodingLock are taken inside it. A tag that is already
	 * imported only logs a warning and returns false.
	 */
	public final boolean importSeries(String tag, CommandQueue queue) {
		synchronized (seriesLock) {
			if (!isSeriesFiltered(tag)) {
				queue.enqueue(new SeriesImportCommand(tag, config, logger, this));
				addSeriesToFilter(tag);
				refreshMediaWithDownloads(tag);
				return true;
			} else {
				logger.warn("TranscodeManager" + "attempt to import series " + tag + " but it was already on the filter");
			}
		}
		return false;
	} // end method

	/**
	 * Takes the same steps under the same locks as importSeries.
	 */
	public final boolean importSeriesQueued(String tag, CommandQueue queue) {
		synchronized (seriesLock) {
			if (!isSeriesFiltered(tag)) {
				queue.enqueue(new SeriesImportCommand(tag, config, logger, this));
				addSeriesToFilter(tag);
				refreshMediaWithDownloads(tag);
				return true;
			} else {
				logger.warn("TranscodeManager" + "attempt to import series " + tag + " but it was already on the filter");
			}
		}
		return false;
	} // end method

} // end class
