/*
 * Abstract activity that holds the shared state and behaviour of the content list screens: the
 * list view, search box, download status bar, header buttons and an empty-list message view.
 * Search text goes into a queue that keeps only the latest entry; LoadSearchTask takes it on a
 * background thread, filters the items returned by the subclass's loadItems, and hands the results
 * to the UI thread through publishProgress. The worker then blocks on a token queue until
 * onProgressUpdate has refilled the adapter. The list's scroll position is saved on pause and when
 * a poster loads, and restored on resume and after each search refresh. checkForQueuedDownloads
 * chooses what the status bar shows, and the inner tasks open the pending downloads screen and
 * commit a transcoder switch off the UI thread.
 */
package com.syvovex.qew.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.TranscoderInfo;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsScreen;
import com.syvovex.qew.ui.screens.HelpScreen;
import com.syvovex.qew.ui.settings.SettingsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.ClearableEditText;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import unnamed.CustomDialog;
import unnamed.CustomerListAdapter;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.ContentRefreshListener;
import unnamed.ContentScreenCallback2;
import unnamed.ContentScreenHandler;
import unnamed.ContentScreenListener;
import unnamed.ContentScreenNomadListener;
import unnamed.ContentScreenRefresher;
import unnamed.ContentScreenScrollListener;
import unnamed.PlaybackState2;
import unnamed.DeviceListAdapter;
import unnamed.DeviceStateListener;
import unnamed.DownloadCancelListener;
import unnamed.DownloadListLauncher;
import unnamed.RefreshClickListener3;
import unnamed.FeaturesConfiguration;
import unnamed.FilterType;
import unnamed.ImportController;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.MediaEventListener;
import unnamed.MediaItemInfo;
import unnamed.MediaItemInfo3;
import com.syvovex.qew.engine.media.Media;
import unnamed.MediaLibrary;
import unnamed.MediaListManager;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.NamedItem;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.ScreenHolder;
import unnamed.StationDevice;
import unnamed.ModeConstants;
import unnamed.StatusCallback;
import unnamed.StatusCallback2;
import unnamed.StationConfigManager;
import unnamed.StorageMountReceiver;
import unnamed.PosterLoadedRunnable;
import unnamed.CallbackRegistry;
import unnamed.ArrayListCallback;
import unnamed.Callback2;
import unnamed.LoadItemsFromPositionTask;
import unnamed.ReverseLoadThread;

public abstract class ContentScreen extends QewActivity {
    /**
     * Int codes named ONE to SIX, with aliases that give the same six values the names their
     * callers use. Several aliases share a value, so a caller cannot tell, for example, CONNECTED
     * from LOCAL or NO_INTERNET by value alone.
     */
    static public final class ResultCode {
        static public final int ONE = 1;
        static public final int TWO = 2;
        static public final int THREE = 3;
        static public final int FOUR = 4;
        static public final int FIVE = 5;
        static public final int SIX = 6;

        /** Launch statuses of the content screens, by the names their callers use. */
        static public final int NO_INTERNET = ONE;
        static public final int NOMAD_NOT_FOUND = TWO;
        static public final int OH_NOT_WORKING = THREE;
        static public final int OH_REQUIRED = FOUR;
        static public final int NONE = FIVE;
        static public final int NO_REMOTE_ACCESS = SIX;
        static public final int noInternetCode = NO_INTERNET;
        static public final int notFoundCode = NOMAD_NOT_FOUND;
        static public final int outOfHomeWarningCode = OH_NOT_WORKING;
        static public final int outOfHomeRequiredCode = OH_REQUIRED;
        static public final int remoteAccessCode = NO_REMOTE_ACCESS;
        static public final int RESULT_OK = NONE;
        static public final int SUCCESS = NONE;
        static public final int SEARCH = NONE;
        static public final int ALL_CONTENT = NONE;
        static public final int CONNECTED = ONE;
        static public final int DISCONNECTED = TWO;
        static public final int LIVE = THREE;
        static public final int LOCAL = ONE;
        static public final int REMOTE = TWO;
        static public final int PLAYLIST = THREE;
        static public final int MODE_CHANGE = FOUR;

        /**
         * Backing array for values(); it holds every distinct code, 1 to 6.
         */
        static private final int[] VALUES = {1, 2, 3, 4, 5, 6};

        /**
         * Returns a copy, so a caller that changes the array cannot change VALUES for later
         * callers.
         */
        static public int[] values() {
            return VALUES.clone();
        }

        /**
         * Protected so the class is not instantiated from outside, yet can still be subclassed; it
         * serves only as a holder of constants.
         */
        protected ResultCode() {
        }
    }

    /**
     * Button states passed to updateButtonState. IDLE, DEFAULT and LOADING all equal 1, and
     * DOWNLOAD, ALL_CONTENT and OTHER all equal 3, so only three behaviours exist.
     */
    static public final class TaskType {
        static public final int ONE = 1;
        static public final int TWO = 2;
        static public final int THREE = 3;

        /** Button states by the names their callers use. */
        static public final int IDLE = ONE;
        /**
         * Aliases of ONE; updateButtonState treats all of them as the state in which neither
         * button is pressed.
         */
        static public final int DEFAULT = ONE;
        static public final int LOADING = ONE;
        /**
         * Aliases of THREE; updateButtonState treats them as the state that presses the secondary
         * button and makes it unclickable.
         */
        static public final int DOWNLOAD = THREE;
        static public final int ALL_CONTENT = THREE;
        static public final int OTHER = THREE;

        static private final int[] VALUES = {1, 2, 3};

        static public int[] values() {
            return VALUES.clone();
        }

        protected TaskType() {
        }
    }

    /**
     * Holds a single task mode, REFRESH, equal to 1.
     */
    static public final class TaskMode {
        static public final int ONE = 1;

        static public final int REFRESH = ONE;

