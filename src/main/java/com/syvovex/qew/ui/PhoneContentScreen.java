/*
 * Shows the phone list of recorded titles kept on the device, narrowed by a category filter and by
 * the text in a search box. Titles come from the downloaded-files managers through
 * collectTitlesForFilter. applySearchFilter matches them against the search text, and
 * populateAdapter loads the result into the list adapter and picks the empty-list message. doLoad3
 * is the full reload path: it runs after a filter is chosen in another screen and from the scan
 * and content-load listener classes at the end of the file. onCreate registers these listeners
 * with shared managers and onDestroy unregisters most of them, while two static fields carry the
 * list position from one instance of the screen to the next.
 */
package com.syvovex.qew.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.ClearableEditText;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityLauncher;
import unnamed.Callback2;
import unnamed.NoOpClickListener3;
import unnamed.ContentItem;
import unnamed.ContentScreenCallback;
import unnamed.ContentScreenClickListener;
import unnamed.ContentModeClickListener;
import unnamed.ContentRefreshClickListener;
import unnamed.CustomDialog;
import unnamed.DownloadNotifier;
import unnamed.EnterKeyListener3;
import unnamed.ExitButtonClickListener;
import unnamed.FeaturesConfiguration;
import unnamed.FilterType;
import unnamed.ImportController;
import unnamed.ImportStatusListener;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaEventListener;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.NoOpCallback;
import unnamed.OpenFilterClickListener;
import unnamed.PhoneClickListener;
import unnamed.PhoneContentAdapter;
import unnamed.PhoneDownloadNotifier;
import unnamed.PhoneVisibilityListener;
import unnamed.RefreshVisiblePostersTask;
import unnamed.ReleaseChannel;
import unnamed.SdkVersionGate;
import unnamed.SearchTextWatcher3;
import unnamed.ShowContentRunnable;
import unnamed.StatusCallback2;
import unnamed.StorageListener;
import unnamed.CustomerListAdapter;
import unnamed.TranscodeManager;

