/*
 * Shows a screen with three sections: media downloading, media preparing for the user, and media
 * preparing for others. It also lets the user cancel selected downloads and preparations.
 * updateSections runs the three load methods. Each reads ids from qewEngine, looks each id up in
 * allContentManager, filters by status and fills one DownloadListAdapter. The section adapter is
 * rebuilt whenever a section turns empty or non-empty or the engine's online state flips. Per-item
 * state lives in static maps keyed by media id, so it is shared with the listener classes.
 * Cancelling runs CancelTask on a worker thread, which posts its UI updates back with
 * runOnUiThread. Listeners registered in onCreate are removed in onDestroy.
 */
package com.syvovex.qew.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.widget.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.DownloadListClickListener2;
import unnamed.DownloadListClickListener;
import unnamed.CustomDialog;
import unnamed.DownloadImportHandler;
import unnamed.DownloadItemState;
import unnamed.DownloadItemToggleListener;
import unnamed.DownloadListAdapter;
import unnamed.DownloadListCloseListener;
import unnamed.DownloadListItemClickListener;
import unnamed.DownloadListItemDispatcher;
import unnamed.DownloadListNetworkListener;
import unnamed.DownloadListNotificationListener;
import unnamed.DownloadPollCallback;
import unnamed.DownloadQueueClickListener;
import unnamed.CancelTaskDismissRunnable;
import unnamed.CancelTaskRunnable;
import unnamed.ContentListTask;
import unnamed.RemoveItemRunnable;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaObjectManager;
import unnamed.MediaDisplayHelper;
import unnamed.MediaEventListener;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.NamedThread;
import unnamed.NetworkManager;
import unnamed.PlaybackState2;
import unnamed.SeparatedListAdapter;
import unnamed.StorageListener;

public class DownloadListScreen extends MediaObjectActivity {

	/**
	 * Replaced by a new adapter in updateSections whenever the set of non-empty sections or the
	 * engine state changes, so other code must re-read it through getSectionAdapter instead of
	 * caching it.
	 */
	private SeparatedListAdapter sectionAdapter = null;

	@Inject
	private NetworkManager networkManager;
	
	private ListView mediaListView;
	private CustomListView downloadListView;
	private CustomListView preparingListView;
	private CustomListView otherListView; 
	private DownloadListAdapter downloadAdapter;
	private DownloadListAdapter preparingAdapter;
	private DownloadListAdapter otherAdapter;
	private Button cancelButton;
	/**
	 * Flags read and written by the click listeners and by CancelTask through the static accessors
	 * below.
	 */
	private boolean cancelDownloads = false;
	private boolean cancelRunning = false;
	/**
	 * Reset to false before each preparation is cancelled; CancelTask only notifies the UI for
	 * that item if this is true once the wait ends.
	 */
	private boolean cancelPreparing = false;
	/**
	 * Set when the cancel dialog opens or a cancel task starts; the next time the window regains
	 * focus, the cancel button is hidden and the flag cleared.
	 */
	private boolean pendingRefresh;
	/**
	 * Section sizes from the last updateSections, compared against the new sizes to detect a
	 * section switching between empty and non-empty.
	 */
	private int downloadingCount;
	private int preparingCount;
	private int otherCount;
	/**
	 * CancelTask polls this until it equals the id of the media being cancelled; it changes only
	 * through setCancellingId.
	 */
	private String cancellingId;
	private CancelTask cancelTask = null;
	/**
	 * Null until the first updateSections, which forces the first call to rebuild the section
	 * adapter.
	 */
	private Boolean lastEngineReady;
	private DownloadItemToggleListener preparingClickListener;
	private DownloadListItemClickListener downloadingClickListener;
	private DownloadPollCallback downloadedFileListener;
	private DownloadListNetworkListener networkListener = new DownloadListNetworkListener(DownloadListScreen.this);
	// download, preparing
	public static final HashMap<String, Boolean> downloadSelections = new HashMap<String, Boolean>();
	/**
	 * Rebuilt on each load, reusing the existing DownloadItemState for ids still listed so their
	 * selected flag survives a refresh.
	 */
	public static final HashMap<String, DownloadItemState> downloadItems = new HashMap<String, DownloadItemState>();
	public static final HashMap<String, DownloadItemState> preparingItems = new HashMap<String, DownloadItemState>();
	public static final HashMap<String, Boolean> preparingSelections = new HashMap<String, Boolean>();
	