        static private final int[] VALUES = {1};

        static public int[] values() {
            return VALUES.clone();
        }

        protected TaskMode() {
        }
    }

    /**
     * Checked in onListScrolled; its count decides whether poster loading may start in each scroll
     * direction.
     */
    @Inject protected CallbackRegistry posterManager;
    @Inject public StationConfigManager deviceManager;
    @Inject public NetworkManager networkManager;
    @Inject public MediaRepository allContentManager;
    @Inject public MediaLibrary downloadFileManager;
    @Inject public PlaybackControl qewEngine;
    
    /**
     * The view fields below are assigned outside this class, except those that
     * checkForQueuedDownloads looks up with findViewById; methods that use them assume they are
     * set before they are called.
     */
    protected ProgressBar loadingProgressBar;
    protected ProgressBar nomadProgressBar;
    /**
     * The list is null until a subclass sets its adapter and view; applyRetainPosition checks for
     * null, but most other methods do not.
     */
    protected Parcelable savedListState;
    public CustomListView contentList;
    private AlertDialog alertDialog = null;
    protected FilterType filterType;
    /**
     * Only set to true after LoadSearchTask first fills the adapter; until then
     * checkForQueuedDownloads returns at once and shows nothing.
     */
    protected boolean listLoaded = false;
    public DeviceStateListener posterLoader = null;
    protected Callback2 posterTask = null;
    public CustomWideProgressBar wideProgressBar = null;
    protected DownloadNotificationHandler downloadNotificationHandler = null;
    protected MediaListManager listItemState = null;
    @Inject public PlaybackState2 contingencyPlan;
    protected EmptyListItem emptyListItem = null;
    protected ImportController deviceSession = null;
    protected ArrayListCallback extraStateHolder = new ContentRefreshListener(this);
    protected StatusCallback2 sortOrder = null;
    protected MediaEventListener retryPolicy = null;
    /**
     * When true, checkForQueuedDownloads returns at once, and the flag is passed to the help and
     * settings screens as an intent extra.
     */
    public boolean offlineMode = false;
    public boolean searchActive = false;
    public boolean messageShowing = false;
    /**
     * Replaced on each search pass: either a new filtered list or the same list object as allItems
     * when the search box is empty.
     */
    protected List<String> searchResults = new ArrayList<String>();
    protected ArrayList allItems = new ArrayList();
    protected int layoutResId = 2131559226;
    public ClearableEditText searchEditText = null;
    protected Button nomadButton = null;
    protected Button actionButton = null;
    protected TextView statusText = null;
    protected TextView subStatusText = null;
    protected ImageView statusIcon = null;
    protected Button primaryButton = null;
    protected Button secondaryButton = null;
    protected boolean refreshing = false;
    protected Button helpButton = null;
    protected Button settingsButton = null;
    protected Button filterButton = null;
    public Button cancelButton = null;
    public ImageView posterImage = null;
    public CustomerListAdapter contentAdapter = null;
    /**
     * First visible row and its pixel top offset, saved by saveRetainPosition and used by
     * applyRetainPosition to scroll back to the same place.
     */
    public int retainFirstPosition = 0;
    public int retainLastPosition = 0;
    int retainOffset = 0;
    /**
     * First visible position seen at the last scroll event, compared in onListScrolled to tell the
     * scroll direction.
     */
    private int lastFirstVisible = 0;

    /**
     * While true, onListScrolled starts no poster loading thread in either direction.
     */
    public boolean posterBusy = false;
    public long retainCounter = 0;

    /**
     * Static, so a single queue is shared by every ContentScreen instance, unlike the per-instance
     * searchQueue below.
     */
    public static LinkedBlockingQueue sharedSearchQueue = new LinkedBlockingQueue();
    protected int searchTextLength = 0;
    @Inject public Logger logger;
    protected ContentScreen.LoadSearchTask searchTask = null;
    /**
     * Posts to the main thread. onCreate replaces it with a ContentScreenHandler when the cached
     * content list exists.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    protected Runnable pendingRunnable = null;
    /**
     * True between onResume and onPause; checkForQueuedDownloads only opens the pending downloads
     * screen while the screen is resumed.
     */
    private boolean screenResumed = false;

    private DeviceListAdapter screenListener;
    private ContentScreenListener connectivityCallback;
    private StorageMountReceiver storageReceiver;
    private ContentScreenNomadListener deviceScanCallback = new ContentScreenNomadListener(this);
    protected ContentScreenScrollListener itemListener = new ContentScreenScrollListener(this);
    /**
     * Unbounded queue of search text; enqueueSearch keeps at most the newest entry, and
     * takeNextSearch blocks on it from the search worker thread.
     */
    private LinkedBlockingQueue searchQueue = new LinkedBlockingQueue();

    /**
     * Returns the screen's retainCounter plus one, wrapping to 0 once the counter is above
     * 1844674407370955165. For example, a counter of 41 gives 42, and 1844674407370955166 gives 0.
     * The screen's field is left unchanged, so the caller has to store the result.
     */
    public static long nextRetainCounter(ContentScreen screen) {
        long counter;
        return (counter = screen.retainCounter) <= 1844674407370955165L ? counter + 1L : 0L;
    }

    public static boolean isSearchActive(ContentScreen screen) {
        return screen.searchActive;
    }

    /**
     * Runs a ContentScreenRefresher for this screen on the UI thread, so this method can be called
     * from any thread.
     */
    public void runOnUi() {
        this.runOnUiThread(new ContentScreenRefresher(this));
    }

