/*
 * Shows a searchable, filterable list of live channels, taken from the LiveProgramsManager channel
 * list held by ContentListTask, and keeps it in step with the lifecycle, the search text and
 * activity results. onCreate wires the views, listeners and manager registrations. onResume and
 * isDownloadAllowed drive doLoad2, which calls refreshList: buildFilterItems rebuilds allItems,
 * and searchItems narrows them into the sorted searchResults2 that fills the adapter. Static
 * helpers take the screen as an argument so outside listeners and runnables can reach its private
 * state. The static lastFilter, lastPosition and inherited emptyString carry position and search
 * text across instances.
 */
package com.syvovex.qew.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.syvovex.qew.R;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.ClearableEditText;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityLauncher;
import unnamed.AdapterRefreshTask;
import unnamed.ContentItem;
import unnamed.ContentIdComparator;
import unnamed.ContentNavigationClickListener;
import unnamed.CustomDialog;
import unnamed.CustomerListAdapter;
import unnamed.DelayedSearchRunnable;
import unnamed.DownloadNotifier;
import unnamed.FilterType;
import unnamed.ImportController;
import unnamed.LiveProgramFilterClickListener;
import unnamed.LiveProgramsAdapter;
import unnamed.LiveProgramsExitClickListener;
import unnamed.LiveProgramsFirstClickListener;
import unnamed.ContentListTask;
import unnamed.LiveProgramsHolder;
import unnamed.LiveProgramsManager;
import unnamed.LiveProgramsKeyListener;
import unnamed.LiveProgramsNetworkCallback;
import unnamed.LiveProgramsPlaybackClickListener;
import unnamed.LiveProgramsPlaybackListener;
import unnamed.LiveProgramsRefreshClickListener;
import unnamed.LiveProgramsRefreshClickListener2;
import unnamed.LiveProgramsSecondClickListener;
import unnamed.LiveProgramsTouchListener;
import unnamed.LiveProgramsUpdateTask;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.MediaEventListener;
import unnamed.MediaItemInfo;
import unnamed.QewEngineManager;
import unnamed.TranscodeManager;
import unnamed.QewSettings;
import unnamed.RefreshVisiblePostersTask;
import unnamed.ReleaseChannel;
import unnamed.ResourceInfo;
import unnamed.SdkVersionGate;
import unnamed.SearchTextWatcher;
import unnamed.SortedArrayList;

public class LiveProgramsScreen extends ContentScreen {

	/**
	 * Orders channel keys for searchResults2 by resolving both keys through allContentManager and
	 * delegating to the shared ContentIdComparator. When either key does not resolve it returns 0,
	 * so an unknown key compares equal to every other key.
	 */
	public final class TitleComparator implements Comparator<String> {
		@Override
		public int compare(String o1, String o2) {
			int ret = 0;
			Optional<MediaItemInfo> pm1 = allContentManager.findOption(o1);
			Optional<MediaItemInfo> pm2 = allContentManager.findOption(o2);
			MediaItemInfo media1 = pm1.isPresent() ? pm1.get() : null;
			MediaItemInfo media2 = pm2.isPresent() ? pm2.get() : null;
			if (media1 != null && media2 != null) {
				ret = sortHelper.compareIds(media1, media2);
			}
			return ret;
		}
	}	
	/**
	 * Static, so every screen instance and every TitleComparator share one comparator instance.
	 */
	private static ContentIdComparator sortHelper = new ContentIdComparator();
	@Inject
	private ActivityLauncher defaultActivityManager;
	
	@Inject
	private Logger logger;
	
	@Inject
	private DownloadNotifier notificationUtility;
	@Inject
	private ContentItem activation;
	
	/**
	 * Reused result list: searchItems clears and refills it and refreshList copies it into the
	 * adapter, so its order is the list's display order. It is created in the constructor because
	 * TitleComparator is an inner class needing the enclosing instance.
	 */
	private final SortedArrayList<String> searchResults2;
	
	private final int refreshDelayMs = 5 * 1000;
	/**
	 * Set from the launching intent's STILL_NEED_SEARCHING_NOMAD_KEY extra in onCreate.
	 */
	private boolean needSearching = false;
	/**
	 * True only between onResume and onPause; launchAllContentScreen does nothing while it is
	 * false, so a paused screen neither finishes itself nor starts AllContentScreen.
	 */
	private boolean resumed3 = false;
	private LiveProgramsNetworkCallback networkListener = null;
	private LiveProgramsHolder contentListener = null;
	private TextView modeLabel = null;
	/**
	 * Set in onCreate when the activation config is ReleaseChannel.S5; read by onKeyDown when
	 * choosing the exit dialog title.
	 */
	private boolean remoteAccess = false;
	private TextView headerText;
	
	/**
	 * Static so the retained filter and scroll offset outlive the finish in
	 * launchAllContentScreen; onCreate hands them to restoreRetainPosition and doLoad2 later
	 * applies them with applyRetainPosition.
	 */
	private static int lastFilter = 0;
	private static int lastPosition = 0;
	
	private ImageView leftBadge = null;
	private ImageView rightBadge = null;

	private ProgressBar pb = null;
	
	public LiveProgramsScreen() {
	    searchResults2 = new SortedArrayList<String>(new TitleComparator());	    
	}

	/**
	 * Static bridge so code that only holds a screen reference can hide the top refresh bar.
	 */
	public static void hideTopRefreshButton(LiveProgramsScreen screen) {
		screen.hideTopRefreshButton2();
	}

	/**
	 * Hides the refresh bar before asking allContentManager to refresh, so the bar is gone while
	 * new data arrives.
	 */
	public static void doTopRefresh(LiveProgramsScreen screen) {
		screen.logger.info("[LiveProgramsScreen] callback doTopRefresh()");
		screen.hideTopRefreshButton2();
		screen.allContentManager.refresh();
	}