	@Inject private MediaRepository allContentManager;
	@Inject private MediaLibrary downloadedFileManager;
	@Inject private PlaybackState2 contingencyPlan;
	
	private MediaDisplayHelper engine;
	
	/**
	 * Registered with downloadedFileManager in onCreate and removed in onDestroy, so they must
	 * stay the same instances for the screen's lifetime.
	 */
	private final DownloadNotificationHandler downloadNotificationHandler = new DownloadNotificationHandler(
			DownloadListScreen.this, new DownloadListNotificationListener(
					DownloadListScreen.this));
	private final ImportNotificationHandler importNotificationHandler = new ImportNotificationHandler(
			DownloadListScreen.this, new DownloadImportHandler(
					DownloadListScreen.this));


	private final MediaTask notificationDispatcher = new MediaTask(
			importNotificationHandler, null, new Handler());
	
	private ContentStateListener contentListener = null;
	
	public DownloadListScreen() {}

	/**
	 * Returns the value it stored, so callers can assign and use it in one expression.
	 */
	public static String setCancellingId(DownloadListScreen screen, String id) {
		screen.cancellingId = id;
		return id;
	}

	public static boolean setCancelPreparing(DownloadListScreen screen, boolean value) {
		screen.cancelPreparing = value;
		return value;
	}

	public static void refresh(DownloadListScreen screen) {
		screen.updateSections();
	}