    /**
     * Scroll callback; events from any view other than contentList are ignored.
     */
    public final void onListScrolled(AbsListView view) {
        if(view.getId() == this.contentList.getId()) {
            int firstVisible;
            // A larger first visible position than last time means scrolling down. For example,
            // going from 10 to 14 starts a downward load from position 14, and going from 14 to 9
            // starts an upward load from 9. An equal position starts nothing.
            if((firstVisible = this.contentList.getFirstVisiblePosition()) > this.lastFirstVisible) {
                // Downward loading is skipped while a poster is busy or while the poster manager
                // count equals MODE_TWO; upward loading uses MODE_ONE as its own blocking count.
                if(!this.posterBusy && this.posterManager.getCount() != ModeConstants.MODE_TWO) {
                    (new LoadItemsFromPositionTask(this, "preparePosterOnScrollingDown", firstVisible)).start();
                }

                this.logger.info("[ContentScreen] scrolling down...");
            } else if(firstVisible < this.lastFirstVisible) {
                if(!this.posterBusy && this.posterManager.getCount() != ModeConstants.MODE_ONE) {
                    (new ReverseLoadThread(this, "preparePosterOnScrollingUp", firstVisible)).start();
                }

                this.logger.info("[ContentScreen] scrolling up...");
            }

            // Stored after each event so that the next event compares against the latest position,
            // not the first one.
            this.lastFirstVisible = firstVisible;
        }

    }

    /**
     * Stores the position first and then scrolls, so a later onResume reapplies the same place.
     */
    protected final void restoreRetainPosition(int firstPosition, int offset) {
        this.logger.error("[ContentScreen]call restoreRetainPosition()");
        this.retainOffset = offset;
        this.retainFirstPosition = firstPosition;
        this.applyRetainPosition();
    }

    /**
     * Scrolls to the saved row at its saved pixel offset. If the list now has no more rows than
     * the saved index, for example 5 rows with a saved index of 8, it goes to row 0 and keeps the
     * offset instead, so it never selects past the end.
     */
    protected final void applyRetainPosition() {
        this.logger.error("[ContentScreen]call restoreRetainPosition()");
        if(this.contentList != null) {
            if(this.contentList.getCount() > this.retainFirstPosition) {
                this.contentList.setSelectionFromTop(this.retainFirstPosition, this.retainOffset);
            } else {
                this.contentList.setSelectionFromTop(0, this.retainOffset);
            }
        }

    }

    /**
     * Saves the first and last visible rows. The pixel offset is taken from the view's first child
     * only when the list has rows and a first child exists; otherwise the previous offset is kept.
     * The position is read from contentList, but the offset comes from the view passed in.
     */
    public final void saveRetainPosition(AbsListView view) {
        this.logger.error("[ContentScreen]call saveRetainPosition()");
        this.retainFirstPosition = this.contentList.getFirstVisiblePosition();
        this.retainLastPosition = this.contentList.getLastVisiblePosition();
        if(this.contentList.getCount() > 0) {
            View firstChild;
            if((firstChild = view.getChildAt(0)) != null) {
                this.retainOffset = firstChild.getTop();
            }
        }

        this.logger.error("[ContentScreen]return from saveRetainPosition()");
    }

    protected final int getRetainFirstPosition() {
        return this.retainFirstPosition;
    }

    /**
     * The device listener is always created. Only when the cached content list instance exists
     * does the screen create the connectivity callback (once), replace uiHandler, and register a
     * ScreenHolder with the device manager; that registration is what later drives
     * onStatusChanged.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.screenListener = new DeviceListAdapter(this);
        if(ContentListTask.getInstance(ContentItem.class).isCached()) {
            if(this.connectivityCallback == null) {
                this.connectivityCallback = new ContentScreenListener(this);
            }

            ScreenHolder holder = new ScreenHolder(this);
            this.uiHandler = new ContentScreenHandler(this);
            this.deviceManager.saveConfig(holder);
        }

    }

    /**
     * The device engine's discovery status, handed on through the ScreenHolder saved in onCreate:
     * a transferable one offers the transcoders to switch to, and the one picked goes to
     * connectivityCallback, which starts the switch.
     */
    public final void onStatusChanged(ScreenHolder.ConnectionState state) {
        // Any other status returns early, so no dialog is shown.
        if (state != ScreenHolder.ConnectionState.Offline_Transferable && state != ScreenHolder.ConnectionState.Connected_Transferable) {
            return;
        }
        // The list is cleared before refilling, so that a repeated status does not add duplicate
        // devices.
        this.screenListener.clear();
        for (Object info : DeviceCommunicationManager.getInstance().getTranscoderSwitchList(new DongleResponse())) {
            TranscoderInfo transcoder = (TranscoderInfo) info;
            this.screenListener.add(new StationDevice(URI.create("http://" + transcoder.mInternalIp + ":" + transcoder.mInternalPort + "/"),
                    transcoder.mUuid, transcoder.mDeviceId, transcoder.mSerialNumber, transcoder.mInternalPort));
        }
        // Each label is the description, two spaces, then the id, as in the device list dialog.
        CharSequence[] labels = new CharSequence[this.screenListener.getCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = this.screenListener.getItem(i).getDescription() + "  " + this.screenListener.getItem(i).getId();
        }
        // Picking an entry passes the device at that index to connectivityCallback; cancelling the
        // dialog calls onCancel instead. The labels and the listener use the same screenListener
        // order, so the index matches the device.
        new AlertDialog.Builder(this).setTitle(2131100322)
                .setItems(labels, (dialog, which) -> this.connectivityCallback.onResult(this.screenListener.getItem(which)))
                .setOnCancelListener(dialog -> this.connectivityCallback.onCancel()).show();
    }