	public static Logger getLogger(LiveProgramsScreen screen) {
		return screen.logger;
	}

	/**
	 * Leaves for AllContentScreen carrying offline mode, the filter ordinal, the search text and
	 * status - 1 (status 1 sends 0). When AllContentScreen.ready is true the values go onto the
	 * current intent, which is returned with result code 2 before this screen finishes; otherwise
	 * the launcher closes back to MainScreen and starts AllContentScreen with the same values as
	 * pairs. Transitions are suppressed either way.
	 */
	public static void launchAllContentScreen(LiveProgramsScreen screen, int status) {
		if (screen.resumed3) {
			// Position is saved before leaving so the next instance of this screen restores it in
			// onCreate.
			lastFilter = screen.getRetainFirstPosition();
			lastPosition = screen.retainOffset;
			screen.updateButtonState(TaskType.LOADING);
			Intent intent = screen.getIntent();
			if (AllContentScreen.ready) {
				int scenario = AllContentScreen.LauncherScenario.SCENARIO_DEFAULT;
				intent.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 1);
				intent.putExtra("AllContentScreen_OfflineMode", screen.offlineMode);
				intent.putExtra("FilterChosen", screen.getReadModeOrdinal());
				// Stores the search box text in the shared static so the next screen instance can
				// refill its search box.
				emptyString = screen.searchEditText.getText().toString();
				intent.putExtra("allcontent_launch_status_key", status - 1);
				screen.setResult(2, intent);
				screen.finish();
				screen.overridePendingTransition(0, 0);
				return;
			}
			ActivityLauncher launcher = screen.defaultActivityManager;
			Pair[] pairs = new Pair[5];
			int scenario = AllContentScreen.LauncherScenario.SCENARIO_DEFAULT;
			pairs[0] = new Pair<String, Integer>("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 1);
			pairs[1] = new Pair<String, Boolean>("AllContentScreen_OfflineMode", screen.offlineMode);
			pairs[2] = new Pair<String, Integer>("FilterChosen", screen.getReadModeOrdinal());
			pairs[3] = new Pair<String, String>(emptyString, screen.searchEditText.getText().toString());
			pairs[4] = new Pair<String, Integer>("allcontent_launch_status_key", status - 1);
			launcher.closeAndStartActivity(MainScreen.class, AllContentScreen.class, pairs);
			screen.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Called after each edit of the search box. Fixed phrases, matched ignoring case and
	 * surrounding spaces, act as commands: the remote-access phrases rewind and pause
	 * contingencyPlan, the "enable stream(ing)" phrases stop its playback and the "disable
	 * stream(ing)" phrases release its resources. Any other text starts the search task if none
	 * exists and schedules a DelayedSearchRunnable. emptyString is updated before the checks, so a
	 * command phrase also becomes the retained search text.
	 */
	public static void afterTextChanged(LiveProgramsScreen screen, String text) {
		screen.logger.error("[LiveProgramsScreen] process afterTextChanged()");
		emptyString = text;
		if (text.toLowerCase().trim().equalsIgnoreCase("disable remote access")) {
			screen.contingencyPlan.seekToStart();
			screen.contingencyPlan.pause();
			return;
		}
		if (text.toLowerCase().trim().equalsIgnoreCase("enable remote access")) {
			screen.contingencyPlan.seekToStart();
			screen.contingencyPlan.pause();
			return;
		}
		if (!text.toLowerCase().trim().equalsIgnoreCase("disable stream")
				&& !text.toLowerCase().trim().equalsIgnoreCase("disable streaming")) {
			if (!text.toLowerCase().trim().equalsIgnoreCase("enable stream")
					&& !text.toLowerCase().trim().equalsIgnoreCase("enable streaming")) {
				if (screen.searchTask == null) {
					screen.searchTask = screen.new LoadSearchTask();
					screen.searchTask.execute(new Void[0]);
				}
				// Removing the previous runnable means only the last edit inside the delay runs a
				// search; typing three letters 200 ms apart gives one search 800 ms after the
				// third.
				if (screen.pendingRunnable != null) {
					screen.uiHandler.removeCallbacks(screen.pendingRunnable);
				}
				screen.pendingRunnable = new DelayedSearchRunnable(screen);
				// an empty query is applied at once, typing is debounced
				if (emptyString != null && emptyString.equalsIgnoreCase("")) {
					screen.uiHandler.postDelayed(screen.pendingRunnable, 1L);
				} else {
					screen.uiHandler.postDelayed(screen.pendingRunnable, 800L);
				}
				screen.logger.error("[LiveProgramsScreen] Finished afterTextChanged()");
				return;
			}
			screen.contingencyPlan.stopPlayback();
			return;
		}
		screen.contingencyPlan.releaseResources();
	}

	public static void showPlaylist(LiveProgramsScreen screen) {
		screen.showPlaylistState();
	}

	public static void doLoad(LiveProgramsScreen screen) {
		screen.doLoad2();
	}

	/**
	 * Starts PhoneContentScreen with no animation, passing offline mode and the filter ordinal,
	 * saves the search text to the shared static, then finishes this screen with no transition.
	 */
	public static void launchPhoneContentScreen(LiveProgramsScreen screen) {
		screen.logger.info("LiveProgramsScreen [LiveProgramsScreen] callback launchPhoneContentScreen()");
		Intent intent = new Intent(screen, PhoneContentScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.putExtra("AllContentScreen_OfflineMode", screen.offlineMode);
		intent.putExtra("FilterChosen", screen.getReadModeOrdinal());
		emptyString = screen.searchEditText.getText().toString();
		screen.startActivityForResult(intent, 0);
		screen.finish();
		screen.overridePendingTransition(0, 0);
	}

	/**
	 * Counterpart of hideTopRefreshButton2: asks the adapter to show its top refresh row.
	 */
	public static void showProcessRefresh(LiveProgramsScreen screen) {
		screen.logger.info("[LiveProgramsScreen] callback showProcessRefresh()");
		screen.contentAdapter.showTopRefresh();
	}
	
	/**
	 * Receives import callbacks after onCreate adds it to downloadFileManager; onDestroy removes
	 * it. Only finish and attachService act: finish posts an adapter refresh to the UI thread, and
	 * attachService stops the given service's polling as soon as it is attached. The remaining
	 * callbacks are empty.
	 */
	final class ImportListener implements ImportController {
		private LiveProgramsScreen target; 
		ImportListener() {
			this.target = LiveProgramsScreen.this;
		}		
		
		@Override
		public void setLabel(String path) {
		}
		@Override
		public void setStatus(String path) {
		}
		@Override
		public void setPath(String path) {
		}
		
		@Override
		public void setError(String err) {
		}
		
		@Override
		public void setTitle2(String description) {
		}
		
		@Override
		public void startImport(String path) {
	
		}
		
		@Override
		public void finish() 
		{
		    // Skips the refresh when there is no adapter yet or the list shows no rows, so an
		    // import that ends before the first load has no effect here.
		    if (target.contentAdapter != null && target.contentList.getCount() > 0) {
		        target.runOnUiThread(new AdapterRefreshTask(target));
		    }
		}
		
		@Override
		public void start2() {}

		@Override
		public void stop() {
		}

		@Override
		public void pause() {
		}

		@Override
		public void cancel() {
		}
		
		@Override
		public void attachService(ImportPollingService service)
		{
			service.stopPolling();
		}
	}

	/**
	 * Load callbacks registered with allContentManager through setOptions. Only onMessage acts: it
	 * logs and calls onLoadingStart so the mode label and offline controls are re-evaluated; the
	 * other callbacks only log or do nothing.
	 */
	final class LoadListener implements MediaEventListener {
		private LiveProgramsScreen target;
		LoadListener() {
		    this.target = LiveProgramsScreen.this;
		}

		@Override
		public void onError() {
			getLogger(this.target).info("[LiveProgramsScreen] callback onChanged()");
		}

		@Override
		public void onStop() {
			getLogger(target).info("[LiveProgramsScreen] callback onReLoaded()");
		}

		@Override
		public void onReady() {
			getLogger(this.target).info("LiveProgramsScreen callback onLoaded()");

		}

		@Override
		public void onMediaChanged(Media item) {
		}

		@Override
		public void onMessage(String message) {
			getLogger(target).info("[LiveProgramsScreen] callback onLoadError()");
			target.onLoadingStart();
		}
		
	}
	
	/**
	 * Delegates to buildFilterItems, so the base class receives channel descriptions for the given
	 * filter.
	 */
	@Override
	protected final ArrayList loadItems(FilterType filter)
	{
		return buildFilterItems(filter);
	}
	
	/**
	 * Offline takes precedence over remote access: when networkManager reports both, the label
	 * reads "Offline Mode". In any other case the label is hidden with GONE so it takes no space.
	 */
	private void showPlaylistState()
	{	
		if (networkManager.isOffline()) {
		    logger.error("[showPlaylist] offline");
			modeLabel.setText("Offline Mode");
			modeLabel.setVisibility(View.VISIBLE);
		}
		else if (networkManager.isRemoteAccess())
		{
		    logger.error("[showPlaylist] remote access");
		    modeLabel.setText("Out of Home Access");
		    modeLabel.setVisibility(View.VISIBLE);
		}
		else
		{
	        logger.error("[showPlaylist] making gone");
            modeLabel.setVisibility(View.GONE);		    
		}		
	}	
	
	/**
	 * Posts AdapterRefreshTask to the UI thread, so callers on background threads can refresh the
	 * list.
	 */
	@Override
	public final void runOnUi()
	{
		runOnUiThread(new AdapterRefreshTask(this));
	}
	
	/**
	 * Updates the mode label, then either shows the nomad searching bar when QewUIUtility reports
	 * enabled, or hides it and sets up the offline controls. The cancel button and poster image
	 * are looked up on first use and then cached in their fields. Offline, both views are shown
	 * and the click listener bound only when the button was not yet visible, so repeat calls do
	 * not rebind; online, both are hidden. The stats player mode follows offline or active,
	 * skipped when there is no stats manager.
	 */
	@Override
	public final void onLoadingStart() {
		showPlaylistState();
		

		if (QewUIUtility.getEnabled()) {
			showNomadSearchingBar(true);
		} else {
			showNomadSearchingBar(false);
			
			if (this.cancelButton == null) {
				this.cancelButton = (Button) this
						.findViewById(R.id.button_too_large_for_messages_cancel);
				this.posterImage = (ImageView) this
						.findViewById(R.id.message_poster_imageview);
			}
			
	        QewStatisticsManager statsManager = qewEngine.getStatsManager();
	        if (offlineMode) {
	            if (this.cancelButton.getVisibility() != View.VISIBLE) {
	                this.cancelButton.setVisibility(View.VISIBLE);
	                this.posterImage.setVisibility(View.VISIBLE);
	                this.cancelButton
	                        .setOnClickListener(new LiveProgramsRefreshClickListener(this));
	            }
	            if (statsManager != null)
	                statsManager
	                        .setPlayerMode(QewStatisticsManager.PlayerMode.eOFFLINE);
	        } else {
	            this.cancelButton.setVisibility(View.GONE);
	            this.posterImage.setVisibility(View.GONE);
	            if (statsManager != null)
	                statsManager
	                        .setPlayerMode(QewStatisticsManager.PlayerMode.eACTIVE);
	        }
	    }
	}
	
	
	/**
	 * Result code 2 reads FilterChosen (defaulting to the DEVICE ordinal) into filterType and
	 * reloads. Result code 3 with the "go" extra true requests a download, with the boolean
	 * argument false, for each queued download id that allContentManager resolves to media;
	 * unresolved ids are only logged. After any result the filter button label is refreshed from
	 * the current read mode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.error( "[LiveProgramsScreen] LiveProgramsScreen() - Got activity result, request " + requestCode + " result " + resultCode + " data " + data);
		
        switch (resultCode) {
	    	case 2:
	    	{
				// The ordinal indexes FilterType directly, so a value outside the enum's range
				// throws ArrayIndexOutOfBoundsException; data must be non-null for result codes 2
				// and 3.
				int FilterChosen = data.getIntExtra("FilterChosen", FilterType.DEVICE.ordinal());
				FilterType[] filters = FilterType.class.getEnumConstants();
				filterType = filters[FilterChosen];
				doLoad2();
				break;
	    	}
	    	case 3:
	    	{
	    		if (resultCode == 3) {
	    			if (data.getBooleanExtra("go", false)) {
	    				ArrayList<String> ids = downloadFileManager.getDownloadIds();
	    				for (String id : ids) {
	    					Media model = allContentManager.findMedia(id);
	    					this.logger.info("[LiveProgramsScreen] LiveProgramsScreen() - Got media " + model + " from id " + id );
	    					if (model != null) {
	    						TranscodeManager.requestDownload(model.getContent(), false);
	    						this.logger.info( "[LiveProgramsScreen] LiveProgramsScreen() - Requested download for " + model.getContent());
	    					}
	    				}
	    			}
	    		}
	    		break;
	    	}
	    	default:
	    	{
	    		
	    	}
	    	
        }
        onOfflineItemCount(getReadModeOrdinal());
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads offline flags and the filter from the extras, then builds the screen inside one
		// try block: any exception is logged and the remaining setup steps are skipped.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.simple_listings);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			needSearching = extras.getBoolean("STILL_NEED_SEARCHING_NOMAD_KEY", false );
			offlineMode = extras.getBoolean("AllContentScreen_OfflineMode", false);
			messageShowing = extras.getBoolean("AllContentScreen_NomadOfflineMode", false);
			
			//load filter
	        extras.getInt("FilterChosen");
			
			// getInt returns 0 when the key is missing, so the first FilterType constant is used
			// in that case.
			int filterChosen = extras.getInt("FilterChosen");
			FilterType[] filters = FilterType.class.getEnumConstants();
			filterType = filters[filterChosen];
			
			// buildFilterItems has no case for these three filters and would return an empty list
			// for them, so they are shown as ALL.
			if (FilterType.READFORDOWNLOAD == filterType
					|| FilterType.DEVICE == filterType
					|| FilterType.DVR == filterType) {
				filterType = FilterType.ALL;
			}
		}
		else {
		    this.logger.info("[LiveProgramsScreen] extras were null");
		}
		try {
			if (this.activation.getConfig() == ReleaseChannel.S5) {
				remoteAccess = true;

			}
			listLoaded = true;
			posterLoader = new LiveProgramsPlaybackListener(this);
			networkListener = new LiveProgramsNetworkCallback(this);
			// The contains check keeps the callback from being queued twice in the shared queue;
			// onDestroy removes it again.
			if (!this.sharedSearchQueue.contains(networkListener)) {
				this.sharedSearchQueue.add(networkListener);
			}
			// Registered through setSortOrder here; onDestroy passes the same holder to
			// applySortOrder.
			contentListener = new LiveProgramsHolder(this);
			if (contentListener != null) {
				this.allContentManager.setSortOrder(contentListener);
			}
			loadingProgressBar = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
			// The ImportListener whose finish refreshes the adapter; added here and removed in
			// onDestroy.
			deviceSession = new ImportListener();
			this.downloadFileManager.addContent(deviceSession);
			if (this.downloadNotificationHandler != null) {
				this.downloadFileManager.addNotificationHandler(this.downloadNotificationHandler);
			}
			// Created only when absent, since isDownloadAllowed can also create the load listener.
			if (this.retryPolicy == null) {
				this.retryPolicy = new LoadListener();
			}

			if (this.retryPolicy != null) {
				this.allContentManager.setOptions(retryPolicy);
			}
			if (this.retryPolicy != null) {
				this.allContentManager.setOptions(retryPolicy);
			}
			// Each of these three registrations has a matching removal in onDestroy.
			this.downloadFileManager.addObserver(posterTask);
			this.networkManager.addListener(posterLoader);
			this.posterManager.addListener(extraStateHolder);

			this.nomadButton = (Button) this.findViewById(R.id.nomad_button);
			this.nomadProgressBar = (ProgressBar) this.findViewById(R.id.nomad_progress_bar);
			this.actionButton = (Button) this.findViewById(R.id.content_button_action);
			this.statusText = (TextView) this.findViewById(R.id.content_text_status);
			this.subStatusText = (TextView) this.findViewById(R.id.content_text_substatus);
			this.statusIcon = (ImageView) this.findViewById(R.id.content_status_icon);

			this.headerText = (TextView) this
					.findViewById(R.id.message_tab_header_text);

			this.secondaryButton = (Button) this.findViewById(R.id.button3);
			this.primaryButton = (Button) this.findViewById(R.id.content_button_primary);

			this.secondaryButton.setText(getString(R.string.button_title_refresh_now));

			filterButton = (Button) this.findViewById(R.id.button_all_content_third_tab);
			this.settingsButton = (Button) this.findViewById(R.id.button_settings);
			this.helpButton = (Button) this.findViewById(R.id.button_help);
			
			secondaryButton = (Button) this.findViewById(R.id.button3);
			
			// Buttons enter the loading state before their click listeners are attached.
			updateButtonState(TaskType.LOADING);
			this.secondaryButton.setOnClickListener(new LiveProgramsRefreshClickListener2(this));
			this.settingsButton.setOnClickListener(new LiveProgramsPlaybackClickListener(this));
			this.filterButton.setClickable(true);
			this.filterButton.setOnClickListener(new LiveProgramFilterClickListener(this));
			Button downloadButton = (Button) this.findViewById(R.id.modeToggleButton);
			downloadButton.setClickable(true);
			downloadButton.setOnClickListener(new LiveProgramsFirstClickListener(this));
			Button modeButton = (Button) this.findViewById(R.id.modeButton);
			modeButton.setClickable(true);
			modeButton.setOnClickListener(new LiveProgramsSecondClickListener(this));

			emptyListItem = (EmptyListItem) this.findViewById(R.id.empty_list_item);
			contentList = (CustomListView) this.findViewById(R.id.list_allcontent);
			showLoading();
			
			// Sets the filter button label from the filter chosen above.
			onOfflineItemCount(this.getReadModeOrdinal());
			wideProgressBar = (CustomWideProgressBar) this .findViewById(R.id.progress_bar_wide);
			
			//prepare search
			this.searchEditText = (ClearableEditText) this.findViewById(R.id.clearable_edit);
			this.contentAdapter = new LiveProgramsAdapter(this, this.logger, allContentManager);
			// Restores text kept in the shared static by an earlier instance, placing the cursor
			// at its end. The text watcher is added only afterwards, so this restore does not
			// start a search.
			if (emptyString != null && emptyString.length() > 0) {
				searchEditText.setText(emptyString);
				searchEditText.setSelection(emptyString.length());
			}
			else {
				searchEditText.setText("");			
			}	
			
			searchEditText.setOnKeyListener(new LiveProgramsKeyListener(this));
			
			if (android.os.Build.VERSION.SDK_INT <= 0) {
				searchEditText.setVisibility(View.GONE);
			}
			searchEditText.addTextChangedListener(new SearchTextWatcher(this));
			this.modeLabel = (TextView) this.findViewById(R.id.mode_label);
			modeLabel.setVisibility(View.GONE);						
		
			actionButton.setVisibility(View.GONE);						
			statusText.setVisibility(View.GONE);			
			subStatusText.setVisibility(View.GONE);			
			wideProgressBar.setVisibility(View.GONE);
			primaryButton.setVisibility(View.GONE);
			statusIcon.setVisibility(View.GONE);
			
			leftBadge = (ImageView) this.findViewById(R.id.left_downloading_icon);
			rightBadge = (ImageView) this.findViewById(R.id.right_downloading_icon);
			pb = (ProgressBar) this.findViewById(R.id.tab_downloading_icon);
			// Touches on the list pass through the gesture detector; FlingGestureListener decides
			// whether a fling starts an update.
			GestureDetector gestureDetector = new GestureDetector(new FlingGestureListener());
			contentList.setOnTouchListener(new LiveProgramsTouchListener(this, gestureDetector));
			// Only stored here; onResume applies it to the list once and clears it.
			if (savedInstanceState != null) {
				savedListState = savedInstanceState.getParcelable("LiveProgramsScreen.mListState");
			}				
			// Hands the static filter and offset to the base class; doLoad2 applies them through
			// applyRetainPosition after the list is filled.
			restoreRetainPosition(lastFilter, lastPosition);
		}
		catch (Exception e) {
			LogUtil.error("LiveProgramsScreen", "got an exception " + e.getMessage());
			return;
		}
	}	

    /**
     * Rebuilds the adapter: builds allItems for the current filter, narrows them by the trimmed,
     * lowercased search text into searchResults2, and adds each key not already in the adapter in
     * that sorted order. It then picks between the adapter's empty refresh, a no-content message
     * and showing the list, and binds the adapter. Returns at once when no adapter exists yet.
     */
    private void refreshList()
    {
        if (contentAdapter == null) {
            return;
        }
        
        String searchStr = this.searchEditText.getText().toString()
                .trim();
          
        // DEVICE has no case in buildFilterItems, so it is switched to ALL; the change persists in
        // filterType.
        if (FilterType.DEVICE == this.filterType) {
            this.filterType = FilterType.ALL;
        }
        this.allItems = buildFilterItems(this.filterType);
            searchResults2.clear();
       
        searchResults = searchItems(searchStr.toLowerCase());
        contentList.setVisibility(View.VISIBLE);
        CustomerListAdapter adapter2 = contentAdapter;
        if (adapter2 != null) {
            adapter2.clear();
            long channel;
            long count = 0;
            for (String channelKey : searchResults2) {
                count++;
                Optional<MediaItemInfo> pc = allContentManager.findOption(channelKey);                
                channel = pc.isPresent() ? Long.parseLong(pc.get().getPath()) : 0;
                String title =  pc.isPresent() ? pc.get().getUrl() : "";                                    
                logger.error("[LiveProgramsScreen] =======================add titles No." + count + ", title ("+title+"), channel("+channel+"), channel key(" + channelKey+")");
                // Keys the adapter already reports through isNonEmpty are skipped, so a key is
                // never added twice.
                if (adapter2.isNonEmpty(channelKey) == false) {
                	adapter2.add(channelKey);
                }
            }
            
            // With no rows the adapter shows its empty refresh state. When getCount equals
            // getLoadedCount, e.g. 4 rows with 4 loaded, a message replaces the list, worded by
            // whether the filter is ALL; otherwise the list is shown and any message hidden.
            if (adapter2.getCount() <= 0) {
                adapter2.onEmptyRefresh();
            }
            else {
                if (adapter2.getCount() - adapter2.getLoadedCount() == 0) {
                    if (filterType == FilterType.ALL) {
                        Resources res = getResources();
                        String text = "There are no recordings on your device";
                        showMessage(text);
                    }
                    else {
                        Resources res = getResources();
                        emptyListItem.setText("There are no recorded programs at this time.");
                        res = getResources();
                        String text = "There are no recorded programs at this time.";
                        showMessage(text);
                    }
                }
                else {
                    contentList.setVisibility(View.VISIBLE);
                    hideMessage();
                }
            }
            adapter2.notifyDataSetChanged();
        }
        contentList.setAdapter(contentAdapter);
        listLoaded = true;
    }    
	
	
	/**
	 * Returns channel descriptions from the LiveProgramsManager channel list, in channel order and
	 * without duplicates. Genre filters compare the first entry's genre, ignoring case, with
	 * "Movies", "Sports" or "Shows"; FAVORITE keeps descriptions in qewEngine.getFavorites whose
	 * first entry has a genre; ALL keeps every description. A null or unhandled filter gives an
	 * empty list. Example: channels A (Sports), B (Movies), A (Sports) give [A] for SPORTS and [A,
	 * B] for ALL.
	 */
	private ArrayList<String> buildFilterItems(FilterType filter)
	{
		ArrayList<String> titles = new ArrayList<String>();
		if (filter == null) {
			return titles;
		}
    	List<MediaItemInfo> items = ContentListTask.getInstance(LiveProgramsManager.class).channels;
		switch (filter) {
			case MOVIES: {
				String myMovies = "";
				ResourceInfo item = null;
				for (MediaItemInfo mi : items) {
					myMovies = mi.getDescription();
					item = mi.getFirstEntry();
					if (item != null && item.getGenre() != null) {
					    String genre = item.getGenre();
					    if (genre.equalsIgnoreCase("Movies")) {
					        if (!titles.contains(myMovies)) {
					            titles.add(myMovies);
		                    }
					    }
					}
				}
				break;
			}
			case SPORTS: {
				for (MediaItemInfo mi : items) {
					String sport = mi.getDescription();
					ResourceInfo item = mi.getFirstEntry();
					if (item != null && item.getGenre() != null) {
					    String genre = item.getGenre();
					    if (genre.equalsIgnoreCase("Sports")) {
					        if (!titles.contains(sport)) {
		                        titles.add(sport);
		                    }
					    }
					}
				}
				break;
			}
			case TVSHOWS: {
				for (MediaItemInfo mi : items) {
					String show = mi.getDescription();
					ResourceInfo item = mi.getFirstEntry();
					if (item != null && item.getGenre() != null) {
					    String genre = item.getGenre();
					    if (genre.equalsIgnoreCase("Shows")) {
					        if (!titles.contains(show)) {
		                        titles.add(show);
		                    }
					    }
					}
				}
			
				break;
			}
			case FAVORITE: {
			    List<String> favorites = qewEngine.getFavorites();
			    for (MediaItemInfo mi : items) {
		            String title = mi.getDescription();
		            if (favorites.contains(title)) {
		                ResourceInfo item = mi.getFirstEntry();
		                if (item != null && item.getGenre() != null) {
		                    if (!titles.contains(title)) {
		                        titles.add(title);
		                    }
		                }
		            }
                }
			    break;
            }
			case ALL: {
				for (MediaItemInfo mi : items) {
					String all = mi.getDescription();
					if (!titles.contains(all)) {
						titles.add(all);
					}
				}
				break;
			}
			default:
				break;
		}
		return titles;
	}
	
	
    /**
     * Hands layoutResId across a configuration change through the platform's retained-instance
     * mechanism.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {    	
    	return this.layoutResId;
    }

    /**
     * Clears the adapter, then runs the full reload in isDownloadAllowed; always returns true.
     */
    @Override
    public final boolean isSearchEnabled() {
        if (contentAdapter != null) {
            contentAdapter.clear();
        }
        return isDownloadAllowed();
    }

    /**
     * Shows loading, makes sure a load listener exists, then reloads through doLoad2; always
     * returns true.
     */
    @Override
    public final boolean isDownloadAllowed() {
        showLoading();
        if (this.retryPolicy == null) {
            this.retryPolicy = new LoadListener();
        }
        doLoad2();
        return true;
    }
	
    /**
     * Synchronized on the screen, so two reloads cannot run their steps at the same time. With no
     * manager or no channels it swaps the list for the empty item, then refreshes, shows a message
     * or a header with the last playlist update time, registers the screen with QewEngineManager,
     * rebinds listeners, starts poster loading, hides the top refresh bar, checks queued downloads
     * and restores the retained position.
     */
    private void doLoad2()
    {
        logger.info("[LiveProgramsScreen] doLoad()");
        synchronized (this) {
            if (this.allContentManager == null || ContentListTask.getInstance(LiveProgramsManager.class).channels.size() <= 0) {
                logger.info("LiveProgramsScreen", "----simple listings is null --- ");
                this.contentList = (CustomListView) this.findViewById(R.id.list_allcontent);
                this.contentList.setVisibility(View.GONE);
                this.emptyListItem = (EmptyListItem) this.findViewById(R.id.empty_list_item);
                this.emptyListItem.setProgressBarVisible(false);
                this.emptyListItem.setVisibility(View.VISIBLE);
            }
            loadingProgressBar.setVisibility(View.VISIBLE);
            refreshList();
            if (this.contentAdapter != null) {
                // Any empty adapter gets the "no recordings" text here, replacing the
                // filter-specific wording refreshList may have chosen.
                if (this.contentAdapter.getCount() == 0) {
                    String text = "There are no recordings on your device";
                    showMessage(text);
                }
                else {
                    hideMessage();
                    this.contentList.setVisibility(View.VISIBLE);
                    headerText.setText(getString(R.string.live_cached_programs) + QewSettings.getLastPlaylistUpdateTime());
                }
                QewEngineManager.getInstance().setSimpleListings(this);
                // Rebinds only when a different adapter is set, so an unchanged binding is left
                // alone.
                if (contentList.getAdapter() != this.contentAdapter) {
                    contentList.setAdapter(this.contentAdapter);
                }
            }
            this.contentList.setOnItemClickListener(new ItemClickListener());
            this.contentList.setOnScrollListener(this.itemListener);
            super.logger.error("[ContentScreen]call refreshVisiblePosters()");
            new RefreshVisiblePostersTask(this, "preparePosterOnIdle").start();
            hideTopRefreshButton2();

            loadingProgressBar.setVisibility(View.GONE);

            checkForQueuedDownloads();
            applyRetainPosition();
        }
        this.logger.info("[LiveProgramsScreen] LiveProgramsScreen() - exit from doLoad()");
    }
	
	/**
	 * Maps a read-mode ordinal to the filter button label: ALL and DEVICE read "Filter", and
	 * constants without a case leave the label unchanged. values()[readMode] throws
	 * ArrayIndexOutOfBoundsException for an ordinal outside the enum.
	 */
	@Override
	protected final void onOfflineItemCount(int readMode)
	{
		FilterType filterTypeString = FilterType.values()[readMode];
		switch (filterTypeString) {
			case ALL: {
				this.filterButton.setText("Filter");
				break;
			}
			
			case MOVIES: {
				this.filterButton.setText("Movies");
				break;
			}
			
			case SPORTS: {
				this.filterButton.setText("Sports");
				break;
			}
			case TVSHOWS: {
				this.filterButton.setText("Shows");
				break;
			}
			case FAVORITE: {
				this.filterButton.setText("Favorite");
				break;
			}
			
			// DEVICE falls through into default, which only breaks, so it adds no further effect.
			case DEVICE: {
				this.filterButton.setText("Filter");		
			}
			default:
				break;
		}		
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	// The menu is inflated only when SdkVersionGate.enabled is true; returning true either way
    	// lets the menu display, empty when not inflated.
    	if (SdkVersionGate.enabled) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.mainmenu, menu);
        }
        return true;
    }	
	/**
	 * Cancels the notification and storage listener, stops the search task with interruption, and
	 * undoes the onCreate registrations so the managers stop calling back into a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		notificationUtility.cancelNotification();
		unregisterStorageListener();
		if (this.searchTask != null) {
		    logger.info("[LiveProgramsScreen] onDestroy() - cancel searching task");
			this.searchTask.cancel(true);
			this.searchTask = null;
		}
		if (this.networkListener != null) {
			if (this.sharedSearchQueue.contains(networkListener)) {
				this.sharedSearchQueue.remove(networkListener);
			}
			networkListener = null;
		}

		if (deviceSession != null) {
			this.downloadFileManager.removeContent(deviceSession);
		}
	
	
		if (contentListener != null) {
			this.allContentManager.applySortOrder(contentListener);
		}
	  
		if (retryPolicy != null) {
			this.allContentManager.applyOptions(retryPolicy);
		}
		if (posterTask != null) {
			this.downloadFileManager.removeObserver(posterTask);
		}
		if (this.downloadNotificationHandler != null) {
			this.downloadFileManager.removeNotificationHandler(this.downloadNotificationHandler);
		}
		if (this.posterLoader != null) {
			this.networkManager.removeListener(this.posterLoader);
		}
		this.posterManager.removeListener(this.extraStateHolder);

	}

	/**
	 * For each id in allItems that allContentManager resolves, joins path, url and label, plus the
	 * first entry's label and sub-label when present, lowercases the result and keeps the id when
	 * it contains the query. An empty or null query keeps every resolved id; unresolved ids are
	 * always dropped. Callers pass a lowercased query, e.g. "news" matches a label "Evening News".
	 * The returned list is searchResults2 itself, sorted by TitleComparator.
	 */
	private SortedArrayList searchItems(String emptyString)
	{
	    logger.info("LiveProgramsScreen dosearch(" + emptyString + ")");
		searchResults2.clear();       

		ResourceInfo media = null;
		Optional<MediaItemInfo> pm = null;
		boolean title = false;
		String source = "";
		for (String id : (ArrayList<String>) this.allItems) {
			pm = allContentManager.findOption(id);
			if (pm.isPresent()) {
			    media = pm.get().getFirstEntry();
	            if (!TextUtils.isEmpty(emptyString)) {
	                source = pm.get().getPath() + pm.get().getUrl()
	                        + pm.get().getLabel()
	                        + ((media != null) ? (media.getLabel() + media.getSubLabel()) : "");
	                source = source.toLowerCase();
	                title = source.contains(emptyString);
	                if (title) {
	                    searchResults2.add(id);
	                }
	            }
	            else {
                    searchResults2.add(id);
                }
			}			
		}
		logger.info("LiveProgramsScreen dosearch(" + emptyString + ") result = " + searchResults2.size());
		return searchResults2;
	}
	

	/**
	 * Lowercases the query and searches allItems; the items argument is not used.
	 */
	@Override
	protected final ArrayList filterByText(String emptyString, ArrayList items)
	{
		return searchItems(emptyString.toLowerCase());
	}	
	
	/**
	 * Restores the shared search text before super.onResume, which fires the text watcher added in
	 * onCreate. It then marks the screen resumed, reloads through isDownloadAllowed, reruns the
	 * offline setup and posterLoader.onFailure when offline, restores the saved list state once,
	 * and updates the mode label and posters.
	 */
	@Override
	public void onResume() {
		if (searchEditText != null) {
			this.searchEditText.setText(emptyString);
		}
		super.onResume();
		
		this.resumed3 = true;
		updateButtonState(TaskType.LOADING);
	    logger.error("[LiveProgramsScreen] LiveProgramsScreen() - ----onResume in LiveProgramsScreen --- ");
		checkForQueuedDownloads();
		if (contentAdapter != null) {
			contentAdapter.clear();
		}
    	isDownloadAllowed();
	    logger.error("[LiveProgramsScreen] LiveProgramsScreen() - mOfflineMode : " + offlineMode);
	    logger.error("[LiveProgramsScreen] LiveProgramsScreen() - mNomadOfflineMode : " + messageShowing);
		if (offlineMode) {
			onLoadingStart();
			this.posterLoader.onFailure();
		}		
		onOfflineItemCount(this.getReadModeOrdinal());
		if (savedListState != null) {
			contentList.onRestoreInstanceState(savedListState);
			savedListState = null;
		}
		showPlaylistState();
		super.logger.error("[ContentScreen]call refreshVisiblePosters()");
		new RefreshVisiblePostersTask(this, "preparePosterOnIdle").start();
	}
	
	/**
	 * Clearing resumed3 turns launchAllContentScreen into a no-op until the next onResume.
	 */
	@Override
    public void onPause() {
    	super.onPause();

    	this.resumed3 = false;
    	updateButtonState(TaskType.LOADING);
    }	

    /**
     * Reveals the search box and returns true, so the system search request is consumed here.
     */
    @Override
    public boolean onSearchRequested() {
    	this.searchEditText.setVisibility(View.VISIBLE);
        return true;
    }
    
	
	/**
	 * Back opens an exit confirmation instead of closing the screen and is consumed. The search
	 * key opens the search box with the keyboard only when the list has rows; every other key goes
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog customDialog = new CustomDialog();

			String title = getString(R.string.exit);
			if (remoteAccess) {
				title = getString(R.string.exit);
			}
			customDialog.showTwoButtonActivityDialog(this, title,
					"Are you sure you want to exit the application?",
					new LiveProgramsExitClickListener(this), 
					new ContentNavigationClickListener(this),
					getString(R.string.yes), 
					getString(R.string.no));
			
			if (this.searchEditText.getVisibility() == View.VISIBLE) {
				this.hideKeyboard();
			}
			
			if (android.os.Build.VERSION.SDK_INT <= 0) {
				this.searchEditText.setVisibility(View.GONE);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH 		
				&& this.contentAdapter != null
				&& this.contentAdapter.getCount() > 0) {
	            this.searchEditText.setVisibility(View.VISIBLE);
	            this.searchEditText.requestFocus();
	            this.displayKeyboard();
	            return true;

		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Requires contentAdapter to be set. Enabling notify-on-change makes later adapter edits
     * refresh the list on their own, and invalidate redraws it now.
     */
    private void hideTopRefreshButton2()
    {
        logger.info("[LiveProgramsScreen] callback hideTopRefreshButton()");
        contentAdapter.hideTopRefresh2();
        contentAdapter.setNotifyOnChange(true);
        contentList.invalidate();
    }	
    
    /**
     * Saves layoutResId, the refreshing flag, offline mode and the filter ordinal; list scroll
     * state is saved only online, so an offline screen restarts at the top.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("AllContent.currentFilter", layoutResId);
        outState.putBoolean("AllContent.returnedFromPending", this.refreshing);
        outState.putBoolean("AllContent.mOfflineMode", offlineMode);
        outState.putInt("AllContent.mFilter", getReadModeOrdinal());
        
        if (this.contentList != null && !offlineMode) {
            savedListState = this.contentList.onSaveInstanceState();
            outState.putParcelable("LiveProgramsScreen.mListState", savedListState);
        }       
    }

	
	
	/**
	 * Reads back the keys written in onSaveInstanceState; the filter ordinal indexes FilterType
	 * directly.
	 */
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	layoutResId = savedInstanceState.getInt("AllContent.currentFilter");
    	refreshing = savedInstanceState.getBoolean("AllContent.returnedFromPending");
    	offlineMode = savedInstanceState.getBoolean("AllContent.mOfflineMode");
        FilterType[] filters = FilterType.class.getEnumConstants();
        filterType = filters[savedInstanceState.getInt("AllContent.mFilter")];
        savedListState = savedInstanceState.getParcelable("LiveProgramsScreen.mListState");
    }	
    