	/**
	 * Shows or hides the cancel button: states 0 and 1 show it, state 2 shows it
	 * only while some listed item is selected.
	 */
	public static void setButtonState(DownloadListScreen screen, int state) {
		switch (state) {
			case 0:
			case 1:
				if (screen.cancelButton != null) {
					screen.cancelButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2: {
				// Downloads are checked before preparing items; the first selected item found
				// shows the button and ends the method.
				int downloadCount = screen.downloadAdapter.getCount();
				for (int i = 0; i < downloadCount; i++) {
					String key = screen.downloadAdapter.getItem(i);
					DownloadItemState item = downloadItems.get(key);
					if (item != null && item.selected && screen.cancelButton != null) {
						screen.cancelButton.setVisibility(View.VISIBLE);
						return;
					}
				}
				int preparingCount = screen.preparingAdapter.getCount();
				for (int i = 0; i < preparingCount; i++) {
					String key = screen.preparingAdapter.getItem(i);
					DownloadItemState item = preparingItems.get(key);
					if (item != null && item.selected && screen.cancelButton != null) {
						screen.cancelButton.setVisibility(View.VISIBLE);
						return;
					}
				}
				// Reached only when no listed item is selected, so the button is hidden.
				if (screen.cancelButton != null) {
					screen.cancelButton.setVisibility(View.GONE);
				}
				break;
			}
			default:
				LogUtil.error("DownloadListScreen", "setButtonState called with unknown state");
				break;
		}
	}

	/**
	 * Clears the selection of the given items and refreshes the affected lists.
	 */
	public static void resetSelections(DownloadListScreen screen, ArrayList<DownloadItemState> downloads,
			ArrayList<DownloadItemState> preparings) {
		// Updates both the item object and the static selection map, so the adapters and the maps
		// agree.
		for (DownloadItemState item : downloads) {
			item.selected = false;
			downloadSelections.put(item.key, false);
		}
		// Notifies an adapter only when its list was non-empty, so no redraw is triggered for
		// nothing.
		if (!downloads.isEmpty()) {
			screen.downloadAdapter.notifyDataSetChanged();
		}
		for (DownloadItemState item : preparings) {
			item.selected = false;
			preparingSelections.put(item.key, false);
		}
		if (!preparings.isEmpty()) {
			screen.preparingAdapter.notifyDataSetChanged();
		}
	}

	/* Static accessors for the listeners and tasks that hold this screen. */
	public static DownloadListAdapter getDownloadingAdapter(DownloadListScreen screen) { return screen.downloadAdapter; }
	public static DownloadListAdapter getPreparingAdapter(DownloadListScreen screen) { return screen.preparingAdapter; }
	public static SeparatedListAdapter getSectionAdapter(DownloadListScreen screen) { return screen.sectionAdapter; }
	public static int getDownloadingCount(DownloadListScreen screen) { return screen.downloadingCount; }
	public static int getPreparingCount(DownloadListScreen screen) { return screen.preparingCount; }
	public static MediaDisplayHelper getEngine(DownloadListScreen screen) { return screen.engine; }
	public static MediaRepository getAllContentManager(DownloadListScreen screen) { return screen.allContentManager; }
	public static MediaLibrary getDownloadedFileManager(DownloadListScreen screen) { return screen.downloadedFileManager; }
	public static MediaTask getNotificationDispatcher(DownloadListScreen screen) { return screen.notificationDispatcher; }
	public static Button getCancelButton(DownloadListScreen screen) { return screen.cancelButton; }
	public static boolean getCancelDownloads(DownloadListScreen screen) { return screen.cancelDownloads; }
	public static void setCancelDownloads(DownloadListScreen screen, boolean value) { screen.cancelDownloads = value; }
	public static boolean getCancelRunning(DownloadListScreen screen) { return screen.cancelRunning; }
	public static void setCancelRunning(DownloadListScreen screen, boolean value) { screen.cancelRunning = value; }
	public static DownloadListItemClickListener getDownloadingItemClickListener(DownloadListScreen screen) { return screen.downloadingClickListener; }
	public static DownloadItemToggleListener getPreparingItemClickListener(DownloadListScreen screen) { return screen.preparingClickListener; }
	public static Logger getLogger(DownloadListScreen screen) { return screen.logger; }
	public static Logger getCancelLogger(DownloadListScreen screen) { return screen.logger; }
	public static Logger getDownloadLogger(DownloadListScreen screen) { return screen.logger; }
	public static Logger getOtherLogger(DownloadListScreen screen) { return screen.logger; }
	public static Logger getPreparationLogger(DownloadListScreen screen) { return screen.logger; }
	public static Logger getPreparingLogger(DownloadListScreen screen) { return screen.logger; }
	public static Logger getStateLogger(DownloadListScreen screen) { return screen.logger; }
	public static void resetItemStates(DownloadListScreen screen, ArrayList<DownloadItemState> downloads,
			ArrayList<DownloadItemState> preparings) { resetSelections(screen, downloads, preparings); }
	public static void updateButtonState(DownloadListScreen screen, int state) { setButtonState(screen, state); }

	public static void showCancelDialog(DownloadListScreen screen, ArrayList<DownloadItemState> downloads,
			ArrayList<DownloadItemState> preparings, String message) {
		// When the dialog closes and focus returns, onWindowFocusChanged hides the cancel button.
		screen.pendingRefresh = true;
		// The first listener also receives the message text; the title, text and button labels
		// come from string resources.
		new CustomDialog().showTwoButtonDialog(screen, screen.getString(2131100136), screen.getString(2131100135),
				new DownloadListClickListener2(screen, downloads, preparings, message),
				new DownloadListClickListener(screen, downloads, preparings), screen.getString(2131100380),
				screen.getString(2131100039));
	}

	public static void startCancelTask(DownloadListScreen screen, ArrayList<DownloadItemState> downloads,
			ArrayList<DownloadItemState> preparings) {
		// Hides the cancel button on the next focus change.
		screen.pendingRefresh = true;
		// Kept in a field so onDestroy can interrupt it; CancelTask is an inner class and needs
		// this screen as its outer instance.
		screen.cancelTask = screen.new CancelTask(downloads, preparings);
		screen.cancelTask.start();
	}
	
	/**
	 * Called when the activity is first created on display download screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.download_list);
		// engine is handed to each adapter below and exposed through getEngine.
		engine = StorageListener.createTaskRunner(this);
		downloadedFileListener = new DownloadPollCallback(DownloadListScreen.this);
		// Created only once, so onDestroy passes the same listener object to applyOptions that was
		// passed to setOptions here.
		if (contentListener == null) {
			contentListener = new ContentStateListener();
		}
		allContentManager.setOptions(contentListener);

		// These list views are never placed in the layout; only their adapters are used, as
		// sections of mediaListView.
		downloadListView = new CustomListView(this);
		preparingListView = new CustomListView(this);
		otherListView = new CustomListView(this);
		cancelButton = (Button) findViewById(R.id.cancelBtn);
		mediaListView = (ListView) findViewById(R.id.mediaListView1);

		sectionAdapter = new SeparatedListAdapter(this);
			
		((ImageView)findViewById(R.id.titlebar_page_back_button)).
			setOnClickListener(new DownloadListCloseListener(this));
		cancelButton.setOnClickListener(
			new DownloadQueueClickListener(DownloadListScreen.this));
		
		// download adapter
		downloadAdapter = new DownloadListAdapter(this,
				(manager == null ? (MediaObjectManager) super.allContentManager : manager), engine, true, logger, networkManager, 
				allContentManager, downloadedFileManager, contingencyPlan
				);
		// The fourth constructor argument is true for the downloading and preparing adapters and
		// false for the others adapter.
		downloadListView.setAdapter(downloadAdapter);
		downloadingClickListener = new DownloadListItemClickListener(
				this);
		downloadListView.setOnItemClickListener(downloadingClickListener);

		// preparing adapter
		preparingAdapter = new DownloadListAdapter(this,
				(manager == null ? (MediaObjectManager) super.allContentManager : manager), engine, true, logger, networkManager, 
				allContentManager, downloadedFileManager, contingencyPlan
				);
		preparingListView.setAdapter(preparingAdapter);
		preparingListView.setClickable(true);
		preparingClickListener = new DownloadItemToggleListener(DownloadListScreen.this);
		preparingListView.setOnItemClickListener(preparingClickListener);

		// other preparing adapter
		otherAdapter = new DownloadListAdapter(this,
				(manager == null ? (MediaObjectManager) super.allContentManager : manager), engine, false, logger, networkManager,
				allContentManager, downloadedFileManager, contingencyPlan
				);
		otherListView.setAdapter(otherAdapter);
	
		getResources();
		// This first adapter is short-lived: lastEngineReady is still null when updateSections
		// runs below, so that call builds a fresh SeparatedListAdapter and sets it on the list.
		sectionAdapter.addSection("Downloading", downloadAdapter);
		getResources();
		sectionAdapter.addSection("Preparing for me", preparingAdapter);
		getResources();
		sectionAdapter.addSection("Preparing for others", otherAdapter);

		mediaListView.setAdapter(sectionAdapter);
		mediaListView.setOnItemClickListener(new DownloadListItemDispatcher(this));

		// Drops item states left by an earlier instance in the static maps; the selection maps are
		// not cleared here.
		downloadItems.clear();
		preparingItems.clear();
		
		updateSections();
		
		// Registered only after the first updateSections, so callbacks cannot arrive before the
		// adapters are filled.
		downloadedFileManager.addContent(downloadedFileListener);
		downloadedFileManager.addNotificationHandler(downloadNotificationHandler);
		downloadedFileManager.addCallback(notificationDispatcher);
		
		// Monitor network state
		if(networkListener != null){
			// Always reached, because networkListener is set at field initialisation.
			networkManager.addListener(networkListener);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (cancelTask != null) {
			// Interrupting wakes CancelTask from its sleep; cancelPreparations then returns early.
			cancelTask.interrupt();
		}
		networkManager.removeListener(networkListener);
		this.allContentManager.applyOptions(contentListener);
		//unregister download list observer.
		downloadedFileManager.removeContent(downloadedFileListener);
		this.downloadedFileManager.removeNotificationHandler(downloadNotificationHandler);
		this.downloadedFileManager.removeCallback(notificationDispatcher);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Does not call the superclass; only hides the cancel button after a cancel dialog or task
		// has set pendingRefresh.
		if (pendingRefresh && hasFocus) {
			cancelButton.setVisibility(View.GONE);
			pendingRefresh = false;
		}
	}

	/**
	 * Reloads all three sections and decides whether to rebuild the section adapter. For example,
	 * counts going from 2, 0, 1 to 2, 3, 1 with the engine state unchanged rebuild it, because
	 * preparing went from empty to non-empty. Going from 2 to 5 downloads with nothing else
	 * changed keeps the current adapter, and addSection is called on it.
	 */
	private void updateSections() {
		boolean needUpdate = false;
		
		int oldDownloading = downloadingCount;
		int oldPreparing   = preparingCount;
		int oldOther       = otherCount;
		
		// Order matters: loadPreparingItems skips ids already in downloadItems, so the download
		// map must be rebuilt first.
		downloadingCount = loadDownloadingItems();
		preparingCount = loadPreparingItems();
		otherCount = loadOtherItems();

		boolean nowEngineReady = qewEngine.isOnline();

		if(		lastEngineReady == null                   ||
				nowEngineReady != lastEngineReady         ||
				(oldDownloading != 0 && downloadingCount == 0) ||
				(oldPreparing   != 0 && preparingCount == 0)   ||
				(oldOther       != 0 && otherCount == 0)       ||
				(oldDownloading == 0 && downloadingCount != 0) ||
				(oldPreparing   == 0 && preparingCount != 0)   ||
				(oldOther       == 0 && otherCount != 0)
						) {
			needUpdate = true;
		}
		if(needUpdate) {
			sectionAdapter = new SeparatedListAdapter(this);
		}
		// An empty section shows a single disabled placeholder row instead of the item adapter.
		if (downloadingCount == 0) {
			NonSelectableAdapter noDownload = new NonSelectableAdapter(this);
			noDownload.add(getString(R.string.nothing_downloading_error));
			sectionAdapter.addSection(getString(R.string.section_timeshift_title_downloading), noDownload);
		} else {
			sectionAdapter.addSection(getString(R.string.section_timeshift_title_downloading), downloadAdapter);
		}

		if(preparingCount == 0) {
			NonSelectableAdapter noPrepare = new NonSelectableAdapter(this);
			noPrepare.add(getString(R.string.nothing_preparing_download));
			sectionAdapter.addSection(getString(R.string.section_timeshift_preparing_for_me_title), noPrepare);
		}
		else {
			// The section title depends on whether the engine is online; offline uses the same
			// title as the empty case.
			if(nowEngineReady)
				sectionAdapter.addSection(getString(R.string.section_timeshift_title_preparing_for_me), preparingAdapter);
			else
				sectionAdapter.addSection(getString(R.string.section_timeshift_preparing_for_me_title), preparingAdapter);
		}


		if(otherCount == 0) {
			NonSelectableAdapter noPrepare = new NonSelectableAdapter(this);
			getResources();
			noPrepare.add("There are no programs preparing to download");
			sectionAdapter.addSection(getString(R.string.section_timeshift_preparing_for_others_title), noPrepare);
		} else {
			if(nowEngineReady)
				sectionAdapter.addSection(getString(R.string.section_timeshift_title_preparing_for_others), otherAdapter);
			else
				sectionAdapter.addSection(getString(R.string.section_timeshift_preparing_for_others_title), otherAdapter);
		}
		// Only a new adapter has to be attached to the list view; an existing one is just
		// notified.
		if(needUpdate) {
			mediaListView.setAdapter(sectionAdapter);
		}
		sectionAdapter.notifyDataSetChanged();

		lastEngineReady = nowEngineReady;

		// With nothing downloading or preparing, nothing can be selected, so the cancel button is
		// hidden.
		if(downloadItems.isEmpty() && preparingItems.isEmpty()) {
			if (cancelButton != null)
				cancelButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Loads downloading items
	 */
	private int loadDownloadingItems() {
		this.downloadAdapter.clear();
		int totalDownloadingItems = 0;
		List<MediaItemInfo3>temp = null;
		// Snapshot of the old states, taken so they can be reused by id after the map is cleared.
		HashMap <String, DownloadItemState> tempDownloads = new HashMap<String, DownloadItemState>();
		tempDownloads.putAll(downloadItems);
		downloadItems.clear();

		if(temp == null) {
			temp = new ArrayList<MediaItemInfo3>();
		}
		MediaItemInfo3 media = null;
		List<String> mediaIds = qewEngine.getMediaIds();
		if (mediaIds != null && !mediaIds.isEmpty()) {
			for (String id : mediaIds) {
				media = allContentManager.findMedia( id );
				if(media == null) continue;
				if (downloadItems.containsKey(id)) {
					continue;
				}

				// Drops media that are ready but not downloading, waiting to download or
				// downloaded; media not yet ready are kept whatever their status.
				if (media.isReady()
						&& media.getStatus() != MediaStatus.DOWNLOADING
						&& media.getStatus() != MediaStatus.WAITDOWNLOAD
						&& media.getStatus() != MediaStatus.DOWNLOADED) {
							continue;
						}



				temp.add(media);


			}
			if(temp.size() != 0) {

				// Sorts before adding, so the adapter order is downloaded first, then by status,
				// then series, then title.
				Collections.sort(temp, new MediaOrderComparator());
				for (MediaItemInfo3 mediaItem : temp) {
					String key = mediaItem.getId();
					// Reuses the old state for an id if there was one, keeping its selection;
					// otherwise it creates a new unselected state.
					DownloadItemState dlItem = tempDownloads.get(key);
					if (dlItem == null) {
						dlItem = new DownloadItemState(key);
						downloadItems.put(key, dlItem);
					}else{
						downloadItems.put(key, dlItem);
					}
					
					LogUtil.verbose("DownloadListScreen", "mDownloadList.put new DownloadListItem ,id=" + key);
					totalDownloadingItems++;
					logger.error("[DownloadListScreen] added download Media title = " + mediaItem.getTitle());
					logger.error("[DownloadListScreen] totalDownloadingItems = " + totalDownloadingItems);
					downloadAdapter.add(key);
				}
			}
		}
		// Old states whose ids are gone are simply dropped here.
		tempDownloads.clear();

		downloadAdapter.notifyDataSetChanged();
		return totalDownloadingItems;
	}

	/**
	 * Load preparing items
	 */
	private int loadPreparingItems() {
		this.preparingAdapter.clear();
		int totalPreparingItems = 0;
		HashMap <String, DownloadItemState> tempPreparings = new HashMap<String, DownloadItemState>();
		tempPreparings.putAll(preparingItems);
		preparingItems.clear();

		List<String> tempList = new ArrayList<String>();
		List<String> mIds = qewEngine.getMediaIds();

		// A null id list leaves the adapter empty and returns 0.
		if (mIds != null) {
			for (String mediaId : mIds) {
				

				MediaItemInfo3 mediaItemInfo = allContentManager.findMedia(mediaId);
				if(mediaItemInfo == null) {
					LogUtil.error("DownloadListScreen", "media is returned with null");
					continue;
				}
				if (mediaId != null
						&& !preparingItems.containsKey(mediaId)
						&& !downloadItems.containsKey(mediaId)
						&& (mediaItemInfo.getStatus() == MediaStatus.TRANSCODING || mediaItemInfo.getStatus() == MediaStatus.STREAMING)) {

					// Items with progress go to the front, so the most recently seen started item
					// comes first. Ids A (0), B (10), C (5) give the order C, B, A.
					if (mediaItemInfo.getTranscodingProgress() > 0) {
						tempList.add(0, mediaId);
					} else {
						tempList.add(mediaId);
					}
				}
			}

			for (String temp : tempList) {
				// Looks the media up again by id; this relies on findMedia still returning it
				// after the first loop.
				String mediaId = allContentManager.findMedia(temp).getId();
				DownloadItemState dlItem = tempPreparings.get(mediaId);
				if (dlItem == null) {
					dlItem = new DownloadItemState(mediaId);
					preparingItems.put(mediaId, dlItem);
				} else {
					preparingItems.put(mediaId, dlItem);
				}

				totalPreparingItems++;
				preparingAdapter.add(mediaId);
			}
		}

		tempPreparings.clear();
		preparingAdapter.notifyDataSetChanged();
		return totalPreparingItems;
	}

	/**
	 * Load other items
	 */
	private int loadOtherItems() {
		
		this.otherAdapter.clear();
		int totalOthersItems = 0;
		ArrayList<String> otherItems = qewEngine.getOtherMediaIds();
		
		// Unlike the other loaders, the id list is not null-checked.
		for (String otherItem : otherItems) {
			
			MediaItemInfo3 mediaItemInfo = allContentManager.findMedia(otherItem);
			// Skips media that are unknown, have no id, or whose vendor is not an other vendor
			// according to PreferencesManager.
			if(mediaItemInfo == null || !PreferencesManager.isOtherVendor(mediaItemInfo.getVendorId()) || mediaItemInfo.getId() == null)
				continue;
			
			LogUtil.debug("DownloadListScreen", mediaItemInfo.getTitle() + " prepared by OTHERS");
			totalOthersItems++;
			otherAdapter.add(otherItem);
		}
		return totalOthersItems;
	}
	
	/**
	 * Worker thread that cancels the given preparing items one at a time, then the given
	 * downloads. Each finished item is removed from the UI through a posted RemoveItemRunnable.
	 */
	public class CancelTask extends NamedThread {

		/**
		 * These lists hide the outer static maps of the same names; inside this class they mean
		 * the items chosen for cancelling.
		 */
		private ArrayList<DownloadItemState> downloadItems = null;
		private ArrayList<DownloadItemState> preparingItems = null;
		private long pollIntervalMs = 2000;
		private boolean running = false;
		private CustomDialog helper;
		private String  name = "CancelTask";
		/**
		 * Filled by ContentListTask.injectInto in the constructor, not by the screen's injection.
		 */
		@Inject private Logger logger;
		/** The screen this task cancels for, read by its UI runnables. */
		public final DownloadListScreen screen = DownloadListScreen.this;

		public static CustomDialog getHelper(CancelTask task) { return task.helper; }

		//constructor construct with download list items
		public CancelTask(ArrayList<DownloadItemState> dItems, ArrayList<DownloadItemState> pItems) {
			super("CancelTask");
			downloadItems = dItems;
			preparingItems = pItems;
			helper = new CustomDialog();
			ContentListTask.injectInto(this);
		}

		/**
		 * thread start point
		 */
		@Override
		public final void runTask() {
			DownloadListScreen.this.runOnUiThread(new CancelTaskRunnable(
					this));
			cancelPreparations();
			DownloadListScreen.this.runOnUiThread(new CancelTaskDismissRunnable(
					this));
		}

		//cancel preparing items, then downloading items
		private String cancelPreparations() {

			for (Object item : preparingItems) {
				Object pItem = item;
				if (pItem == null)
					continue;

				try {
					// Resets the shared flags before each item, so the wait below blocks until
					// setCancellingId reports this media's id.
					DownloadListScreen.setCancelPreparing(DownloadListScreen.this, false);
					DownloadListScreen.setCancellingId(DownloadListScreen.this, "");
					DownloadItemState cancelItem = (DownloadItemState) pItem;
					String id = cancelItem.key;
					MediaItemInfo3 iitem = allContentManager.findMedia(id);
					if (iitem != null) {
						//actual cancel preparation
						downloadedFileManager.removeMedia(iitem);
						
						String mediaId = iitem.getId();
						
						// Polls every 2 seconds with no timeout. The loop ends only when
						// cancellingId matches the id, or when an interrupt makes sleep throw; a
						// null cancellingId here would throw and be caught below.
						while (!DownloadListScreen.this.cancellingId.equals(mediaId))
						{
							logger.error("[CancelTask] Waiting for cancellation complete...");
							Thread.sleep(2000);	//Sleep 2s wait for cancellation complete
						}
						if(DownloadListScreen.this.cancelPreparing)
							notifyCancelled(mediaId);
					}else{
						continue;
					}

				} catch (InterruptedException ex) {
					return null;
				} catch (Exception ex) {
					logger.debug("[CancelTask] while cancelling preparing, we got an exception "+ex.getMessage());
				}
			}

			// The list keeps growing, so each addAll call passes every download gathered so far,
			// not just the current one.
			ArrayList<MediaItemInfo3> cancel = new ArrayList<MediaItemInfo3>();
			for (Object item : downloadItems) {
				Object dItem = item;
				if (dItem == null)
					continue;
				
				DownloadItemState cancelItem = (DownloadItemState) dItem;
				try {
					DownloadListScreen.setCancelPreparing(DownloadListScreen.this, false);
				
					DownloadListScreen.setCancellingId(DownloadListScreen.this, null);
					MediaItemInfo3 iitem = (MediaItemInfo3) allContentManager.findMedia(cancelItem.key);
					if (iitem != null) {
						cancel.add(iitem);
						notifyCancelled(iitem.getId());
					}
					if (cancel.size() > 0) {
						downloadedFileManager.addAll(cancel);
					}

				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}
		
		/**
		 * Logs the title, then removes the item on the UI thread; findMedia must still return the
		 * media here, or the log line throws.
		 */
		private void notifyCancelled(String mediaId){
			logger.error("[CancelTask] cancelled download Media title = " + allContentManager.findMedia(mediaId).getTitle());
			DownloadListScreen.this.runOnUiThread( new RemoveItemRunnable(this, mediaId));	//For UI refresh after cancellation complete
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the static selection maps before finishing, so a new screen starts with
		// nothing selected; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			downloadSelections.clear();
			preparingSelections.clear();
			finish();
			overridePendingTransition(R.anim.slide_from_appface,R.anim.normal_in);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/* Adapter to support having non-selectable elements in lists */
	public final class NonSelectableAdapter extends ArrayAdapter<String> {
		private boolean loaded = false;
		private DownloadListScreen owner;

		public NonSelectableAdapter(DownloadListScreen context) {
			super(context, R.layout.download_list_item, R.id.media_title);
			owner = DownloadListScreen.this;
		}

		public final boolean areAllItemsEnabled() {
			return false;
		}

		public final boolean isEnabled(int position) {
			return false;
		}
		
	}
	
	/* Compares media items according to:
	 * 1. State - Downloaded first
	 * 2. Series Items first
	 * 3. Title - Sort Title for series
	 * 4. Alpha-numeric for movies
	 */
	final static class MediaOrderComparator implements Comparator<Object> {
		public final int compare(Object mDling, Object mDed) {
			MediaItemInfo3 mediaItemD1 = (MediaItemInfo3) mDling;
			MediaItemInfo3 mediaItemD2 = (MediaItemInfo3) mDed;
			// download finished order at top
			MediaStatus mState1 = mediaItemD1.getStatus();
			MediaStatus mState2 = mediaItemD2.getStatus();
			if(mState1 == MediaStatus.DOWNLOADED && mState2 != MediaStatus.DOWNLOADED) {
				return -1;
			}
			else if(mState2 == MediaStatus.DOWNLOADED && mState1 != MediaStatus.DOWNLOADED) {
				return 1;
			}
			else {
				// when not DOWNLOADED
				if(mState1 != MediaStatus.DOWNLOADED) {
					if(mState1.ordinal() < mState2.ordinal()) 
						return -1;
					else if(mState1.ordinal() > mState2.ordinal())
						return 1;
				}
			}

			if (mediaItemD1.isSeries() && mediaItemD2.isSeries()) {
				return mediaItemD1.getSortTitle().compareTo(mediaItemD2.getSortTitle());
			} else if (mediaItemD1.isSeries() && !mediaItemD2.isSeries()) {
				return -1;
			} else if (!mediaItemD1.isSeries() && mediaItemD2.isSeries()) {
				return 1;
			} else {
				return mediaItemD1.getTitle().compareTo(mediaItemD2.getTitle());
			}
		}
	}
	
	/**
	 * Reacts to allContentManager events; only onReady triggers a refresh, and only when
	 * networkManager does not report suppression.
	 */
	final class ContentStateListener implements MediaEventListener {
		private DownloadListScreen screen = DownloadListScreen.this;
		private boolean skipNext = false;
		
		@Override
		public final void onReady() {
			LogUtil.error("DownloadListScreen", "callback onLoaded()");
			// skipNext is cleared right after being read, so a suppressed event never carries over
			// to the next one.
			skipNext = screen.networkManager.isSuppressed();
			if (skipNext) {
				skipNext = false;
				return;
			}
			screen.refresh(screen);
		}
		
		@Override
		public final void onMessage(String msg) {
			screen.logger.error("[DownloadListScreen] callback onLoadError()");
			skipNext = screen.networkManager.isSuppressed();
			if (skipNext) {
				skipNext = false;
			}
		}
		
		@Override
		public final void onMediaChanged(Media media) {
		}
		
		@Override
		public final void onError() {
			screen.logger.error("[DownloadListScreen] callback onChanged()");
			skipNext = screen.networkManager.isSuppressed();
			if (skipNext) {
				skipNext = false;
			}
		}
		
		@Override
		public final void onStop() {
			screen.logger.error("[DownloadListScreen] callback onReLoaded()");
			skipNext = screen.networkManager.isSuppressed();
			if (skipNext) {
				skipNext = false;
			}
		}
	}
	
	
}