    /**
     * Restores the cursor in the search box from the static savedSelectionPosition, clamped to the
     * current text length. For example, a saved 7 with 4 characters of text gives 4, which keeps
     * setSelection within range. The list position is then reapplied.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.screenResumed = true;
        if(this.searchEditText != null && this.searchEditText.getText().length() > 0) {
            this.searchEditText.setSelection(Math.min(savedSelectionPosition, this.searchEditText.getText().length()));
        }

        this.applyRetainPosition();
    }

    /**
     * Saves the search cursor only when there is text, then saves the list position for onResume.
     * savedSelectionPosition is static, so the last paused screen wins.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.screenResumed = false;
        if(this.searchEditText != null && this.searchEditText.getText().length() > 0) {
            savedSelectionPosition = this.searchEditText.getSelectionStart();
        }

        this.saveRetainPosition(this.contentList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.logger.error("[ContentScreen] --------- callback onStop()");
    }

    protected void onOfflineItemCount(int count) {
    }

    /**
     * Lets the subclass react to the offline count first, then hides the status bar views and
     * refreshes the download state.
     */
    public void showOfflineLoaded(int count) {
        this.logger.info("[ContentScreen] callback doOfflineLoaded()");
        this.onOfflineItemCount(count);
        this.primaryButton.setVisibility(View.GONE);
        this.statusIcon.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.GONE);
        this.statusText.setText("");
        this.actionButton.setText("");
        this.wideProgressBar.setVisibility(View.GONE);
        this.checkForQueuedDownloads();
    }

    /**
     * Reachability is probed on a background task; the screen opens from that task's
     * onPostExecute.
     */
    public final void launchPendingDownloadsScreen() {
        this.logger.info("[ContentScreen] callback launchPendingDownloadsScreen()");
        this.logger.info("[ContentScreen] AllContentManager.getInstance().getPendingLaunched() = " + this.allContentManager.isActive());
        (new ContentScreen.PendingDownloadsTask()).executeTask();
    }

    protected boolean isSearchEnabled() {
        return true;
    }

    public boolean isDownloadAllowed() {
        return true;
    }

    /**
     * The nomad button and its progress bar are always shown or hidden together.
     */
    public final void showNomadSearchingBar(boolean show) {
        this.logger.info("[ContentScreen] callback showNomadSearhcingbar()");
        if(show) {
            this.nomadButton.setVisibility(View.VISIBLE);
            this.nomadProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.nomadButton.setVisibility(View.GONE);
            this.nomadProgressBar.setVisibility(View.GONE);
        }

    }

    protected void onLoadingStart() {
    }

    /**
     * Chooses one of three status bar states: a failed downloads message, a queued download
     * progress bar, or everything hidden. The checks run in that order and the first match
     * returns. Offline mode, a list that is not loaded yet, or an enabled QewUIUtility flag each
     * stop the method before any view is touched; the last case only shows the nomad searching
     * bar.
     */
    public final void checkForQueuedDownloads() {
        this.logger.info("[ContentScreen] callback checkForQueuedDownloads()");
        if(this.offlineMode) {
            return;
        }
        if(!this.listLoaded) {
            return;
        }
        if(QewUIUtility.getEnabled()) {
            this.showNomadSearchingBar(true);
            return;
        }

        this.showNomadSearchingBar(false);
        // The status views are looked up again on each call, so the fields point at the views of
        // the current layout.
        this.actionButton = (Button)this.findViewById(R.id.action_button);
        this.statusText = (TextView)this.findViewById(R.id.status_text);
        this.subStatusText = (TextView)this.findViewById(R.id.sub_status_text);
        this.statusIcon = (ImageView)this.findViewById(R.id.status_icon);
        this.wideProgressBar = (CustomWideProgressBar)this.findViewById(R.id.download_progress);
        List chapters = this.qewEngine.getChapters();
        List recentMedia = this.downloadFileManager.getRecentMedia();
        List tracks = this.qewEngine.getTracks();
        List failedItems = this.downloadFileManager.getFailedItems();
        int transcodingCount = QewUIUtility.countTranscoding();
        // Queued downloads are chapters plus tracks. The current file number counts recent media,
        // plus one if any transcoding is in progress. For example, 2 chapters, 3 tracks, 1 recent
        // item and a running transcode give "2 of 5".
        int queuedCount = chapters.size() + tracks.size();
        int currentFile = recentMedia.size();
        if(transcodingCount > 0) {
            currentFile++;
        }

        PlaybackControl.AppPhase appPhase = this.qewEngine.getAppPhase();
        List pendingItems = new ArrayList(chapters);
        int failedCount = 0;
        if(failedItems != null && failedItems.size() > 0) {
            failedCount = failedItems.size();
            for(String mediaId : (List<String>)failedItems) {
                if(mediaId != null && !pendingItems.contains(mediaId)) {
                    Media media = this.allContentManager.findMedia(mediaId);
                    if(media != null && media.getStatus() != MediaStatus.DOWNLOADED && !pendingItems.contains(mediaId)) {
                        pendingItems.add(mediaId);
                    }
                }
            }
        }

        this.actionButton.setText(this.getString(2131099833));
        this.actionButton.setOnClickListener(new DownloadListLauncher(this));
        // Default texts and click handlers are set first; when nothing is playing, both buttons
        // are hidden, whichever branch follows.
        this.primaryButton.setText(String.format(this.getString(2131100105), new Object[]{Integer.valueOf(0)}));
        this.primaryButton.setOnClickListener(new RefreshClickListener3(this));
        if(!contingencyPlan.isPlaying()) {
            this.actionButton.setVisibility(View.GONE);
            this.primaryButton.setVisibility(View.GONE);
        }

        // Failed downloads count only while the network is not connected; a connected network
        // turns failedCount into 0, which skips this branch. The branch also needs the repository
        // to be neither active nor loaded, the app phase to be one of the four listed, and at
        // least one favorite.
        if((this.networkManager.isConnected() ? 0 : failedCount) > 0 && !this.allContentManager.isActive() && !this.offlineMode && this.listLoaded && !this.allContentManager.isLoaded()
                && (appPhase == PlaybackControl.AppPhase.EXCEPTIONEXIT || appPhase == PlaybackControl.AppPhase.NORMALEXIT || appPhase == PlaybackControl.AppPhase.INIT
                || appPhase == PlaybackControl.AppPhase.NORMAL) && this.allContentManager.getFavorites().size() > 0) {
            this.actionButton.setVisibility(View.GONE);
            this.statusText.setVisibility(View.GONE);
            this.subStatusText.setVisibility(View.GONE);
            this.wideProgressBar.setVisibility(View.GONE);
            int failedSize;
            // With more than one failed item, the count is formatted into the plural string;
            // otherwise a fixed string is used. The list is read again from downloadFileManager
            // rather than from failedItems.
            String failedMessage = (failedSize = this.downloadFileManager.getFailedItems().size()) > 1
                    ? String.format(this.getString(2131100105), new Object[]{Integer.valueOf(failedSize)}) : this.getString(2131100221);

            // Inside this branch the phase is reset and the pending screen opened only when
            // playing and offline. Otherwise the method returns with the phase unchanged.
            if(contingencyPlan.isPlaying() && !this.networkManager.isConnected()) {
                this.primaryButton.setText(failedMessage);
                this.qewEngine.setAppPhase(PlaybackControl.AppPhase.NORMAL);
                // Opens the pending downloads screen only once AllContentScreen is ready and this
                // screen is in the foreground.
                if(AllContentScreen.ready && this.screenResumed) {
                    this.launchPendingDownloadsScreen();
                }
            }
            return;
        }

        // Shows progress when downloads are queued, the list is loaded and not offline, the
        // repository is not loaded, and there is at least one favorite. The status views are made
        // visible only while playing.
        if(queuedCount > 0 && !this.offlineMode && this.listLoaded && !this.allContentManager.isLoaded() && this.allContentManager.getFavorites().size() > 0) {
            this.primaryButton.setVisibility(View.GONE);
            this.statusIcon.setVisibility(View.GONE);
            this.actionButton.setText(this.getString(2131099833));
            this.statusText.setText(String.format(this.getString(2131099841), new Object[]{Integer.valueOf(currentFile), Integer.valueOf(queuedCount)}));
            this.actionButton.setText("");
            this.wideProgressBar.setCurrentFile(currentFile);
            this.wideProgressBar.setTotalFiles(queuedCount);
            if (contingencyPlan.isPlaying()) {
                this.actionButton.setVisibility(View.VISIBLE);
                this.statusText.setVisibility(View.VISIBLE);
                this.subStatusText.setVisibility(View.VISIBLE);
                this.statusIcon.setVisibility(View.VISIBLE);
                this.wideProgressBar.setVisibility(View.VISIBLE);
            }

            // The adapter is refreshed so the rows show the new download state.
            this.contentAdapter.notifyDataSetChanged();
            this.contentList.invalidate();
            this.qewEngine.setAppPhase(PlaybackControl.AppPhase.NORMAL);
            return;
        }

        // Fallback when neither branch matched: every status bar view is hidden and the phase goes
        // back to NORMAL.
        this.wideProgressBar.setVisibility(View.GONE);
        this.statusText.setVisibility(View.GONE);
        this.subStatusText.setVisibility(View.GONE);
        this.actionButton.setVisibility(View.GONE);
        this.primaryButton.setVisibility(View.GONE);
        this.statusIcon.setVisibility(View.GONE);
        this.qewEngine.setAppPhase(PlaybackControl.AppPhase.NORMAL);
    }


    /**
     * Opens the help screen and passes the offline flag under the same extra key that doSettings
     * uses.
     */
    public final void doHelp() {
        this.logger.info("[ContentScreen] callback doHelp()");
        Intent intent = new Intent(this, HelpScreen.class);
        intent.putExtra("AllContentScreen_OfflineMode", this.offlineMode);
        this.startActivity(intent);
    }

    public final void doSettings() {
        this.logger.info("[ContentScreen] callback doSettings()");
        Intent intent = new Intent(this, SettingsScreen.class);
        intent.putExtra("AllContentScreen_OfflineMode", this.offlineMode);
        this.startActivity(intent);
    }

    /**
     * The methods ending in 2 only forward to their counterparts, which gives callers a second
     * entry point to the same behaviour.
     */
    public final void doFilter2(int filterChosen, Class<?> filterScreen) {
        doFilter(filterChosen, filterScreen);
    }

    public final void doFindNomad2() {
        doFindNomad();
    }

    public final void unregisterStorageListener2() {
        unregisterStorageListener();
    }

    public final void launchPendingDownloadsScreen2() {
        launchPendingDownloadsScreen();
    }

    /**
     * Starts the filter screen class given by the caller, passing the chosen filter. Request code
     * 0 tells its result apart from the pending downloads screen's result, which uses request code
     * 3.
     */
    public final void doFilter(int filterChosen, Class<?> filterScreen) {
        this.logger.info("[ContentScreen] callback doFilter()");
        Intent intent;
        (intent = new Intent(this, filterScreen)).putExtra("FilterChosen", filterChosen);
        this.startActivityForResult(intent, 0);
        this.overridePendingTransition(2130968589, 2130968594);
    }

    /**
     * Hides the soft keyboard only when the search box is attached to a window; with no window
     * token there is nothing to hide from.
     */
    public final void hideKeyboard() {
        this.logger.info("[ContentScreen] callback hidekeyboard()");
        InputMethodManager inputManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        if(this.searchEditText.getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
        }

    }

    protected final void displayKeyboard() {
        this.logger.info("[ContentScreen] callback displaykeyboard()");
        ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(this.searchEditText, 1);
    }

    /**
     * Shows the searching bar and sets the shared QewUIUtility flag before the scan starts. While
     * that flag stays set, checkForQueuedDownloads keeps showing the searching bar instead of the
     * download status.
     */
    public final void doFindNomad() {
        this.logger.info("[ContentScreen] callback doFindNomad()");
        this.showNomadSearchingBar(true);
        QewUIUtility.setEnabled(true);
        this.deviceManager.applyResult(this.deviceScanCallback, this.logger);
    }

    /**
     * Returning true tells Android that the search request was handled here, so only the inline
     * search box is shown.
     */
    @Override
    public boolean onSearchRequested() {
        this.logger.info("[ContentScreen] callback onSearchRequested()");
        this.searchEditText.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Notifies the adapter before passing the change to the superclass, so the rows are redrawn
     * for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.logger.info("[ContentScreen] callback onConfigurationChanged()");
        if(this.contentAdapter != null) {
            this.contentAdapter.notifyDataSetChanged();
        }

        super.onConfigurationChanged(configuration);
    }

    /**
     * Sets the field to null after unregistering, so a second call does nothing instead of
     * unregistering the receiver twice.
     */
    public final void unregisterStorageListener() {
        this.logger.info("[ContentScreen] callback unregisterStorageListener()");
        if(this.storageReceiver != null) {
            this.unregisterReceiver(this.storageReceiver);
            this.storageReceiver = null;
            this.logger.error("[ContentScreen] Unregistered storage listener");
        }

    }

    /**
     * Media mount broadcasts carry a file: URI, so the filter needs the file data scheme to match
     * them. Calling this twice without unregistering in between would overwrite the field while
     * the first receiver stays registered.
     */
    protected final void registerStorageListener() {
        this.logger.info("[ContentScreen] callback registerStorageListener()");
        IntentFilter filter;
        (filter = new IntentFilter("android.intent.action.MEDIA_MOUNTED")).addDataScheme("file");
        this.storageReceiver = new StorageMountReceiver(this);
        this.registerReceiver(this.storageReceiver, filter);
        this.logger.error("[ContentScreen] Registered storage listener");
    }

    /**
     * Shows the empty-list item with a progress bar and makes it the list's empty view, so it
     * appears only while the list has no rows.
     */
    public final void showLoading() {
        this.logger.info("[ContentScreen] callback showLoading()");
        this.emptyListItem.setVisibility(View.VISIBLE);
        EmptyListItem item = this.emptyListItem;
        this.getResources();
        item.setText("Loading\u2026", 16);
        this.emptyListItem.setProgressBarVisible(true);
        this.contentList.setEmptyView(this.emptyListItem);
        this.contentList.invalidate();
    }

    /**
     * Clears the text and spinner and removes the item from view; hideMessage uses the same steps.
     */
    protected final void hideLoading() {
        this.logger.info("[ContentScreen] callback HideLoading()");
        this.emptyListItem.setText("", 12);
        this.emptyListItem.setProgressBarVisible(false);
        this.emptyListItem.setVisibility(View.GONE);
    }

    protected final void hideMessage() {
        this.logger.info("[ContentScreen] callback HideMessage()");
        this.hideLoading();
    }

    /**
     * Reads the text that showMessage or showLoading last set.
     */
    protected final String getShowingMessage() {
        this.logger.info("[ContentScreen] callback getShowingMessage()");
        return this.emptyListItem.messageText.getText().toString();
    }

    /**
     * Same as showLoading, but with the caller's text and no progress bar.
     */
    public final void showMessage(String message) {
        this.logger.info("[ContentScreen] callback showMessage()");
        this.emptyListItem.setVisibility(View.VISIBLE);
        this.emptyListItem.setText(message, 12);
        this.emptyListItem.setProgressBarVisible(false);
        this.contentList.setEmptyView(this.emptyListItem);
        this.contentList.invalidate();
    }

    /**
     * A null text is ignored. Earlier text still waiting is dropped first, so the worker only ever
     * picks up the latest search. The queue is unbounded, so put does not block.
     */
    public final void enqueueSearch(String searchText) {
        if(searchText != null) {
            try {
                // only the latest search text is kept
                if(this.searchQueue.size() > 0) {
                    this.searchQueue.clear();
                }

                this.searchQueue.put(searchText);
            } catch (Exception e) {
                this.logger.error("[ContentScreen] Exception", (Throwable)e);
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Blocks the calling thread until a search text arrives, so it must not be called on the UI
     * thread. It returns null when interrupted or on any other exception, and searchLoop skips
     * that pass.
     */
    public final String takeNextSearch() {
        String searchText;
        try {
            searchText = (String)this.searchQueue.take();
        } catch (InterruptedException e) {
            this.logger.debug("[ContentScreen] Exception" + e.getMessage());
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            this.logger.error("[ContentScreen] getNextSearch caught exception: ", (Throwable)e);
            e.printStackTrace();
            return null;
        }

        return searchText != null?searchText:"";
    }

    /**
     * Supplied by each subclass: returns the full item list for the given filter, and is called on
     * the search worker thread.
     */
    protected abstract ArrayList loadItems(FilterType filterType);

    /**
     * An item matches when its text contains searchText, ignoring case. Otherwise its tags
     * are looked up. With no tags or an empty tag list, the item is skipped. With one media item,
     * it matches on title or description, lowercasing both sides. With several, it is kept only if
     * totalEpisodeOccurrence returns something.
     */
    protected ArrayList filterByText(String searchText, ArrayList items) {
        ArrayList matches = new ArrayList();
        Iterator iterator = items.iterator();

        while(true) {
            while(iterator.hasNext()) {
                String item;
                // Matching is case-insensitive: searching "Cat" matches an item "Black cat".
                if((item = (String)iterator.next()).toLowerCase().contains(searchText.toLowerCase())) {
                    matches.add(item);
                } else {
                    List mediaItems;
                    // Items with no tag list are dropped here and never matched.
                    if((mediaItems = this.allContentManager.findTags(item)) != null) {
                        if(mediaItems.size() > 1) {
                            // The base totalEpisodeOccurrence returns an empty list, so items with
                            // several tags match only in subclasses that override it.
                            if(this.totalEpisodeOccurrence(mediaItems).size() <= 0) {
                                continue;
                            }
                        } else {
                            if(mediaItems.size() != 1) {
                                continue;
                            }

                            MediaItemInfo3 media;
                            if(!(media = (MediaItemInfo3)mediaItems.get(0)).getTitle().toLowerCase().contains(searchText.toLowerCase()) && !media.getDescription().toLowerCase().contains(searchText.toLowerCase())) {
                                continue;
                            }
                        }

                        matches.add(item);
                    }
                }
            }

            return matches;
        }
    }

    /**
     * Base version always returns an empty list; subclasses override it to report matches across
     * an item's several media entries.
     */
    protected ArrayList totalEpisodeOccurrence(List mediaItems) {
        this.logger.info("[ContentScreen] callback totalEpisodeOccurance()");
        return new ArrayList();
    }

    /**
     * Returns 0 when no filter is set, the same value as the first constant's ordinal.
     */
    public final int getReadModeOrdinal() {
        return this.filterType != null?this.filterType.ordinal():0;
    }

    /**
     * Saves the list position before the UI refresh is posted, so the refresh can restore where
     * the user was.
     */
    public final void onPosterLoaded() {
        this.logger.info("[ContentScreen] callback onPosterLoaded()");
        this.saveRetainPosition(this.contentList);
        this.runOnUiThread(new PosterLoadedRunnable(this));
    }

    /**
     * Both buttons are made clickable first, so the state left by the previous call is reset
     * before the new state is applied. State 1 presses neither button. State 2 presses settings
     * and locks it. State 3 presses the secondary button and locks it. Any other value leaves both
     * clickable with their pressed state unchanged.
     */
    public final void updateButtonState(int state) {
        this.secondaryButton.setClickable(true);
        FeaturesConfiguration.isLegacyFallback();
        this.settingsButton.setClickable(true);
        switch(state) {
            case TaskType.ONE:
                this.secondaryButton.setPressed(false);
                FeaturesConfiguration.isLegacyFallback();
                this.settingsButton.setPressed(false);
                return;
            case TaskType.TWO:
                this.secondaryButton.setPressed(false);
                FeaturesConfiguration.isLegacyFallback();
                this.settingsButton.setPressed(true);
                this.settingsButton.setClickable(false);
                return;
            case TaskType.THREE:
                this.secondaryButton.setPressed(true);
                this.secondaryButton.setClickable(false);
                FeaturesConfiguration.isLegacyFallback();
                this.settingsButton.setPressed(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static public String emptyString = "";
    /**
     * Static, so the cursor position carries over between screens and instances.
     */
    static private int savedSelectionPosition = 0;

    /**
     * Probes the network on a background thread and, back on the UI thread, opens the pending
     * downloads screen with the failed items.
     */
    final class PendingDownloadsTask extends LoggingAsyncTask {
        private PendingDownloadsTask() {
        }

        @Override
        public final Object doInBackgroundLocal(Object[] params) {
            // probe runs before isReachable is read, so the result reflects a fresh check.
            ContentScreen.this.networkManager.probe();
            return ContentScreen.this.networkManager.isReachable();
        }

        @Override
        protected final void onPostExecute(Object data) {
            Boolean reachable = (Boolean)data;
            this.logStart();
            // Reachability is checked again on the UI thread, together with the restricted,
            // metered and active flags. Any failing check skips the launch silently.
            if(reachable.booleanValue() && !ContentScreen.this.allContentManager.isActive() && ContentScreen.this.networkManager.isReachable() && !ContentScreen.this.networkManager.isRestricted() && !ContentScreen.this.networkManager.isMetered()) {
                Intent intent = new Intent(ContentScreen.this, PendingDownloadsScreen.class);
                List list = ContentScreen.this.downloadFileManager.getFailedItems();
                // The failed ids are copied into a new ArrayList, a serializable list type that
                // putExtra accepts.
                ArrayList medias = new  ArrayList(list);
                intent.putExtra("media", medias);
                // Marked active before the launch; later calls then fail the isActive check, so
                // the screen is not opened twice.
                ContentScreen.this.allContentManager.setActive(true);
                ContentScreen.this.startActivityForResult(intent, 3);
                ContentScreen.this.overridePendingTransition(2130968589, 2130968594);
            }

            this.logEnd();
        }
    }

    /**
     * Long-running search worker. It is paired with the UI thread through semaphore: the worker
     * clears it, publishes, then blocks on take until onProgressUpdate puts a token. This keeps
     * searchResults from being replaced while the adapter is being refilled from it.
     */
    public final class LoadSearchTask extends LoggingAsyncTask {
        private LinkedBlockingQueue semaphore = new LinkedBlockingQueue();
        private boolean running = true;

        private Void searchLoop() {
            // Runs until the task is cancelled; each pass handles one search text. Any exception
            // is logged and the loop continues.
            while(!isCancelled()) {
                try {
                    logger.info("[ContentScreen] callback loadSearch task()");
                    String searchText;
                    if((searchText = takeNextSearch()) != null) {
                        logger.info("[ContentScreen] processing search text = " + searchText);
                        // The items are reloaded on every pass, so each search sees current data.
                        allItems = loadItems(filterType);
                        searchTextLength = searchEditText.getText().length();
                        // With text in the search box the items are filtered; with an empty box
                        // the full list is shown as is.
                        if(searchTextLength > 0) {
                            searchResults.clear();
                            searchResults = filterByText(searchText, allItems);
                        } else if(searchTextLength == 0) {
                            searchResults = allItems;
                        }

                        try {
                            // Any stale token is removed, so take below waits for this pass's
                            // update and not an earlier one.
                            semaphore.clear();
                        } catch (Exception e) {
                            logger.error("[ContentScreen] Exception", (Throwable)e);
                            e.printStackTrace();
                        }

                        // hand the results to the UI thread and wait until they are applied
                        publishProgress();

                        // If this wait is interrupted, the pass ends without waiting for the UI.
                        try {
                            logger.info("[ContentScreen] sem_wait()");
                            semaphore.take();
                        } catch (InterruptedException e) {
                            logger.error("[ContentScreen] Exception", (Throwable)e);
                            e.printStackTrace();
                        }

                        logger.info("[ContentScreen] Finished processing search text = " + searchText);
                    }
                } catch (Exception e) {
                    logger.error("[ContentScreen] Exception", (Throwable)e);
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public final Object doInBackgroundLocal(Object[] params) {
            return this.searchLoop();
        }

        @Override
        protected final void onProgressUpdate(Object[] values) {
            // The adapter is refilled only when the task is not cancelled; the token below is put
            // either way, so the worker is never left blocked.
            if(!this.isCancelled()) {
                try {
                    contentList.setVisibility(View.VISIBLE);

                    CustomerListAdapter adapter = ContentScreen.this.contentAdapter;
                    List results = ContentScreen.this.searchResults;
                    FilterType type = ContentScreen.this.filterType;
                    logger.info("[ContentScreen] LoadSearchTask - call refreshAdapter()");
                    if(adapter != null) {
                        if(type != null) {
                            // Only the READFORDOWNLOAD filter enables the adapter; every other
                            // filter disables it, and loading is cleared in both cases. A null
                            // filter leaves both flags as they were.
                            if(type == FilterType.READFORDOWNLOAD) {
                                adapter.enabled = true;
                                adapter.loading = false;
                            } else {
                                adapter.enabled = false;
                                adapter.loading = false;
                            }
                        }

                        if(adapter.getCount() - adapter.getLoadedCount() == results.size()) {
                            Iterator resultIterator = results.iterator();

                            while(resultIterator.hasNext() && adapter.isNonEmpty((String)resultIterator.next())) {
                                ;
                            }
                        }

                        // The adapter is rebuilt from scratch, adding only the results for which
                        // isNonEmpty returns false.
                        adapter.clear();
                        for(Object result : results) {
                            String item = (String)result;
                            if(!adapter.isNonEmpty(item)) {
                                adapter.add(item);
                            }
                        }
                    }

                    logger.info("[ContentScreen] LoadSearchTask - Finished call refreshAdapter()");
                    // Attaches the adapter only if the list does not already use it, which avoids
                    // resetting the list when it is unchanged.
                    if(ContentScreen.this.contentList.getAdapter() != ContentScreen.this.contentAdapter) {
                        ContentScreen.this.contentList.setAdapter(ContentScreen.this.contentAdapter);
                    }

                    // Marks the list as loaded, which allows checkForQueuedDownloads to run, and
                    // restores the saved scroll position over the new rows.
                    listLoaded = true;
                    applyRetainPosition();
                } catch (Exception e) {
                    logger.error("[ContentScreen] Exception", (Throwable)e);
                    e.printStackTrace();
                }
            }

            // Releases the worker waiting on semaphore.take for this pass.
            try {
                logger.info("[ContentScreen] sem_post()");
                this.semaphore.put(" ");
            } catch (Exception e) {
                logger.error("[ContentScreen] Exception", (Throwable)e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Commits a transcoder configuration on a background thread while a cancelable progress dialog
     * is shown, then reports the outcome in a dialog.
     */
    public final class SwitchTranscoderTask extends LoggingAsyncTask {
        private ProgressDialog progressDialog;
        private ContentScreen owner = ContentScreen.this;
        private NamedItem config;

        @Override
        public final Object doInBackgroundLocal(Object[] params) {
            return this.switchTranscoder();
        }

        @Override
        protected final void onPostExecute(Object data) {
            // The three known results map to fixed messages; any other result leaves the message
            // empty, but the dialog is still shown.
            StationConfigManager.TransactionResult result = (StationConfigManager.TransactionResult)data;
            this.progressDialog.dismiss();
            String message = "";
            switch(result) {
                case SUCCESS:
                    this.owner.getResources();
                    message = "Success to switch Transcoder.";
                    break;
                case FAILED_ROLLED_BACK:
                    this.owner.getResources();
                    message = "Failed to switch Transcoder.";
                    break;
                case FAILED_TX_FACTORY_RESET_REQUIRED:
                    this.owner.getResources();
                    message = "Failed to switch Transcoder, but factory reset is required .";
                    break;
                default:
                    break;
            }

            (new CustomDialog()).showOptionDialog(this.owner, this.owner.getString(2131100322), "", message, new ContentScreenCallback2(this), null, this.owner.getString(2131100059));
        }

        /**
         * The configuration given here is the one passed to commitConfig in the background.
         */
        public SwitchTranscoderTask(NamedItem config) {
            this.config = config;
        }

        /**
         * The dialog can be cancelled with back, which goes to DownloadCancelListener, but not by
         * touching outside it.
         */
        @Override
        protected final void onPreExecute() {
            ContentScreen screen = this.owner;
            this.owner.getResources();
            this.progressDialog = ProgressDialog.show(screen, "", "Switching Transcoder\u2026", true, true, new DownloadCancelListener(this));
            this.progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Any exception from the commit is logged and reported as FAILED_ROLLED_BACK, so
         * onPostExecute always receives a result.
         */
        private StationConfigManager.TransactionResult switchTranscoder() {
            try {
                return this.owner.deviceManager.commitConfig(config);
            } catch (Exception e) {
                this.owner.logger.error("ContentScreenException", (Throwable)e);
                return StationConfigManager.TransactionResult.FAILED_ROLLED_BACK;
            }
        }
    }

}