    /**
     * Every tap hides the top refresh bar first, then logs when no adapter exists; the tap has no
     * other effect.
     */
    final class ItemClickListener implements AdapterView.OnItemClickListener {
        private LiveProgramsScreen screen;

        private ItemClickListener() {
            this.screen = LiveProgramsScreen.this;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            screen.hideTopRefreshButton2();
            if (this.screen.contentAdapter == null) {
            	LiveProgramsScreen.getLogger(this.screen).error( "[LiveProgramsScreen] Adapter is empty");
                return;
            }
      }
    }
    
    /**
     * Starts LiveProgramsUpdateTask when the upward travel e1.y - e2.y is under 10 px, the first
     * visible row is below the loaded count and the refresh bar is not shown. Example: a fling
     * from y 300 to y 500 gives -200, which qualifies. Returns false so the list still handles the
     * gesture; any exception is logged at debug level.
     */
    public final class FlingGestureListener
    extends GestureDetector.SimpleOnGestureListener 
	{
	public final LiveProgramsScreen screen = LiveProgramsScreen.this;

	private FlingGestureListener() {}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        try {
            int top = contentList.getFirstVisiblePosition();
            CustomerListAdapter storage = contentAdapter;
            // A visible top refresh bar counts as SHOWN whatever the adapter's stored refreshState
            // says.
            int refreshState = storage.topRefreshBar != null && storage.topRefreshBar.getVisibility() == View.VISIBLE?
            		(CustomerListAdapter.RefreshState.SHOWN):
            			storage.refreshState;
            		
            int all = contentAdapter.getLoadedCount();
            if (e1.getY() - e2.getY() < 10 
                   && top < all 
                   && refreshState != CustomerListAdapter.RefreshState.SHOWN) {
                new LiveProgramsUpdateTask(this).executeTask(new Void[0]);
            }
        }
        catch (Exception e) {
        	LiveProgramsScreen.getLogger(LiveProgramsScreen.this).debug( "LiveProgramsScreen when handling fling get the exception " + e.getMessage());
        }
        return false;
    }
	}
}