public class PhoneContentScreen
  extends ContentScreen
{
  /**
   * Static so it outlives this activity instance. launchAllContentScreen stores the list's first
   * retained position here, and onCreate hands it to restoreRetainPosition.
   */
  private static int savedFilter = 0;
  /**
   * Scroll offset paired with savedFilter. It is written and read at the same two places.
   */
  private static int savedScrollPosition = 0;
  @Inject
  private ContentItem activation;
  @Inject
  private ActivityLauncher defaultActivityManager;
  @Inject
  private MediaLibrary downloadFileManager;
  @Inject
  private Logger logger;
  @Inject
  private DownloadNotifier notificationUtility;
  /**
   * Read from the STILL_NEED_SEARCHING_NOMAD_KEY extra. When true, onCreate calls doFindNomad
   * once.
   */
  private boolean stillNeedSearching = false;
  /**
   * True between onResume and onPause. launchAllContentScreen does nothing while this is false, so
   * a paused screen cannot launch the next one.
   */
  private boolean resumed = false;
  /**
   * Added to the static sharedSearchQueue in onCreate and removed in onDestroy. It is nulled
   * afterwards so a second onDestroy pass skips it.
   */
  private ContentScreenCallback stateListener = null;
  /**
   * Banner driven by updateStatusText. It is looked up late in onCreate, so updateStatusText needs
   * that lookup to have happened first.
   */
  private TextView statusText2 = null;
  /**
   * Set in onCreate when the activation config is ReleaseChannel.S5. Read only when onKeyDown
   * picks the exit dialog title.
   */
  private boolean activated = false;
  /**
   * Built during field initialisation with this activity, before onCreate runs. It is the handler
   * that downloadObserver forwards to.
   */
  private final ImportNotificationHandler importNotificationHandler = new ImportNotificationHandler(this, new ImportStatusListener(this));
  /**
   * The no-argument Handler binds to the Looper of the thread constructing the activity. The
   * observer is registered with downloadFileManager.addCallback in onCreate and removed in
   * onDestroy.
   */
  private final MediaTask downloadObserver = new MediaTask(importNotificationHandler, null, new Handler());
  /**
   * Singleton reference passed to each new PhoneContentAdapter. doLoad3 checks its initialized
   * flag before loading.
   */
  private DownloadedFilesManager downloadedFiles = DownloadedFilesManager.getInstance();

  /**
   * Leaves this screen for AllContentScreen, carrying the current filter ordinal, offline flag and
   * search text. When AllContentScreen.ready is set, it returns result code 2 and finishes, so the
   * waiting screen picks up the extras. Otherwise the activity launcher closes MainScreen and
   * starts AllContentScreen with the same values as pairs. The status extra is paramInt minus one,
   * so paramInt 1 is sent as 0.
   */
  public static void launchAllContentScreen(PhoneContentScreen paramPhoneContentScreen, int paramInt)
  {
    if (paramPhoneContentScreen.resumed)
    {
      // Saved before leaving so that the next onCreate of this screen scrolls back to the same
      // row.
      savedFilter = paramPhoneContentScreen.getRetainFirstPosition();
      savedScrollPosition = paramPhoneContentScreen.retainOffset;
      paramPhoneContentScreen.updateButtonState(ContentScreen.TaskType.IDLE);
      Intent localIntent = paramPhoneContentScreen.getIntent();
      if (AllContentScreen.ready)
      {
        localIntent.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 1);
        localIntent.putExtra("AllContentScreen_OfflineMode", paramPhoneContentScreen.offlineMode);
        localIntent.putExtra("FilterChosen", paramPhoneContentScreen.getReadModeOrdinal());
        // Keeps the typed search text so that onResume can write it back into the box.
        paramPhoneContentScreen.emptyString = paramPhoneContentScreen.searchEditText.getText().toString();
        localIntent.putExtra("allcontent_launch_status_key", paramInt - 1);
        // Result code 2 is the code whose handler reads FilterChosen, as the case 2 branch of
        // onActivityResult here does.
        paramPhoneContentScreen.setResult(2, localIntent);
        paramPhoneContentScreen.finish();
        // Passing 0 for both animations makes the switch happen without a transition.
        paramPhoneContentScreen.overridePendingTransition(0, 0);
        return;
      }
      // Fallback when no AllContentScreen is waiting for a result: the launcher closes MainScreen
      // and starts a fresh AllContentScreen.
      paramPhoneContentScreen.defaultActivityManager.closeAndStartActivity(MainScreen.class, AllContentScreen.class, new Pair[] { new Pair("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", Integer.valueOf(1)), new Pair("AllContentScreen_OfflineMode", paramPhoneContentScreen.offlineMode), new Pair("FilterChosen", paramPhoneContentScreen.getReadModeOrdinal()), new Pair(paramPhoneContentScreen.emptyString, paramPhoneContentScreen.searchEditText.getText().toString()), new Pair("allcontent_launch_status_key", Integer.valueOf(paramInt - 1)) });
      paramPhoneContentScreen.overridePendingTransition(0, 0);
    }
  }

  /**
   * Runs for each new search text. It stores the text as the current query in both the screen and
   * the adapter. Command phrases are compared after lowercasing and trimming, so "  Disable
   * Streaming " matches. A matched command returns before any search work is scheduled.
   */
  public static void handleSearchTextChanged(PhoneContentScreen paramPhoneContentScreen, String paramString)
  {
    paramPhoneContentScreen.logger.error("[PhoneContentScreen] process afterTextChanged()");
    paramPhoneContentScreen.emptyString = paramString;
    paramPhoneContentScreen.contentAdapter.currentItem = paramString;
    // Some phrases typed into the search box act as commands for the contingency plan
    if (paramString.toLowerCase().trim().equalsIgnoreCase("disable remote access"))
    {
      // Both remote-access phrases make the same two calls, seekToStart then pause, on the
      // contingency plan.
      paramPhoneContentScreen.contingencyPlan.seekToStart();
      paramPhoneContentScreen.contingencyPlan.pause();
      return;
    }
    if (paramString.toLowerCase().trim().equalsIgnoreCase("enable remote access"))
    {
      paramPhoneContentScreen.contingencyPlan.seekToStart();
      paramPhoneContentScreen.contingencyPlan.pause();
      return;
    }
    // "disable stream" and "disable streaming" are both accepted and release the plan's resources.
    if ((paramString.toLowerCase().trim().equalsIgnoreCase("disable stream")) || (paramString.toLowerCase().trim().equalsIgnoreCase("disable streaming")))
    {
      paramPhoneContentScreen.contingencyPlan.releaseResources();
      return;
    }
    if ((paramString.toLowerCase().trim().equalsIgnoreCase("enable stream")) || (paramString.toLowerCase().trim().equalsIgnoreCase("enable streaming")))
    {
      paramPhoneContentScreen.contingencyPlan.stopPlayback();
      return;
    }
    // The background LoadSearchTask is started only once. The field stays set until onDestroy
    // cancels the task and nulls it.
    if (paramPhoneContentScreen.searchTask == null)
    {
      paramPhoneContentScreen.searchTask = paramPhoneContentScreen.new LoadSearchTask();
      paramPhoneContentScreen.searchTask.execute(new Void[0]);
    }
    // Debounce step: the previously posted ShowContentRunnable is removed, so only the runnable
    // from the last keystroke survives.
    if (paramPhoneContentScreen.pendingRunnable != null)
      paramPhoneContentScreen.uiHandler.removeCallbacks(paramPhoneContentScreen.pendingRunnable);
    paramPhoneContentScreen.pendingRunnable = new ShowContentRunnable(paramPhoneContentScreen);
    // Clearing the box redraws almost at once (1 ms); other text waits 800 ms. Typing "new"
    // quickly posts three runnables, but only the last one runs, 800 ms after the final key.
    if ((paramPhoneContentScreen.emptyString != null) && (paramPhoneContentScreen.emptyString.equalsIgnoreCase("")))
      paramPhoneContentScreen.uiHandler.postDelayed(paramPhoneContentScreen.pendingRunnable, 1L);
    else
      paramPhoneContentScreen.uiHandler.postDelayed(paramPhoneContentScreen.pendingRunnable, 800L);
    paramPhoneContentScreen.logger.error("[PhoneContentScreen] Finished afterTextChanged()");
  }

  /**
   * Gives the inner listener classes and outside helpers access to the private injected logger.
   */
  public static Logger getLogger(PhoneContentScreen paramPhoneContentScreen)
  {
    return paramPhoneContentScreen.logger;
  }

  /**
   * Static entry point that lets callers outside the instance refresh the offline or remote-access
   * banner.
   */
  public static void refreshStatus(PhoneContentScreen paramPhoneContentScreen)
  {
    paramPhoneContentScreen.updateStatusText();
  }

  /**
   * Static entry point that re-runs the title search from outside the instance.
   */
  public static void refreshSearchFilter(PhoneContentScreen paramPhoneContentScreen)
  {
    paramPhoneContentScreen.applySearchFilter();
  }

  /**
   * Builds a new list of titles each call, and an empty one for a null filter, via
   * collectTitlesForFilter.
   */
  @Override
  protected final ArrayList loadItems(FilterType paramFilterType)
  {
    return collectTitlesForFilter(paramFilterType);
  }

  /**
   * Offline takes precedence over out-of-home access; when neither holds, the banner is removed
   * from the layout.
   */
  private void updateStatusText()
  {
    if (this.networkManager.isOffline())
    {
      this.logger.error("[showPlaylist] offline");
      this.statusText2.setText("Offline Mode");
      this.statusText2.setVisibility(View.VISIBLE);
      return;
    }
    if (this.networkManager.isOutOfHomeAccess())
    {
      this.logger.error("[showPlaylist] remote access");
      this.statusText2.setText("Out of Home Access");
      this.statusText2.setVisibility(View.VISIBLE);
      return;
    }
    this.logger.error("[showPlaylist] making gone");
    this.statusText2.setVisibility(View.GONE);
  }

  /**
   * From a list of media items, keeps those with DOWNLOADED status whose title, description or
   * series title contains the search text. The text is re-read, trimmed and lowercased for each
   * item. With an empty box every downloaded item passes. For example, the search "news" keeps a
   * downloaded episode in the series "Evening News" but drops any item whose status is not
   * DOWNLOADED. applySearchFilter and the row click listener both use it to narrow multi-episode
   * titles.
   */
  @Override
  protected final ArrayList totalEpisodeOccurrence(List paramList)
  {
    ArrayList localArrayList = new ArrayList();
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      MediaItemInfo3 localMediaItemInfo = (MediaItemInfo3)localIterator.next();
      String str = this.searchEditText.getText().toString().trim().toLowerCase();
      if ((localMediaItemInfo.getStatus() == MediaStatus.DOWNLOADED) && ((str == null) || (str.equalsIgnoreCase("")) || (localMediaItemInfo.getTitle().toLowerCase().contains(str.toLowerCase())) || (localMediaItemInfo.getDescription().toLowerCase().contains(str.toLowerCase())) || (localMediaItemInfo.getSeriesTitle().toLowerCase().contains(str.toLowerCase()))))
        localArrayList.add(localMediaItemInfo);
    }
    return localArrayList;
  }

  /**
   * Refreshes the banner first. When QewUIUtility.getEnabled() is true, it only shows the
   * searching bar. Otherwise it hides that bar and toggles the cancel button and poster image by
   * offline mode: 0 is View.VISIBLE and 8 is View.GONE. It also sets the statistics player mode to
   * OFFLINE or ACTIVE when a statistics manager exists.
   */
  @Override
  public final void onLoadingStart()
  {
    updateStatusText();
    if (QewUIUtility.getEnabled())
    {
      showNomadSearchingBar(true);
      return;
    }
    showNomadSearchingBar(false);
    // The two views are looked up lazily on the first call and reused afterwards.
    if (this.cancelButton == null)
    {
      this.cancelButton = ((Button)findViewById(2131558528));
      this.posterImage = ((ImageView)findViewById(2131558529));
    }
    QewStatisticsManager localQewStatisticsManager = this.qewEngine.getStatisticsManager();
    if (this.offlineMode)
    {
      // The click listener is attached only when the button goes from hidden to shown, not on
      // every call.
      if (this.cancelButton.getVisibility() != 0)
      {
        this.cancelButton.setVisibility(0);
        this.posterImage.setVisibility(0);
        this.cancelButton.setOnClickListener(new PhoneClickListener(this));
      }
      if (localQewStatisticsManager != null)
      {
        localQewStatisticsManager.setPlayerMode(QewStatisticsManager.PlayerMode.eOFFLINE);
        return;
      }
    }
    else
    {
      this.cancelButton.setVisibility(8);
      this.posterImage.setVisibility(8);
      if (localQewStatisticsManager != null)
        localQewStatisticsManager.setPlayerMode(QewStatisticsManager.PlayerMode.eACTIVE);
    }
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    this.logger.error("[PhoneContentScreen] Got activity result, request " + paramInt1 + " result " + paramInt2 + " data " + paramIntent);
    switch (paramInt2)
    {
    case 2:
      // getEnumConstants() returns the constants in ordinal order, so the extra is used as an
      // index; a missing extra falls back to DEVICE. An ordinal outside the enum's range throws
      // ArrayIndexOutOfBoundsException.
      this.filterType = ((FilterType[])FilterType.class.getEnumConstants())[paramIntent.getIntExtra("FilterChosen", FilterType.DEVICE.ordinal())];
      doLoad3();
      break;
    case 3:
      if ((paramInt2 == -1) && (paramIntent.getBooleanExtra("go", false)))
      {
        Iterator localIterator = ((ArrayList)this.downloadFileManager.getContents()).iterator();
        while (localIterator.hasNext())
        {
          String str = (String)localIterator.next();
          MediaItemInfo3 localMediaItemInfo = this.allContentManager.findMedia(str);
          this.logger.info("[PhoneContentScreen] Got media " + localMediaItemInfo + " from id " + str);
          if (localMediaItemInfo != null)
          {
            TranscodeManager.requestDownload(localMediaItemInfo.getContent(), false);
            this.logger.info("[PhoneContentScreen] Requested download for " + localMediaItemInfo.getContent());
          }
        }
      }
      break;
    default:
      break;
    }
    // Runs for every result code, so the filter button label always matches the current filter
    // after any returned activity.
    onOfflineItemCount(getReadModeOrdinal());
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Window features 1 (FEATURE_NO_TITLE) and 5 (FEATURE_INDETERMINATE_PROGRESS) must be
    // requested before setContentView adds content.
    requestWindowFeature(1);
    requestWindowFeature(5);
    setContentView(2130903182);
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      this.stillNeedSearching = localBundle.getBoolean("STILL_NEED_SEARCHING_NOMAD_KEY", false);
      this.offlineMode = localBundle.getBoolean("AllContentScreen_OfflineMode", false);
      this.messageShowing = localBundle.getBoolean("AllContentScreen_NomadOfflineMode", false);
      // getInt returns 0 when the key is absent, which selects the first FilterType constant.
      localBundle.getInt("FilterChosen");
      int i = localBundle.getInt("FilterChosen");
      this.filterType = ((FilterType[])FilterType.class.getEnumConstants())[i];
      // ALL, READFORDOWNLOAD, DVR and FAVORITE all collapse to DEVICE, so this screen opens on
      // DEVICE or on one of the category filters.
      if (FilterType.ALL == this.filterType || FilterType.READFORDOWNLOAD == this.filterType || FilterType.DVR == this.filterType || FilterType.FAVORITE == this.filterType)
        this.filterType = FilterType.DEVICE;
    }
    else
    {
      this.logger.info("[PhoneContentScreen] extras were null");
    }
	// Any exception below is only logged, and the remaining setup steps are skipped. Views not yet
	// looked up stay null.
	try
	{
	    if (this.activation.getConfig() == ReleaseChannel.S5)
		this.activated = true;
	    this.listLoaded = true;
	    this.posterLoader = new PhoneVisibilityListener(this);
	    this.downloadNotificationHandler = new DownloadNotificationHandler(this, new PhoneDownloadNotifier(this));
	    this.stateListener = new ContentScreenCallback(this);
	    // The contains check keeps a single copy of this screen's listener in the shared static
	    // queue.
	    if (!sharedSearchQueue.contains(this.stateListener))
		sharedSearchQueue.add(this.stateListener);
	    this.loadingProgressBar = ((ProgressBar)findViewById(2131558531));
	    this.deviceSession = new ImportProgressListener();
	    // Each listener registered here is paired with a removal call in onDestroy.
	    this.downloadFileManager.addContent(this.deviceSession);
	    this.sortOrder = new AutoDownloadListener();
	    this.logger.error("[PhoneContentScreen] TranscodeManager.addListener( mTranscodeListener );");
	    // The AutoDownloadListener unregisters itself on success or error, so it fires at most
	    // once for each of those outcomes.
	    DownloadedFilesManager.getInstance().addDownloadListener(this.sortOrder);
	    if (this.downloadNotificationHandler != null)
		this.downloadFileManager.addNotificationHandler(this.downloadNotificationHandler);
	    if (this.retryPolicy == null)
		this.retryPolicy = new ContentLoadListener();
	    if (this.retryPolicy != null)
		this.allContentManager.setOptions(this.retryPolicy);
	    this.downloadFileManager.addCallback(this.downloadObserver);
	    if (this.posterTask == null)
		this.posterTask = new ScanCompleteListener();
	    if (this.retryPolicy != null)
		this.allContentManager.setOptions(this.retryPolicy);
	    // The scan-complete listener triggers doLoad3 and the queued-download check when the
	    // manager reports a finished scan.
	    this.downloadFileManager.addObserver(this.posterTask);
	    this.networkManager.addConnectivityListener(this.posterLoader);
	    this.posterManager.addListener(this.extraStateHolder);
	    this.nomadButton = ((Button)findViewById(2131558516));
	    this.nomadProgressBar = ((ProgressBar)findViewById(2131558517));
	    this.actionButton = ((Button)findViewById(2131558518));
	    this.statusText = ((TextView)findViewById(2131558523));
	    this.subStatusText = ((TextView)findViewById(2131558524));
	    this.statusIcon = ((ImageView)findViewById(2131558520));
	    this.secondaryButton = ((Button)findViewById(2131558767));
	    this.primaryButton = ((Button)findViewById(2131558519));
	    ((Button)this.secondaryButton).setText(getString(2131100111));
	    // filterButton has to be found before onOfflineItemCount, called below, sets its label.
	    this.filterButton = ((Button)findViewById(2131558764));
	    this.settingsButton = ((Button)findViewById(2131558766));
	    this.helpButton = ((Button)findViewById(2131558765));
	    this.secondaryButton = ((Button)findViewById(2131558767));
	    updateButtonState(ContentScreen.TaskType.IDLE);
	    FeaturesConfiguration.isLegacyFallback();
	    this.helpButton.setVisibility(View.GONE);
	    this.settingsButton.setOnClickListener(new ContentModeClickListener(this));
	    this.filterButton.setClickable(true);
	    this.filterButton.setOnClickListener(new OpenFilterClickListener(this));
	    Button localButton1 = (Button)findViewById(2131558763);
	    localButton1.setClickable(true);
	    localButton1.setOnClickListener(new ContentRefreshClickListener(this));
	    Button localButton2 = (Button)findViewById(2131558768);
	    localButton2.setClickable(true);
	    localButton2.setOnClickListener(new ContentScreenClickListener(this));
	    this.emptyListItem = ((EmptyListItem)findViewById(2131558526));
	    this.contentList = ((CustomListView)findViewById(2131559039));
	    showLoading();
	    onOfflineItemCount(getReadModeOrdinal());
	    this.wideProgressBar = ((CustomWideProgressBar)findViewById(2131558522));
	    this.searchEditText = ((ClearableEditText)findViewById(2131558508));
	    // A first adapter exists from onCreate. onResume replaces it with a fresh one on every
	    // resume.
	    this.contentAdapter = new PhoneContentAdapter(this, this.downloadedFiles, StorageListener.createTaskRunner(this), this.logger, this.networkManager, this.allContentManager, this.downloadFileManager, this.contingencyPlan);
	    // Restores a kept query with the caret at its end; "news" puts the selection at position
	    // 4.
	    if ((this.emptyString != null) && (this.emptyString.length() > 0))
	    {
	   	this.searchEditText.setText(this.emptyString);
		this.searchEditText.setSelection(this.emptyString.length());
	    }
	    else
		this.searchEditText.setText("");
	    this.searchEditText.setOnKeyListener(new EnterKeyListener3(this));
	    if (Build.VERSION.SDK_INT <= 0)
		this.searchEditText.setVisibility(8);
	    // The watcher is added after the initial setText, so filling the box here does not trigger
	    // a search.
	    this.searchEditText.addTextChangedListener(new SearchTextWatcher3(this));
	    this.statusText2 = ((TextView)findViewById(2131558510));
	    // Status widgets start hidden. The banner, buttons and progress views are revealed later
	    // by the status and button-state methods.
	    this.statusText2.setVisibility(8);
	    this.actionButton.setVisibility(8);
	    this.statusText.setVisibility(8);
	    this.subStatusText.setVisibility(8);
	    this.wideProgressBar.setVisibility(8);
	    this.primaryButton.setVisibility(8);
	    this.statusIcon.setVisibility(8);
	    if (this.stillNeedSearching)
	    {
			this.logger.info("PhoneContentScreen doFindNomad call");
			doFindNomad();
	    }
	    // The parcelled list state is only held here. onResume applies it once the list has been
	    // refilled.
	    if (paramBundle != null)
	    	this.savedListState = paramBundle.getParcelable("PhoneContentScreen.mListState");
		restoreRetainPosition(savedFilter, savedScrollPosition);
	}
	catch (Exception localException)
	{
	    LogUtil.error("PhoneContentScreen", "got an exception " + localException.getMessage());
	}
  }

  /**
   * Does nothing until the adapter exists. Each call rebuilds allItems for the current filter.
   * With text in the box, a title is kept when it contains the query. Otherwise its media items
   * are looked up by title. Several items keep the title if totalEpisodeOccurrence finds a match.
   * A single item keeps it only if that item is downloaded and its series title or description
   * contains the query.
   */
  private void applySearchFilter()
  {
    if (this.contentAdapter == null)
      return;
	String str1 = this.searchEditText.getText().toString().trim();
	this.allItems = collectTitlesForFilter(this.filterType);
	int j;
	// The length is taken from the untrimmed text while the query is trimmed. Two spaces give
	// length 2 and an empty query, and since every title contains "", the whole list is shown.
	int i = j = this.searchEditText.getText().length();
	
    if (i > 0)
    {
      searchResults.clear();
      String str2 = str1.toLowerCase();
      Iterator localIterator1 = this.allItems.iterator();
      while (localIterator1.hasNext())
      {
        String str3 = (String)localIterator1.next();
        if (str3.toLowerCase().contains(str2))
        {
          this.searchResults.add(str3);
          continue;
        }
        List localList = this.allContentManager.findTags(str3);
        if (localList == null)
          continue;
        if (localList.size() > 1)
        {
          if (totalEpisodeOccurrence(localList).size() <= 0)
            continue;
          this.searchResults.add(str3);
          continue;
        }
        if (localList.size() != 1)
          continue;
        MediaItemInfo3 localMediaItemInfo = (MediaItemInfo3)localList.get(0);
        if (localMediaItemInfo.getStatus() != MediaStatus.DOWNLOADED)
          continue;
        if ((localMediaItemInfo.getSeriesTitle().toLowerCase().contains(str2.toLowerCase())) || (localMediaItemInfo.getDescription().toLowerCase().contains(str2.toLowerCase())))
        {
          this.searchResults.add(str3);
          continue;
        }
      }
      // The list is made visible and the adapter attached only if it is not already set, which
      // avoids resetting the list's scroll position.
      this.contentList.setVisibility(0);
      populateAdapter(this.contentAdapter, this.searchResults, this.filterType);
      if (this.contentList.getAdapter() != this.contentAdapter)
        this.contentList.setAdapter(this.contentAdapter);
      this.listLoaded = true;
      return;
    }
    // Reached only with an empty box, because a length is never negative. Every title for the
    // filter is shown.
    if (j == 0)
    {
      this.contentList.setVisibility(0);
      populateAdapter(this.contentAdapter, this.allItems, this.filterType);
      if (this.contentList.getAdapter() != this.contentAdapter)
        this.contentList.setAdapter(this.contentAdapter);
      this.listLoaded = true;
    }
  }

  /**
   * Returns distinct series titles for a filter; the contains check drops duplicates. ALL reads
   * favorites from the DownloadedFilesManager singleton, and DEVICE reads them from the injected
   * downloadFileManager. The category filters test the category of the first media item for each
   * title, skipping titles with no items or no category. Any other filter, or null, yields an
   * empty list.
   */
  private ArrayList<String> collectTitlesForFilter(FilterType paramFilterType)
  {
    ArrayList<String> localArrayList = new ArrayList<String>();
    if (paramFilterType == null)
      return localArrayList;
    switch (paramFilterType)
    {
    case ALL:
    {
      Iterator localIterator4 = DownloadedFilesManager.getInstance().getFavorites().iterator();
      while (localIterator4.hasNext())
      {
        String str4 = (String)localIterator4.next();
        if (!localArrayList.contains(str4))
          localArrayList.add(str4);
      }
      break;
    }
    case DEVICE:
    {
      Collection localCollection = this.downloadFileManager.getFavorites();
      this.logger.error("[PhoneContentScreen] downloaded list seriesTitles.size() = " + localCollection.size());
      Iterator localIterator5 = localCollection.iterator();
      while (localIterator5.hasNext())
      {
        String str5 = (String)localIterator5.next();
        if (!localArrayList.contains(str5))
          localArrayList.add(str5);
      }
      break;
    }
    case MOVIES:
    {
      Iterator localIterator3 = DownloadedFilesManager.getInstance().getFavorites().iterator();
      while (localIterator3.hasNext())
      {
        String str3 = (String)localIterator3.next();
        List localList3 = DownloadedFilesManager.getInstance().findTags(str3);
        if ((localList3 != null) && (!localList3.isEmpty()) && (localList3.get(0) != null) && (((MediaItemInfo3)localList3.get(0)).getCategory() != null))
        {
          String category3 = ((MediaItemInfo3)localList3.get(0)).getCategory();
          getResources();
          // Category matching ignores case, so "movies" and "MOVIES" both count.
          if ((category3.equalsIgnoreCase("Movies")) && (!localArrayList.contains(str3)))
            localArrayList.add(str3);
        }
      }
      break;
    }
    case SPORTS:
    {
      Iterator localIterator2 = DownloadedFilesManager.getInstance().getFavorites().iterator();
      while (localIterator2.hasNext())
      {
        String str2 = (String)localIterator2.next();
        List localList2 = DownloadedFilesManager.getInstance().findTags(str2);
        if ((localList2 != null) && (!localList2.isEmpty()) && (localList2.get(0) != null) && (((MediaItemInfo3)localList2.get(0)).getCategory() != null))
        {
          String category2 = ((MediaItemInfo3)localList2.get(0)).getCategory();
          getResources();
          if ((category2.equalsIgnoreCase("Sports")) && (!localArrayList.contains(str2)))
            localArrayList.add(str2);
        }
      }
      break;
    }
    case TVSHOWS:
    {
      Iterator localIterator1 = DownloadedFilesManager.getInstance().getFavorites().iterator();
      while (localIterator1.hasNext())
      {
        String str1 = (String)localIterator1.next();
        List localList1 = DownloadedFilesManager.getInstance().findTags(str1);
        if ((localList1 != null) && (!localList1.isEmpty()) && (localList1.get(0) != null) && (((MediaItemInfo3)localList1.get(0)).getCategory() != null))
        {
          String category1 = ((MediaItemInfo3)localList1.get(0)).getCategory();
          getResources();
          // Shows is defined by exclusion: any category except Movies, as long as the first item
          // has a non-empty series title. A Sports item with a series title therefore appears
          // under both Sports and Shows.
          if ((!category1.equalsIgnoreCase("Movies")) && (!((MediaItemInfo3)localList1.get(0)).getSeriesTitle().equalsIgnoreCase("")) && (!localArrayList.contains(str1)))
            localArrayList.add(str1);
        }
      }
      break;
    }
    default:
      break;
    }
    return localArrayList;
  }

  @Override
  public Object onRetainNonConfigurationInstance()
  {
    // Hands the selected view-mode menu id to the next instance across a configuration change.
    return Integer.valueOf(this.layoutResId);
  }

  @Override
  public final boolean isSearchEnabled()
  {
    // Empties the list before a fresh scan. It returns whatever isDownloadAllowed returns, which
    // is always true.
    if (contentAdapter != null)
    contentAdapter.clear();
    return isDownloadAllowed();
}

  @Override
  public final boolean isDownloadAllowed()
  {
    // Shows the loading state and asks the download manager to import or scan content. It ensures
    // the content-load listener object exists but does not register it here. If the import throws
    // and storage is not ready, it shows the SD-card message and starts listening for storage
    // changes. It returns true whether or not the import succeeded.
    showLoading();
    if (this.retryPolicy == null)
      this.retryPolicy = new ContentLoadListener();
    try
    {
      this.downloadFileManager.startImport();
    }
    catch (Exception localException)
    {
      LogUtil.logException("PhoneContentScreen", "Caught exception scanning downloaded content", localException);
      if (!this.downloadFileManager.isStorageReady())
      {
        getResources();
        showMessage("The SD card is not available. Ensure that the card is present, and that your Android device is not mounted to your computer as a USB mass storage device.\n\nGo to Settings, Storage Location\nto permanently change the location.");
        // The storage listener registered here is removed in onDestroy through
        // unregisterStorageListener.
        registerStorageListener();
      }
    }
    return true;
  }

  /**
   * Fills the adapter from a list of titles. A non-null filter first marks the adapter as disabled
   * and loading. isNonEmpty is used as a membership test: a title is added only when it returns
   * false, which keeps duplicates out.
   */
  private void populateAdapter(CustomerListAdapter paramPhoneContentAdapter, List paramList, FilterType paramFilterType)
  {
    if (paramPhoneContentAdapter == null)
      return;
    if (paramFilterType != null)
    {
      paramPhoneContentAdapter.enabled = false;
      paramPhoneContentAdapter.loading = true;
    }
    // The adapter is rebuilt only when its titles differ from the given list
    int i = 0;
    // Titles in the adapter are counted as getCount minus getLoadedCount. With 5 entries and a
    // loaded count of 1, a list of 4 titles that are all present leaves the adapter as it is.
    if (paramPhoneContentAdapter.getCount() - paramPhoneContentAdapter.getLoadedCount() == paramList.size())
    {
      Iterator localIterator1 = paramList.iterator();
      while (localIterator1.hasNext())
      {
        if (!paramPhoneContentAdapter.isNonEmpty((String)localIterator1.next()))
        {
          i = 1;
          break;
        }
      }
    }
    else
    {
      i = 1;
    }
    if (i == 0)
    {
      // The early exit skips notifyDataSetChanged, so an unchanged list is not redrawn.
      hideLoading();
      return;
    }
    paramPhoneContentAdapter.clear();
    int k = 0;
    Iterator localIterator2 = paramList.iterator();
    while (localIterator2.hasNext())
    {
      String str = (String)localIterator2.next();
      k++;
      logger.error("[PhoneContentScreen] =======================trying to figure out how many titles there are " + k + " " + str);
      if (!paramPhoneContentAdapter.isNonEmpty(str))
        paramPhoneContentAdapter.add(str);
    }
    // After a rebuild there are three cases. A non-blank placeholder with no rows triggers
    // onEmptyRefresh. No titles shows the DEVICE message or the generic one, which is also set on
    // the empty-list item. Otherwise the list is shown and the message hidden.
    if ((paramPhoneContentAdapter.getPlaceholder().trim().length() > 0) && (paramPhoneContentAdapter.getCount() <= 0))
    {
      paramPhoneContentAdapter.onEmptyRefresh();
    }
    else if (paramPhoneContentAdapter.getCount() - paramPhoneContentAdapter.getLoadedCount() == 0)
    {
      if (paramFilterType == FilterType.DEVICE)
      {
        getResources();
        showMessage("There are no recordings on your device");
      }
      else
      {
        EmptyListItem localEmptyListItem = this.emptyListItem;
        getResources();
        localEmptyListItem.setText("There are no recorded programs at this time.");
        getResources();
        showMessage("There are no recorded programs at this time.");
      }
    }
    else
    {
      this.contentList.setVisibility(0);
      hideMessage();
    }
    paramPhoneContentAdapter.notifyDataSetChanged();
  }

  /**
   * Full reload, run while holding this activity's monitor so that overlapping reloads from the
   * listener callbacks run one after another. Before the downloaded-files manager is initialised,
   * it hides the list and shows the empty item without its spinner. It then filters, attaches the
   * adapter and listeners, starts a poster refresh and restores the saved position.
   */
  private void doLoad3()
  {
    this.logger.info("[PhoneContentScreen] doLoad()");
    synchronized (this)
    {
      if ((this.downloadedFiles != null) && (!this.downloadedFiles.initialized))
      {
        LogUtil.verbose("PhoneContentScreen", "----seriesTitles is null --- ");
        this.contentList = ((CustomListView)findViewById(2131559039));
        this.contentList.setVisibility(8);
        this.emptyListItem = ((EmptyListItem)findViewById(2131558526));
        this.emptyListItem.setProgressBarVisible(false);
        this.emptyListItem.setVisibility(0);
      }
      if (this.contentAdapter != null)
        this.contentAdapter.hasMore = true;
      this.loadingProgressBar.setVisibility(0);
      applySearchFilter();
      if (this.contentAdapter != null)
      {
        // The message depends only on the adapter count, so here every filter gets the device
        // wording.
        if (this.contentAdapter.getCount() == 0)
        {
          getResources();
          showMessage("There are no recordings on your device");
        }
        else
        {
          hideMessage();
          this.contentList.setVisibility(0);
        }
        if (this.contentList.getAdapter() != this.contentAdapter)
          this.contentList.setAdapter(this.contentAdapter);
      }
      // A new click listener replaces the old one on each reload.
      this.contentList.setOnItemClickListener(new DownloadedItemClickListener());
      this.contentList.setOnScrollListener(this.itemListener);
      super.logger.error("[ContentScreen]call refreshVisiblePosters()");
      new RefreshVisiblePostersTask(this, "preparePosterOnIdle").start();
      this.contentList.invalidate();
      this.loadingProgressBar.setVisibility(8);
      // Position is restored last, after the adapter holds its rows.
      checkForQueuedDownloads();
      applyRetainPosition();
    }
    this.logger.info("[PhoneContentScreen] exit from doLoad()");
  }

  /**
   * Maps a filter ordinal to the filter button label: ALL and DEVICE show "Filter", and the three
   * categories show their own names. Other constants leave the label unchanged. An out-of-range
   * ordinal throws.
   */
  @Override
  protected final void onOfflineItemCount(int paramInt)
  {
    FilterType localFilterType2 = FilterType.values()[paramInt];
    switch (localFilterType2)
    {
    case ALL:
      getResources();
      this.filterButton.setText("Filter");
      return;
    case DEVICE:
      getResources();
      this.filterButton.setText("Filter");
      return;
    case MOVIES:
      getResources();
      this.filterButton.setText("Movies");
      return;
    case SPORTS:
      getResources();
      this.filterButton.setText("Sports");
      return;
    case TVSHOWS:
      getResources();
      this.filterButton.setText("Shows");
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    // The menu is inflated only when SdkVersionGate.enabled is set. Returning true lets the
    // possibly empty menu be shown.
    if (SdkVersionGate.enabled)
      getMenuInflater().inflate(2131623936, paramMenu);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Teardown mirrors onCreate: the notification is cancelled, the storage listener dropped and
    // the search task interrupted.
    this.notificationUtility.cancelNotification();
    unregisterStorageListener();
    if (this.searchTask != null)
    {
      this.logger.info("[PhoneContentScreen] onDestroy() - cancel searching task");
      this.searchTask.cancel(true);
      this.searchTask = null;
    }
    if (this.stateListener != null)
    {
      if (sharedSearchQueue.contains(this.stateListener))
        sharedSearchQueue.remove(this.stateListener);
      this.stateListener = null;
    }
    if (this.deviceSession != null)
      this.downloadFileManager.removeContent(this.deviceSession);
    if (this.sortOrder != null)
      DownloadedFilesManager.getInstance().removeDownloadListener(this.sortOrder);
    if (this.retryPolicy != null)
      this.allContentManager.applyOptions(this.retryPolicy);
    if (this.posterTask != null)
      this.downloadFileManager.removeObserver(this.posterTask);
    this.downloadFileManager.removeCallback(this.downloadObserver);
    if (this.downloadNotificationHandler != null)
      this.downloadFileManager.removeNotificationHandler(this.downloadNotificationHandler);
    if (this.posterLoader != null)
      this.networkManager.removeListener(this.posterLoader);
    this.posterManager.removeListener(this.extraStateHolder);
  }

  /**
   * View-mode items set a title, store their id in layoutResId and check the item. The id is what
   * onSaveInstanceState saves and onRetainNonConfigurationInstance returns. One item clears the
   * list and rescans, and two open settings and help. The remaining listed ids are consumed with
   * no action, and unknown ids return false for default handling.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    default:
      return false;
    case 2131559226:
      setTitle(getResources().getString(2131099700));
      this.layoutResId = paramMenuItem.getItemId();
      if (this.contentAdapter != null)
        this.contentAdapter.notifyDataSetChanged();
      paramMenuItem.setChecked(true);
      return true;
    case 2131559227:
      setTitle(getResources().getString(2131099859));
      this.layoutResId = paramMenuItem.getItemId();
      if (this.contentAdapter != null)
        this.contentAdapter.notifyDataSetChanged();
      paramMenuItem.setChecked(true);
      return true;
    case 2131559228:
      // This view-mode id is stored without changing the title or the checked state.
      this.layoutResId = paramMenuItem.getItemId();
      return true;
    case 2131559229:
      setTitle(getResources().getString(2131100060));
      this.layoutResId = paramMenuItem.getItemId();
      paramMenuItem.setChecked(true);
      return true;
    case 2131559230:
      if (this.contentAdapter != null)
        this.contentAdapter.clear();
      isDownloadAllowed();
      return true;
    case 2131559231:
      doSettings();
      return true;
    case 2131559232:
      doHelp();
      return true;
    case 2131559233:
    case 2131559234:
    case 2131559235:
    case 2131559237:
    case 2131559238:
    case 2131559239:
    case 2131559240:
    case 2131559241:
      return true;
    }
  }

  @Override
  public void onResume()
  {
    // Writing the kept query back notifies the text watcher attached in onCreate.
    if (this.searchEditText != null)
      this.searchEditText.setText(this.emptyString);
    
    super.onResume();
    this.resumed = true;
    updateButtonState(ContentScreen.TaskType.IDLE);
    logger.error("[PhoneContentScreen] ----onResume in PhoneContentScreen --- ");
    // A fresh adapter replaces the previous one on every resume. The clear and isDownloadAllowed
    // calls below then refill it through a new scan.
    this.contentAdapter = new PhoneContentAdapter(this, this.downloadedFiles,
	    StorageListener.createTaskRunner(this), this.logger, this.networkManager,
	    this.allContentManager, this.downloadFileManager, this.contingencyPlan);
    checkForQueuedDownloads();
    if (contentAdapter != null)
    contentAdapter.clear();
    isDownloadAllowed();
    logger.error("[PhoneContentScreen] mOfflineMode : " + this.offlineMode);
    logger.error("[PhoneContentScreen] mNomadOfflineMode : " + this.messageShowing);
    if (this.offlineMode)
    {
      // In offline mode the offline controls are shown and the connectivity listener is told of a
      // failure.
      onLoadingStart();
      this.posterLoader.onFailure();
    }
    onOfflineItemCount(getReadModeOrdinal());
   
    // The saved list state is applied once and then dropped, so later resumes keep the current
    // scroll position.
    if (this.savedListState != null)
    {
      this.contentList.onRestoreInstanceState(this.savedListState);
      this.savedListState = null;
    }
    updateStatusText();
    super.logger.error("[ContentScreen]call refreshVisiblePosters()");
    new RefreshVisiblePostersTask(this, "preparePosterOnIdle").start();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Clearing the flag makes launchAllContentScreen a no-op while the screen is paused.
    this.resumed = false;
  }

  @Override
  public boolean onSearchRequested()
  {
    // Returning true consumes the request, so the in-page search box is used instead of system
    // search.
    this.searchEditText.setVisibility(0);
    return true;
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Key code 4 is KEYCODE_BACK. Back opens an exit confirmation dialog and returns true, so the
    // activity is not closed directly, and the keyboard is hidden if the search box is showing.
    if (paramInt == 4)
    {
      CustomDialog localCustomDialog = new CustomDialog();
      String str = getResources().getString(2131099705);
	String str2;
	if (this.activated) str2 = getResources().getString(2131099705);
	else
	{
		str2 = str;
	}
	getResources();
	localCustomDialog.showTwoButtonActivityDialog(this, str2, "Are you sure you want to exit the application?", new ExitButtonClickListener(this), new NoOpClickListener3(this), getResources().getString(2131100380), getResources().getString(2131100039));
      if (this.searchEditText.getVisibility() == 0)
        hideKeyboard();
      if (Build.VERSION.SDK_INT <= 0)
        this.searchEditText.setVisibility(8);
      return true;
     }
    // Key code 84 is KEYCODE_SEARCH. It opens the search box with focus and keyboard, but only
    // when the list has rows.
    if ((paramInt == 84) && (this.contentAdapter != null) && (this.contentAdapter.getCount() > 0))
    {
      this.searchEditText.setVisibility(0);
      this.searchEditText.requestFocus();
      displayKeyboard();
      return true;
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putInt("AllContent.currentFilter", this.layoutResId);
    paramBundle.putBoolean("AllContent.returnedFromPending", this.refreshing);
    paramBundle.putBoolean("AllContent.mOfflineMode", this.offlineMode);
    paramBundle.putInt("AllContent.mFilter", getReadModeOrdinal());
    // List state is saved only when online. The same key is read back in onCreate and
    // onRestoreInstanceState.
    if ((this.contentList != null) && (!this.offlineMode))
    {
      this.savedListState = this.contentList.onSaveInstanceState();
      paramBundle.putParcelable("PhoneContentScreen.mListState", this.savedListState);
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    // Reads back the keys written by onSaveInstanceState; a missing int key gives 0. This runs
    // before onResume, so the list state it restores is applied there.
    this.layoutResId = paramBundle.getInt("AllContent.currentFilter");
    this.refreshing = paramBundle.getBoolean("AllContent.returnedFromPending");
    this.offlineMode = paramBundle.getBoolean("AllContent.mOfflineMode");
    this.filterType = ((FilterType[])FilterType.class.getEnumConstants())[paramBundle.getInt("AllContent.mFilter")];
    this.savedListState = paramBundle.getParcelable("PhoneContentScreen.mListState");
  }

  /**
   * Opens details for a tapped row. Several media items under the title are first narrowed by
   * totalEpisodeOccurrence. A single remaining item opens MediaDetailsScreen with its id. More
   * than one opens ShowDetailsScreen with the title and current search text. None is only logged.
   */
  final class DownloadedItemClickListener
  implements AdapterView.OnItemClickListener
  {
    private PhoneContentScreen outer = PhoneContentScreen.this;

    private DownloadedItemClickListener()
    {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View paramView, int paramInt, long paramLong)
    {
      // Saves the position first so that returning to the list lands on the same row.
      this.outer.saveRetainPosition(this.outer.contentList);
      if (this.outer.contentAdapter == null)
      {
        PhoneContentScreen.getLogger(this.outer).error("[PhoneContentScreen] Adapter is empty");
        return;
      }
      String str1 = (String)this.outer.contentAdapter.getItem(paramInt);
      List localList = DownloadedFilesManager.getInstance().findTags(str1);
      if (localList == null)
      {
        PhoneContentScreen.getLogger(this.outer).error("[PhoneContentScreen] not found " + str1 + " from downloaded list");
        return;
      }
      if (localList.size() > 1)
        localList = this.outer.totalEpisodeOccurrence(localList);
      if (localList.size() == 1)
      {
        MediaItemInfo3 localMediaItemInfo = (MediaItemInfo3)localList.get(0);
        Intent localIntent2 = null;
        if (localMediaItemInfo != null)
        {
          if (localMediaItemInfo.getStatus() == MediaStatus.DOWNLOADED)
          {
            switch (localMediaItemInfo.getChoiceKind())
            {
            // Choice kind 1 opens the details screen at once, without touching the status.
            case 1:
              localIntent2 = new Intent(paramView.getContext(), MediaDetailsScreen.class);
              localIntent2.putExtra("managerType", 2);
              localIntent2.putExtra("mediaID", localMediaItemInfo.getId());
              this.outer.startActivity(localIntent2);
              return;
            // Kind 2 resets the choice, then takes the same path as kind 3. That path marks a
            // DOWNLOADED item as TRANSCODED before opening details.
            case 2:
              localMediaItemInfo.resetChoice();
              break;
            case 3:
              break;
            default:
              localIntent2.putExtra("managerType", 2);
              localIntent2.putExtra("mediaID", localMediaItemInfo.getId());
              this.outer.startActivity(localIntent2);
              return;
            }
            localIntent2 = new Intent(paramView.getContext(), MediaDetailsScreen.class);
            if (localMediaItemInfo.getStatus() == MediaStatus.DOWNLOADED)
              localMediaItemInfo.setStatus(MediaStatus.TRANSCODED);
          }
          else
          {
            // Items that are not DOWNLOADED open details unchanged.
            localIntent2 = new Intent(paramView.getContext(), MediaDetailsScreen.class);
          }
          localIntent2.putExtra("managerType", 2);
          localIntent2.putExtra("mediaID", localMediaItemInfo.getId());
          this.outer.startActivity(localIntent2);
          return;
        }
        PhoneContentScreen.getLogger(this.outer).error("[PhoneContentScreen] no found media info");
        return;
      }
      if (localList.size() > 1)
      {
        // Three episodes with two matches leave two items, so the show screen opens, pinned to the
        // DEVICE filter and carrying the search text.
        Intent localIntent3 = new Intent(paramView.getContext(), ShowDetailsScreen.class);
        localIntent3.putExtra("episodeTitle", str1);
        localIntent3.putExtra("displayTitle", this.outer.contentAdapter.getScreenHolder().getDisplayTitle((MediaItemInfo3)localList.get(0)));
        localIntent3.putExtra("footerType", 1);
        localIntent3.putExtra("filter", FilterType.DEVICE.ordinal());
        localIntent3.putExtra("managerType", 2);
        localIntent3.putExtra("searchString", this.outer.searchEditText.getText().toString());
        this.outer.startActivity(localIntent3);
        return;
      }
      PhoneContentScreen.getLogger(this.outer).error("[PhoneContentScreen] no found content from downloaded list");
    }
  }

  /**
   * Import callbacks registered through addContent in onCreate. Only the title and status
   * callbacks, attachService and finish do anything. The first two reset transcoding progress to 0
   * and redraw the adapter, attachService stops polling on the given service, and finish refreshes
   * posters when the list has rows.
   */
  final class ImportProgressListener
  implements ImportController
  {
    private PhoneContentScreen outer = PhoneContentScreen.this;

    @Override
    public final void setPath(String paramString)
    {
    }

    @Override
    public final void startImport(String paramString)
    {
    }

    @Override
    public final void setTitle2(String paramString)
    {
      MediaItemInfo3 localMediaItemInfo = this.outer.allContentManager.findMedia(paramString);
      if (localMediaItemInfo != null)
        localMediaItemInfo.setTranscodingProgress(0L);
      if (this.outer.contentAdapter != null)
        this.outer.contentAdapter.notifyDataSetChanged();
    }

    @Override
    public final void setError(String paramString)
    {
    }

    @Override
    public final void setLabel(String paramString)
    {
    }

    @Override
    public final void setStatus(String paramString)
    {
      // Resets every media item filed under the given title, skipping null entries.
      Iterator localIterator = this.outer.allContentManager.findTags(paramString).iterator();
      while (localIterator.hasNext())
      {
        MediaItemInfo3 localMediaItemInfo = (MediaItemInfo3)localIterator.next();
        if (localMediaItemInfo != null)
          localMediaItemInfo.setTranscodingProgress(0L);
      }
      if (this.outer.contentAdapter != null)
        this.outer.contentAdapter.notifyDataSetChanged();
    }

    @Override
    public final void start2()
    {
    }

    @Override
    public final void stop()
    {
    }

    @Override
    public final void pause()
    {
    }

    @Override
    public final void cancel()
    {
    }

    @Override
    public final void attachService(ImportPollingService paramImportPollingService)
    {
      paramImportPollingService.stopPolling();
    }

    @Override
    public final void finish()
    {
      if (this.outer.contentAdapter == null)
        return;
      this.outer.contentList.getFirstVisiblePosition();
      this.outer.contentList.getLastVisiblePosition();
      if (this.outer.contentList.getCount() <= 0)
        return;
      new RefreshVisiblePostersTask(this.outer, "preparePosterOnIdle").start();
    }
  }

  /**
   * On a completed scan it reloads the list, then checks for queued downloads.
   */
  final class ScanCompleteListener
  implements Callback2
  {
    private PhoneContentScreen outer = PhoneContentScreen.this;

    @Override
    public final void invoke()
    {
      PhoneContentScreen.getLogger(this.outer).info("[PhoneContentScreen] onScanComplete()");
      this.outer.doLoad3();
      this.outer.checkForQueuedDownloads();
    }
  }

  /**
   * One-shot listener: success and error both unregister it from the DownloadedFilesManager
   * singleton.
   */
  public final class AutoDownloadListener
  implements StatusCallback2
  {
    private PhoneContentScreen outer = PhoneContentScreen.this;

    AutoDownloadListener()
    {
    }

    @Override
    public final void onSuccess()
    {
      DownloadedFilesManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public final void onError()
    {
      // While a scan is still running, it constructs a NoOpCallback around this listener;
      // otherwise it only logs.
      if (DownloadedFilesManager.getInstance().isScanning())
      {
        new NoOpCallback(this);
      }
      else
      {
        PhoneContentScreen.getLogger(this.outer).debug(getClass().getSimpleName(), "download service was not bound in time to spawn auto download check task");
      }
      DownloadedFilesManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public final void onCancel()
    {
    }
  }

  /**
   * Content-manager events. Ready refreshes the manager if it reports ready and then reloads. A
   * message re-runs onLoadingStart, error and stop both reload, and media changes are ignored.
   */
  final class ContentLoadListener
  implements MediaEventListener
  {
    private PhoneContentScreen outer = PhoneContentScreen.this;

    @Override
    public final void onReady()
    {
      LogUtil.error("PhoneContentScreen", "callback onLoaded()");
      if (this.outer.allContentManager.isReady())
        this.outer.allContentManager.refresh();
      this.outer.doLoad3();
    }

    @Override
    public final void onMessage(String s)
    {
        PhoneContentScreen.getLogger(this.outer).info("[PhoneContentScreen] callback onLoadError()");
        this.outer.onLoadingStart();
    }

    @Override
    public final void onError()
    {
      PhoneContentScreen.getLogger(this.outer).info("[PhoneContentScreen] callback onChanged()");
      this.outer.doLoad3();
    }

	@Override
	public final void onStop()
	{
		PhoneContentScreen.getLogger(this.outer).info("[PhoneContentScreen] callback onReLoaded()");
		this.outer.doLoad3();
	}

    @Override
    public final void onMediaChanged(Media paramMedia)
    {
    }
  }
}
