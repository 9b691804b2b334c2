/*
 * Drives the main playlist screen. It loads show titles from medialGroupingShowAdapter and
 * allContentManager, narrows them by the chosen FilterType, the search box and per-device
 * availability, and feeds them to an AllContentAdapter shown in contentList. Network and engine
 * state decide what appears instead: checkOffline and the show* helpers move launchStatus through
 * result codes, and either blank the screen for an inline warning or raise a single dialog.
 * onCreate registers listeners on the download, poster, network and device managers, and onDestroy
 * removes them; those listeners call back into doLoaded2, refreshPosters and loadSearchFilter2.
 * The public static accessors expose private state and actions to outside code, and onResume can
 * start a background version check that leads to the installer.
 */
package com.syvovex.qew.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.syvovex.qew.R;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.installer.ApplicationInstaller;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;
import com.syvovex.qew.ui.settings.DebugScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;
import com.syvovex.qew.ui.widget.ClearableEditText;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.CustomWideProgressBar;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.jetbrains.annotations.NotNull;

import unnamed.AllContentAdapter;
import unnamed.AllContentClickListener;
import unnamed.AllContentClickListener2;
import unnamed.AllContentClickListener3;
import unnamed.AllContentFilterClickListener;
import unnamed.AllContentNomadFindListener;
import unnamed.AllContentRefreshClickListener;
import unnamed.AllContentScreenListener;
import unnamed.AllContentTouchListener;
import unnamed.PreferencesManager;
import unnamed.ArrayListCallback;
import unnamed.Callback2;
import unnamed.CleanupTask;
import unnamed.ContentItem;
import unnamed.ContentScrollHandler;
import unnamed.CustomDialog;
import unnamed.DownloadHandlerListener;
import unnamed.DownloadNotifier;
import unnamed.DownloadRepository;
import unnamed.DownloadServiceConnection;
import unnamed.EnterKeyListener2;
import unnamed.ErrorCodeRegistry;
import unnamed.AllContentDismissListener;
import unnamed.NoOpClickListener3;
import unnamed.FilterType;
import unnamed.FeaturesConfiguration;
import unnamed.RefreshVisiblePostersTask;
import unnamed.DeviceManager;
import unnamed.NomadCheckCallback;
import unnamed.ListenerRegistry;
import unnamed.ImportController;
import unnamed.GestureTouchListener;
import unnamed.GroupingShowAdapter;
import unnamed.ImportNotificationCallback;
import unnamed.ListScrollListener;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.MediaDetails;
import unnamed.MediaEventListener;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaListManager;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.NamedThread;
import unnamed.NetworkUtility;
import unnamed.PlaybackState2;
import unnamed.QewEngineManager;
import unnamed.TranscodeManager;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.ReadyWaitTask;
import unnamed.RefreshContentRunnable;
import unnamed.ReleaseChannel;
import unnamed.ResultFinishListener;
import unnamed.ActivityCallback;
import unnamed.ScreenClickListener2;
import unnamed.SearchTextWatcher2;
import unnamed.Session;
import unnamed.StationConfigManager;
import unnamed.StationDevice;
import unnamed.StatusCallback2;
import unnamed.StorageListener;
import unnamed.StringHelper;
import unnamed.StringUtils;
import unnamed.VersionCheckClickListener;
import unnamed.VersionCheckNoOpClickListener;
import unnamed.AllContentCallback;
import unnamed.AllContentCallbackImpl;
import unnamed.WhatOutHomeAccessClickListener2;

public class AllContentScreen extends ContentScreen {
    /**
     * Set to true at the end of onCreate. Being static, it is one flag shared by every instance of
     * the screen, not a per-instance state.
     */
    public static boolean ready = false;
    /**
     * Last warning state reached through checkOffline or onActivityResult. Each warning branch
     * compares against it before acting, so the same warning is not raised twice in a row; only a
     * move to a different code lets it fire again.
     */
    private int launchStatus = ContentScreen.ResultCode.NONE;
    /**
     * One of the LauncherScenario values, read from the intent in setVariablesFromExtras. onCreate
     * starts the engine only for the default and return scenarios, and searches for the device
     * only in the default one.
     */
    private int launchScenario;
    /**
     * Re-entry guard for showPlayList: it is true only while that method's body runs, so a nested
     * call made during the body skips the work and only logs.
     */
    private boolean playlistShowing = false;
    /**
     * Exit confirmation dialog. onRetainNonConfigurationInstance reads whether it is showing,
     * dismisses it and drops the reference, so a configuration change never carries the old dialog
     * over.
     */
    private CustomDialog exitDialog;
    /**
     * Holds at most one warning dialog. showWarning returns early while it is showing, and
     * dismissWarningDialog and clearWarningDialog set it back to null so the next warning builds a
     * new one.
     */
    private CustomDialog warningDialog = null;
    private ProgressBar topProgressBar = null;
    private TextView itemCountText;
    private ImageView rightIcon = null;
    /**
     * Source of the current StationDevice, read each time isDownloadAllowed runs.
     */
    @Inject
    private StationConfigManager deviceManager;

    /**
     * Receives the commands typed into the search box and supplies the isReady() check that gates
     * every online warning in checkOffline.
     */
    @Inject
    private PlaybackState2 contingencyPlan;

    /**
     * Supplies, through getFavorites(), the title collection that doSetOtherList2 and loadItems
     * filter; the same instance is also handed to the AllContentAdapter.
     */
    @Inject
    @Named("all_content_manager")
    private DownloadRepository medialGroupingShowAdapter;

    /**
     * Created in onCreate and added to extraStateHolder2 only if not already there; onDestroy
     * removes it and sets it to null.
     */
    private AllContentNomadFindListener screenListener2 = null;
    /** The device manager's nomad-find listeners, where screenListener2 is registered. */
    private final ListenerRegistry<NomadCheckCallback> extraStateHolder2 = DeviceManager.getInstance().findTaskListeners;
    /**
     * Registered with downloadFileManager in onCreate and removed from it in onDestroy.
     */
    private ImportListener importListener = null;
    private Button refreshButton = null;
    /**
     * Cleared after the first device search in onCreate; its value at that point is what
     * allContentManager.setEnabled receives.
     */
    private boolean shouldFindNomad = true;
    /**
     * Set in onCreate when the network manager reports offline at creation. showWarning treats it
     * like a non-empty list when choosing a dialog over the inline warning.
     */
    private boolean connectedAtLaunch = false;
    private boolean pendingRemoteFlag = false;

    private Button retryButton = null;
    private TextView warningTitleText = null;
    private TextView warningMessageText = null;
    private ImageView leftIcon = null;
    private TextView modeStatusText = null;
    private TextView refreshLink;
    /**
     * Changed only by markListEmpty and read only through isListEmpty.
     */
    private boolean listEmpty = false;
    /**
     * Latch for showNoInternetConnection so the no-internet warning is shown once;
     * resetNoInternetShown clears it so it can show again.
     */
    private boolean noInternetShown = false;

    @Inject
    private QewEngineManager qewEngine;

    @Inject
    private Session client;

    @Inject
    private ContentItem activation;

    @Inject
    private DownloadNotifier notificationUtility;

    @Inject
    private Logger logger;

    @Inject
    private MediaLibrary downloadFileManager;

    /**
     * Built during field initialisation with this screen as owner. downloadStateHandler wraps it,
     * is added to downloadFileManager in onCreate, and is removed again in onDestroy.
     */
    private final ImportNotificationHandler importNotificationHandler = new ImportNotificationHandler(this, new ImportNotificationCallback(this));
    private final MediaTask downloadStateHandler = new MediaTask(importNotificationHandler,
        null, new Handler());

    private GroupingShowAdapter pendingDownload = null;
    /**
     * Refreshed from deviceManager in isDownloadAllowed; when non-null, the offline cancel button
     * and poster are hidden there.
     */
    private StationDevice deviceInfo = null;

    /**
     * Whether the other list is selected; kept across instance state changes.
     */
    private boolean otherListSelected = true;

    /**
     * Whether the exit confirmation was showing before a configuration change and has to be shown again.
     */
    private boolean exitConfirmPending = false;

    /**
     * Integer codes for how the screen was launched. setVariablesFromExtras uses the intent value
     * as an index into copyScenarios(): index 0 gives SCENARIO_DEFAULT (1), 1 gives
     * SCENARIO_RESUME (2) and 2 gives SCENARIO_RETURN (3). Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final class LauncherScenario {
        private static final int[] scenarioValues;
        public static final int SCENARIO_DEFAULT;
        public static final int SCENARIO_RESUME;
        public static final int SCENARIO_RETURN;

        static {
            SCENARIO_DEFAULT = 1;
            SCENARIO_RESUME = 2;
            SCENARIO_RETURN = 3;
            scenarioValues = new int[]{1, 2, 3};
        }

        /**
         * Returns a clone, so a caller changing the array cannot alter the shared table that later
         * lookups use.
         */
        public static int[] copyScenarios() {
            return (int[]) scenarioValues.clone();
        }

        protected LauncherScenario() {
        }
    }

    /**
     * Static accessors like this one let code outside the class read or change private members of
     * a given screen.
     */
    public static int getLaunchStatus(AllContentScreen input) {
        return input.launchStatus;
    }

    public static void refreshOtherList(AllContentScreen input) {
        input.doSetOtherList2();
    }

    /**
     * Clears the no-internet latch so the next showNoInternetConnection call may show its warning
     * again; the return value is always false.
     */
    public static boolean resetNoInternetShown(AllContentScreen input) {
        input.noInternetShown = false;
        return false;
    }

    /**
     * Dismisses the warning dialog only if it is actually showing, then forgets it so showWarning
     * creates a fresh one next time. Any exception is logged as a warning and not rethrown, so
     * callers carry on.
     */
    public static void dismissWarningDialog(AllContentScreen input) {
        try {
            if (input.warningDialog != null) {
                CustomDialog warningDialog;
                warningDialog = input.warningDialog;
                if (warningDialog.dialog != null) {
                    if (warningDialog.dialog.isShowing()) {
                        warningDialog.dialog.dismiss();
                    }
                }
                input.warningDialog = null;
            }
        } catch (Exception e) {
            input.logger.warn("[AllContentScreen] " + e.getMessage());
        }
    }

    public static QewEngineManager getQewEngine(AllContentScreen output) {
        return output.qewEngine;
    }

    /**
     * Starts the installer for the update at the given URL, as a mandatory update does.
     */
    public static void launchApplicationInstaller(AllContentScreen screen, String url) {
        Intent i = new Intent(screen, ApplicationInstaller.class);
        i.putExtra("nomad_url", url);
        screen.startActivity(i);
    }

    public static void displayPlayList(AllContentScreen input) {
        input.showPlayList();
    }

    public static void hideTopRefreshButton(AllContentScreen input) {
        input.logger.info("[AllContentScreen] callback hideTopRefreshButton()");
        input.contentAdapter.hideTopRefresh2();
    }

    public static boolean isConnectedAtLaunch(AllContentScreen input) {
        return input.connectedAtLaunch;
    }

    /**
     * Stores the new status and returns it, so a caller can assign and use the value in one
     * expression.
     */
    public static int setLaunchStatus(AllContentScreen input, int input2) {
        input.launchStatus = input2;
        return input2;
    }

    public static Logger getLogger(AllContentScreen input) {
        return input.logger;
    }

    /**
     * Records a do-not-show-again choice by type: 1 marks OhRequired, 2 OhNoLongerWorking, 3
     * NoInternet, 4 NomadNotFound, 5 NoRemoteAccess and 6 Playlist. Nothing is stored when
     * isChecked is false or the type is outside 1 to 6.
     */
    public static void setDoNotShowAgain(int type, boolean isChecked) {
        if (isChecked) {
            switch (type) {
                case 1:
                    PreferencesManager.markDoNotShowOhRequired();
                    return;
                case 2:
                    PreferencesManager.markDoNotShowOhNoLongerWorking();
                    return;
                case 3:
                    PreferencesManager.markDoNotShowNoInternet();
                    return;
                case 4:
                    PreferencesManager.markDoNotShowNomadNotFound();
                    return;
                case 5:
                    PreferencesManager.markDoNotShowNoRemoteAccess();
                    return;
                case 6:
                    PreferencesManager.markDoNotShowPlaylist();
                    return;
                default:
                    return;
            }
        }
    }

    public static void launchScreen(AllContentScreen input, Class input2) {
        input.startActivity(new Intent(input, input2));
    }

    /**
     * Handles each search-box edit. The text goes first into the static emptyString, from which
     * initializeControls2 and onResume restore the box, and into the adapter's currentItem.
     */
    public static void onSearchTextChanged(AllContentScreen input, String input2) {
        input.logger.debug("[AllContentScreen] process afterTextChanged()");
        emptyString = input2;
        input.contentAdapter.currentItem = input2;
        // Four phrases, compared after trimming and ignoring case, act as commands on
        // contingencyPlan instead of starting a search: the two remote access phrases call
        // seekToStart then pause, "disable stream" or "disable streaming" calls releaseResources,
        // and "enable stream" or "enable streaming" calls stopPlayback.
        if (input2.toLowerCase().trim().equalsIgnoreCase("disable remote access")) {
            input.contingencyPlan.seekToStart();
            input.contingencyPlan.pause();
        } else if (input2.toLowerCase().trim().equalsIgnoreCase("enable remote access")) {
            input.contingencyPlan.seekToStart();
            input.contingencyPlan.pause();
        } else if (input2.toLowerCase().trim().equalsIgnoreCase("disable stream")
            || input2.toLowerCase().trim().equalsIgnoreCase("disable streaming")) {
            input.contingencyPlan.releaseResources();
        } else if (input2.toLowerCase().trim().equalsIgnoreCase("enable stream")
            || input2.toLowerCase().trim().equalsIgnoreCase("enable streaming")) {
            input.contingencyPlan.stopPlayback();
        } else {
            // The search task is created and started only while searchTask is null; onDestroy
            // cancels it and sets it back to null.
            if (input.searchTask == null) {
                input.searchTask = input.new LoadSearchTask();
                input.searchTask.executeTask(new Void[0]);
            }
            // Debounce: a refresh still waiting is cancelled before a new RefreshContentRunnable
            // is posted. Typing three letters within 800 ms leaves one refresh, run 800 ms after
            // the last key; clearing the box to the empty string posts it after 1 ms so the full
            // list returns almost at once.
            if (input.pendingRunnable != null) {
                input.uiHandler.removeCallbacks(input.pendingRunnable);
            }
            input.pendingRunnable = new RefreshContentRunnable(input);
            if (emptyString == null || !emptyString.equalsIgnoreCase("")) {
                input.uiHandler.postDelayed(input.pendingRunnable, 800L);
            } else {
                input.uiHandler.postDelayed(input.pendingRunnable, 1L);
            }
            input.logger.debug("[AllContentScreen] Finished afterTextChanged()");
        }
    }

    public static void refreshSearchFilter(AllContentScreen input) {
        input.loadSearchFilter2();
    }

    /**
     * Builds the same intent as launchApplicationInstaller: the update URL travels in the
     * nomad_url extra.
     */
    public static void launchInstaller(AllContentScreen input, String input2) {
        Intent i = new Intent(input, ApplicationInstaller.class);
        i.putExtra("nomad_url", input2);
        input.startActivity(i);
    }

    public static void displayNoInternetConnection(AllContentScreen input) {
        input.showNoInternetConnection();
    }

    /**
     * Shows the playlist and, on tablets, also the loading indicator; this same pair of steps
     * follows most loads in the class.
     */
    public static void showScreen(AllContentScreen input) {
        input.logger.info("[AllContentScreen] callback showScreen()");

        input.showPlayList();
        if (QewUIUtility.isTablet(input.getResources().getDisplayMetrics())) {
            input.showLoading();
        }
    }

    public static void onContentLoaded(AllContentScreen input) {
        input.doLoaded2();
    }

    /**
     * Maps network and engine state to one warning. Online with the engine ready, connection type
     * 1 leads to NO_REMOTE_ACCESS, and type 2 to NOMAD_NOT_FOUND when remote or OH_NOT_WORKING
     * when not. Online with the engine not ready, it is OH_REQUIRED when remote access is disabled
     * and the phone is connected but not remote, else NOMAD_NOT_FOUND. Offline, it is NO_INTERNET.
     */
    public static void checkOffline(AllContentScreen input) {
        try {
            if (input.networkManager.isOnline()) {
                if (input.qewEngine.isReady()) {
                    switch (input.networkManager.getConnectionType()) {
                        case 1:
                            // launchStatus is updated even when the user chose not to see this
                            // warning, so the branch does not fire again on the next check.
                            if (input.contingencyPlan.isReady() && input.launchStatus != ContentScreen.ResultCode.NO_REMOTE_ACCESS) {
                                input.launchStatus = ContentScreen.ResultCode.NO_REMOTE_ACCESS;
                                input.logger.info("[AllContentScreen] callback showNomadnotFound()");
                                if (!PreferencesManager.isDoNotShowNoRemoteAccess()) {
                                    input.disableAllUIScreen();
                                    input.showWarning("Cannot Access GenieGO Remotely from This Network",
                                        "There seems to be an issue with your current network settings that might be blocking access to your GenieGo device.\n You may attempt again or try a different network.",
                                        false, "Offline", "Retry", ContentScreen.ResultCode.NO_REMOTE_ACCESS);
                                }
                                return;
                            }
                            break;
                        case 2:
                            if (input.networkManager.isRemote()) {
                                // Remote on connection type 2: streaming is turned off before the
                                // not-found notice is shown.
                                if (input.contingencyPlan.isReady() && input.launchStatus != ContentScreen.ResultCode.NOMAD_NOT_FOUND) {
                                    input.launchStatus = ContentScreen.ResultCode.NOMAD_NOT_FOUND;
                                    input.networkManager.disableStreaming();
                                    input.showNomadNotFound();
                                    return;
                                }
                                break;
                            }
                            // Local on connection type 2 while the engine is ready: the
                            // OH_NOT_WORKING warning offers only the Remind Me button and the
                            // setup links.
                            if (input.contingencyPlan.isReady() && input.launchStatus != ContentScreen.ResultCode.OH_NOT_WORKING) {
                                input.launchStatus = ContentScreen.ResultCode.OH_NOT_WORKING;
                                input.networkManager.disableStreaming();
                                input.logger.info("[AllContentScreen] callback showNomadnoLongerWorking()");
                                if (!PreferencesManager.isDoNotShowOhNoLongerWorking()) {
                                    input.disableAllUIScreen();
                                    input.showWarning("GenieGO Out of Home Access is no longer working",
                                        "Changes to your router can cause Out of Home Access to stop working. Please repeat Out of Home Setup in order to see your DVR Playlist from outside your network.\n In order to set up Out of Home Access you must be connected to your home network. You can go to Settings at any time for instructions on how to set up GenieGO Out of Home Access.",
                                        true, "", "Remind Me", ContentScreen.ResultCode.OH_NOT_WORKING);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The engine-ready path always returns here, whether or not a branch fired, so
                    // the checks below run only when the engine is not ready.
                    return;
                }
                // All three conditions must hold for OH_REQUIRED; any other combination, including
                // remote access enabled, falls to the NOMAD_NOT_FOUND branch.
                if (!input.qewEngine.isRemoteAccessEnabled() && input.networkManager.isConnected() && !input.networkManager.isRemote()) {
                    if (input.contingencyPlan.isReady() && input.launchStatus != ContentScreen.ResultCode.OH_REQUIRED) {
                        input.launchStatus = ContentScreen.ResultCode.OH_REQUIRED;
                        input.networkManager.disableStreaming();
                        input.logger.info("[AllContentScreen] callback showNomadOHRequired()");
                        if (!PreferencesManager.isDoNotShowOhRequired()) {
                            input.disableAllUIScreen();
                            input.showWarning("GenieGO Out of Home Access Required",
                                "Your home router does not currently support viewing your DVR playlist from outside your network.\n\nIn order to setup router to suport Remote Access you must be connected to your home network. You can also go to Settings at any time to set up GenieGO Out of Home Access.",
                                true, "", "Remind Me", ContentScreen.ResultCode.OH_REQUIRED);
                        }
                        return;
                    }
                } else if (input.contingencyPlan.isReady() && input.launchStatus != ContentScreen.ResultCode.NOMAD_NOT_FOUND) {
                    input.launchStatus = ContentScreen.ResultCode.NOMAD_NOT_FOUND;
                    input.networkManager.disableStreaming();
                    input.showNomadNotFound();
                    return;
                }
            } else if (input.launchStatus != ContentScreen.ResultCode.NO_INTERNET) {
                input.launchStatus = ContentScreen.ResultCode.NO_INTERNET;
                input.networkManager.disableStreaming();
                input.showNoInternetConnection();
            }
        } catch (Exception e) {
            input.logger.error("[AllContentScreen][CheckOffline]", e);
        }
    }

    public static ProgressBar getTopProgressBar(AllContentScreen output) {
        return output.topProgressBar;
    }

    public static void showProcessRefresh(AllContentScreen input) {
        input.logger.info("[AllContentScreen] callback showProcessRefresh()");
        input.contentAdapter.showTopRefresh();
    }

    /**
     * Keeps the current list position before the top refresh, then reports whether
     * allContentManager is empty.
     */
    public static boolean doTopRefresh(AllContentScreen input) {
        input.logger.info("[AllContentScreen] callback doTopRefresh()");
        input.saveRetainPosition(input.contentList);
        return input.allContentManager.isEmpty();
    }

    public static boolean isListEmpty(AllContentScreen input) {
        return input.listEmpty;
    }

    public static void launchPhoneContent(AllContentScreen input) {
        input.launchPhoneContentScreen2();
    }

    public static boolean markListEmpty(AllContentScreen input) {
        input.listEmpty = true;
        return true;
    }

    /**
     * Opens remote access setup with LAUNCHER_SCENARIO_PARAM 2 and request code 0, so its result
     * comes back through onActivityResult; the slide-in animation is applied right after starting
     * it.
     */
    public static void launchRemoteAccessSetupScreen(AllContentScreen input) {
        input.logger.info("[AllContentScreen] callback launchRemoteAccessSetupScreen()");
        Intent i = new Intent(input, RegistrationRemoteAccess.class);
        i.putExtra("LAUNCHER_SCENARIO_PARAM", 2);
        input.startActivityForResult(i, 0);
        input.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    public static TextView getModeStatusText(AllContentScreen output) {
        return output.modeStatusText;
    }

    /**
     * Shows a one-button confirmation whose OK button is wired to ActivityCallback.
     */
    public static void showRemindSetDialog(AllContentScreen input) {
        ActivityCallback cb = new ActivityCallback(input);
        new CustomDialog().showActionDialog(input, "Remind Set!",
            "You will be reminded to set up Out of Home Access the next time you are connected to your home network.",
            cb, input.getString(R.string.Ok));
    }

    public static CustomDialog clearWarningDialog(AllContentScreen input) {
        input.warningDialog = null;
        return null;
    }

    /**
     * Keeps the episodes that pass both the filter type and the search box. Under READFORDOWNLOAD
     * only TRANSCODED, DOWNLOADING, DOWNLOADERROR and WAITDOWNLOAD episodes stay, and any
     * non-empty search text must occur, ignoring case, in the title or the description. Example:
     * with "news", an episode titled "Evening News" stays, and one titled "Weather" described as
     * "Forecast" is dropped.
     */
    @Override
    protected final ArrayList totalEpisodeOccurrence(List data) {
        this.logger.info("[AllContentScreen] callback totalEpisodeOccurance()");
        ArrayList<MediaItemInfo3> filteredList = new ArrayList<>();
        for (MediaItemInfo3 gs : (List<MediaItemInfo3>) data) {
            boolean isIncluded = true;
            if (this.filterType == FilterType.READFORDOWNLOAD && gs.getStatus() != MediaStatus.TRANSCODED && gs.getStatus() != MediaStatus.DOWNLOADING && gs.getStatus() != MediaStatus.DOWNLOADERROR && gs.getStatus() != MediaStatus.WAITDOWNLOAD) {
                isIncluded = false;
            }
            // The box is read directly and untrimmed for every episode, so leading or trailing
            // spaces take part in the match.
            String tempFilterText = this.searchEditText.getText().toString();
            if (tempFilterText != null && !tempFilterText.equalsIgnoreCase("") && !gs.getTitle().toLowerCase().contains(tempFilterText.toLowerCase()) && !gs.getDescription().toLowerCase().contains(tempFilterText.toLowerCase())) {
                isIncluded = false;
            }

            if (isIncluded) {
                filteredList.add(gs);
            }
        }
        return filteredList;
    }

    /**
     * Keeps the titles whose first episode has an STB id that PreferencesManager.isAvailableMedia
     * accepts; a title for which findTags returns null or an empty list is dropped. Input order is
     * kept.
     */
    private ArrayList<String> filterAvailableTitles(ArrayList<String> list) {
        ArrayList<String> availableTitles = new ArrayList<>();
        for (String eligible : list) {
            List<MediaItemInfo3> episodes = this.allContentManager.findTags(eligible);
            if (episodes != null && episodes.size() > 0 && PreferencesManager.isAvailableMedia(episodes.get(0).getStbId())) {
                availableTitles.add(eligible);
            }
        }
        return availableTitles;
    }

    /**
     * Rebuilds the list for the current search text. allItems is reloaded through loadItems for
     * the current filter; a title is then kept when the text occurs in it, or when its episodes
     * match. With several episodes totalEpisodeOccurrence must keep at least one, and with exactly
     * one its category or description must contain the text. An empty box keeps every title.
     */
    private void loadSearchFilter2() {
        this.logger.info("[AllContentScreen] callback loadSearchFilter()");
        // The title and single-episode tests use this trimmed, lowercased form, while titles with
        // several episodes are checked against the raw box text inside totalEpisodeOccurrence.
        String s = StringUtils.toLowerCaseEn(this.searchEditText.getText().toString().trim());
        this.allItems = filterPlayableTitles(loadItems(this.filterType));
        this.searchTextLength = this.searchEditText.getText().length();
        if (this.searchTextLength > 0) {
            this.searchResults.clear();
            Iterator<String> it = this.allItems.iterator();

            while (it.hasNext()) { // go through all content titles
                String title = (String) it.next();
                // check for search text in titles
                if (title.toLowerCase().contains(s)) {
                    this.searchResults.add(title);
                } else {
                    List<MediaItemInfo3> tags = this.allContentManager.findTags(title);
                    if (tags != null) { // for each item, get list of episodes for title
                        boolean result = false;
                        if (tags.size() > 1) { // check that at least one episode matches
                            if (totalEpisodeOccurrence(tags).size() > 0) {
                                result = true;
                            }
                        } else if (tags.size() == 1) {
                            MediaItemInfo3 data = (MediaItemInfo3) tags.get(0);
                            if (data.getCategory().toLowerCase().contains(s.toLowerCase()) || data.getDescription().toLowerCase().contains(s.toLowerCase())) {
                                result = true;
                            }
                        }
                        if (result) {
                            this.searchResults.add(title);
                        }
                    }
                }
            }
        } else if (this.searchTextLength == 0) {
            // Shares the same list object as allItems instead of copying it.
            this.searchResults = this.allItems;
        }
        this.contentList.setVisibility(View.VISIBLE);
        // cacheFilter is false here, so refreshAdapter does not show the playlist itself; this
        // method does it at its end.
        refreshAdapter((AllContentAdapter) this.contentAdapter, this.searchResults, this.filterType, false);
        this.contentList.setAdapter(this.contentAdapter);
        this.listLoaded = true;
        logger.info("[AllContentScreen] callback showScreen()");

        this.showPlayList();
        if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
            this.showLoading();
        }
    }

    /**
     * Looks up every view of the layout and wires its listeners, so setContentView must have run
     * first. Each call builds a new AllContentAdapter and sets it on contentList. The status
     * widgets are hidden at the end, to be shown later by a warning or state change.
     */
    private void initializeControls2() {
        logger.info("[AllContentScreen] callback initializeControls()");
        // Chained assignment: nomadButton and refreshButton both refer to the same view.
        this.nomadButton = this.refreshButton = (Button) this.findViewById(R.id.all_content_refresh_button);
        this.nomadProgressBar = (ProgressBar) this.findViewById(R.id.all_content_progress_bar);
        this.actionButton = (Button) this.findViewById(R.id.all_content_action_button);
        this.statusText = (TextView) this.findViewById(R.id.all_content_status_text);
        this.subStatusText = (TextView) this.findViewById(R.id.all_content_status_sub_text);
        this.itemCountText = (TextView) this.findViewById(R.id.all_content_item_count_label);
        this.statusIcon = (ImageView) this.findViewById(R.id.all_content_status_icon);
        this.secondaryButton = (Button) findViewById(R.id.all_watch_offline_button);
        this.helpButton = (Button) findViewById(R.id.all_content_help_button);
        this.settingsButton = (Button) findViewById(R.id.all_content_settings_button);
        this.primaryButton = (Button) findViewById(R.id.all_find_nomad_button);
        this.secondaryButton.setText("Watch Offline");
        this.filterButton = (Button) findViewById(R.id.all_content_filter_button);
        this.updateButtonState(ContentScreen.TaskType.OTHER);
        this.secondaryButton.setClickable(true);
        this.secondaryButton.setOnClickListener(new AllContentClickListener2(this));

        FeaturesConfiguration.isLegacyFallback();
        this.helpButton.setVisibility(View.GONE);

        this.filterButton.setClickable(true);
        this.filterButton.setOnClickListener(new AllContentFilterClickListener(this));

        // This local variable is the bottom refresh button, a different view from the
        // refreshButton field it shadows.
        Button refreshButton = ((Button) this.findViewById(R.id.bottomRefreshButton));
        refreshButton.setClickable(true);
        refreshButton.setOnClickListener(new AllContentRefreshClickListener(this));

        this.settingsButton.setClickable(true);
        this.settingsButton.setOnTouchListener(new AllContentTouchListener(this));

        Button phoneContent = ((Button) this.findViewById(R.id.phone_screen_launcher));
        phoneContent.setClickable(true);
        phoneContent.setOnClickListener(new AllContentClickListener(this));

        this.contentList = (CustomListView) findViewById(R.id.all_content_display_list);
        AllContentAdapter aAdapter = new AllContentAdapter(this, medialGroupingShowAdapter, StorageListener.createTaskRunner(this), logger, networkManager,
            allContentManager, downloadFileManager, contingencyPlan);
        this.contentList.setAdapter(aAdapter);
        this.contentAdapter = aAdapter;
        this.setProgressBarIndeterminateVisibility(false);
        this.wideProgressBar = (CustomWideProgressBar) this.findViewById(R.id.all_content_wide_progress_indicator);
        this.contentList.setOnItemClickListener(new ItemClickListener());
        this.contentList.setOnScrollListener(new ListScrollListener(qewEngine, new ContentScrollHandler(this), logger));
        this.emptyListItem = (EmptyListItem) this.findViewById(R.id.empty_list_item_include);
        // The empty-list view is shown by the list itself whenever the adapter has no rows.
        this.contentList.setEmptyView(this.emptyListItem);
        this.searchEditText = (ClearableEditText) this.findViewById(R.id.list_filter);
        // Restores the static search text kept from an earlier visit, so the search survives
        // leaving and returning to the screen; a null or empty value clears the box.
        if (emptyString != null) {
            if (emptyString.length() > 0) {
                this.searchEditText.setText(emptyString);
            } else {
                this.searchEditText.setText("");
            }
        } else {
            this.searchEditText.setText("");
        }
        this.searchEditText.setOnKeyListener(new EnterKeyListener2(this));
        if (Build.VERSION.SDK_INT <= 0) {
            this.searchEditText.setVisibility(8);
        }
        // The watcher is added after the text is set, so the restore above does not run
        // onSearchTextChanged.
        this.searchEditText.addTextChangedListener(new SearchTextWatcher2(this));
        this.modeStatusText = (TextView) this.findViewById(R.id.offlineItemCountLabel);
        this.cancelButton = (Button) this.findViewById(R.id.all_content_cancel_button);
        this.posterImage = (ImageView) this.findViewById(R.id.all_content_poster_image);
        // Visibility 8 is View.GONE, and 0 used elsewhere is View.VISIBLE.
        this.actionButton.setVisibility(8);
        this.statusText.setVisibility(8);
        this.subStatusText.setVisibility(8);
        this.statusIcon.setVisibility(8);
        this.wideProgressBar.setVisibility(8);
        this.primaryButton.setVisibility(8);
        this.statusIcon.setVisibility(8);
        this.modeStatusText.setVisibility(8);
    }

    /**
     * Shows the list for the current filter. With allContentManager disabled only the list's
     * visibility changes. With search text it hands over to loadSearchFilter2; otherwise it
     * gathers titles from medialGroupingShowAdapter, only while allContentManager.isReady() is
     * false, skipping duplicates and keeping filter matches, then passes them through
     * filterAvailableTitles into the adapter.
     */
    private void doSetOtherList2() {
        this.logger.info("[AllContentScreen] callback doSetOtherList()");
        this.otherListSelected = true;
        this.onOfflineItemCount(this.getReadModeOrdinal());
        this.updateButtonState(ContentScreen.TaskType.OTHER);
        if (this.allContentManager.isEnabled()) {
            // Whitespace-only text counts as empty here, so spaces alone still load the full list.
            this.searchTextLength = this.searchEditText.getText().toString().trim().length();
            if (this.searchTextLength > 0) {
                this.loadSearchFilter2();
            } else {
                FilterType selectedFilter = this.filterType;
                this.logger.info("[AllContentScreen] callback loadAll()");
                ArrayList<String> showList2 = new ArrayList<String>();
                FeaturesConfiguration.isLegacyFallback();
                Collection<String> showList = this.medialGroupingShowAdapter.getFavorites();

                if (!this.allContentManager.isReady()) {
                    // ALL, FAVORITE and DVR keep every title once; READFORDOWNLOAD needs an
                    // episode in a download status; MOVIES and SPORTS match the first episode's
                    // genre; TVSHOWS takes any other non-null genre. Any other filter leaves the
                    // list empty.
                    switch (selectedFilter) {
                        case ALL:
                            for (String showItem : showList) {
                                if (!showList2.contains(showItem)) {
                                    showList2.add(showItem);
                                }
                            }
                            break;
                        case FAVORITE:
                            for (String showItem : showList) {
                                if (!showList2.contains(showItem)) {
                                    showList2.add(showItem);
                                }
                            }
                            break;
                        case READFORDOWNLOAD:
                            for (String showItem : showList) {
                                if (!showList2.contains(showItem) && this.hasTranscodedTitle(showItem)) {
                                    this.logger.info("[AllContentScreen] showTitle = " + showItem);
                                    showList2.add(showItem);
                                }
                            }
                            break;
                        case MOVIES:
                            for (String showItem : showList) {
                                List<MediaItemInfo3> tmpList = this.allContentManager.findTags(showItem);
                                // Only the first episode's genre is checked; a null list, a null
                                // first item or a null genre excludes the title.
                                if (!(tmpList == null || tmpList.get(0) == null || tmpList.get(0).getGenre() == null || !tmpList.get(0).getGenre().equalsIgnoreCase("Movies"))) {
                                    if (!showList2.contains(showItem)) {
                                        showList2.add(showItem);
                                    }
                                }
                            }
                            break;
                        case SPORTS:
                            for (String showItem : showList) {
                                List<MediaItemInfo3> tmpList = this.allContentManager.findTags(showItem);
                                if (!(tmpList == null || tmpList.get(0) == null || tmpList.get(0).getGenre() == null || !tmpList.get(0).getGenre().equalsIgnoreCase("Sports"))) {
                                    if (!showList2.contains(showItem)) {
                                        showList2.add(showItem);
                                    }
                                }
                            }
                            break;
                        case TVSHOWS:
                            for (String showItem : showList) {
                                List<MediaItemInfo3> tmpList = this.allContentManager.findTags(showItem);
                                if (!(tmpList == null || tmpList.get(0) == null || tmpList.get(0).getGenre() == null || tmpList.get(0).getGenre().equalsIgnoreCase("Movies") || tmpList.get(0).getGenre().equalsIgnoreCase("Sports"))) {
                                    if (!showList2.contains(showItem)) {
                                        showList2.add(showItem);
                                    }
                                }
                            }
                            break;
                        case DVR:
                            for (String showItem : showList) {
                                if (!showList2.contains(showItem)) {
                                    showList2.add(showItem);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                // disableAllUIScreen can leave contentList with no adapter, so it is reattached
                // before the refresh.
                if (this.contentList.getAdapter() != this.contentAdapter) {
                    this.contentList.setAdapter(this.contentAdapter);
                }
                // cacheFilter true makes refreshAdapter show the loading state for a list with
                // unloaded rows and then show the playlist.
                this.refreshAdapter((AllContentAdapter) this.contentAdapter, this.filterAvailableTitles(showList2), selectedFilter, true);
                this.listLoaded = true;
                this.loadingProgressBar.setVisibility(8);
                this.contentList.invalidate();
                this.hideLoading();
            }
        }
        this.contentList.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the filter button label from a FilterType ordinal: Filter for ALL and FAVORITE, then
     * Ready, Movies, Sports or Shows, and no change for any other type. An ordinal outside
     * FilterType.values() throws ArrayIndexOutOfBoundsException.
     */
    @Override
    protected final void onOfflineItemCount(int sourceItem) {
        this.logger.info("[AllContentScreen] callback updateTabButton()");
        FilterType selectedFilter = FilterType.values()[sourceItem];
        switch (selectedFilter) {
            case ALL:
                this.filterButton.setText("Filter");
                return;
            case FAVORITE:
                this.filterButton.setText("Filter");
                return;
            case READFORDOWNLOAD:
                String readyFor = "Ready";
                // Labels longer than ten characters would be cut to their first ten; "Ready" has
                // five, so it is used whole.
                if (readyFor.length() > 10) {
                    readyFor = readyFor.substring(0, 10);
                }
                this.filterButton.setText(readyFor);
                return;
            case MOVIES:
                this.filterButton.setText("Movies");
                return;
            case SPORTS:
                this.filterButton.setText("Sports");
                return;
            case TVSHOWS:
                this.filterButton.setText("Shows");
                return;
            default:
                return;
        }
    }

    /**
     * Runs after content has loaded, and only when downloadFileManager.isEmpty2() is true. It
     * clears the library, relabels the filter button, rebuilds the search-filtered list, shows
     * either the empty message or the list, checks queued downloads, updates the last-updated
     * label and shows the playlist.
     */
    private void doLoaded2() {
        this.logger.info("[AllContentScreen][doLoaded] callback doLoaded()");
        if (this.downloadFileManager.isEmpty2()) {

            this.downloadFileManager.clearLibrary();
            this.onOfflineItemCount(this.getReadModeOrdinal());
            this.loadSearchFilter2();
            // Zero rows after filtering gives the no-recordings message; otherwise the message is
            // hidden and the list redrawn.
            if (this.contentAdapter.getCount() == 0) {
                this.showMessage("There are no recorded programs at this time.");
            } else {
                this.hideMessage();
                this.contentList.setVisibility(View.VISIBLE);
                this.contentAdapter.notifyDataSetChanged();
            }
            this.loadingProgressBar.setVisibility(8);
            this.checkForQueuedDownloads();
            // The label is the last_updated string directly followed by
            // QewSettings.getLastPlaylistUpdateTime(), with no separator added.
            itemCountText.setText(getString(R.string.last_updated) + QewSettings.getLastPlaylistUpdateTime());
            logger.info("[AllContentScreen] callback showScreen()");

            this.showPlayList();
            if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
                this.showLoading();
            }
        }
    }

    @Override
    public final void showOfflineLoaded(int sourceItem) {
        this.logger.info("[AllContentScreen] callback doOfflineLoaded()");
        // The base class handles the offline load first; this override only adds showing the
        // playlist.
        super.showOfflineLoaded(sourceItem);
        logger.info("[AllContentScreen] callback showScreen()");
        this.showPlayList();
        if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
            this.showLoading();
        }
    }

    /**
     * Opens PhoneContentScreen with the offline flag and the filter ordinal. The search text is
     * stored in the static emptyString first, so it is back in the box when this screen resumes.
     * The screen is started for result with request code 0.
     */
    private void launchPhoneContentScreen2() {
        this.logger.info("[AllContentScreen] callback launchPhoneContentScreen()");
        Intent i = new Intent(this, PhoneContentScreen.class);
        i.addFlags(65536);
        i.addFlags(1048576);
        i.putExtra("AllContentScreen_OfflineMode", this.offlineMode);
        i.putExtra("FilterChosen", this.getReadModeOrdinal());
        emptyString = this.searchEditText.getText().toString();
        this.startActivityForResult(i, 0);
    }

    /**
     * True when any episode of the title is TRANSCODED, DOWNLOADING, WAITDOWNLOAD or
     * DOWNLOADERROR, the same statuses that totalEpisodeOccurrence accepts under READFORDOWNLOAD.
     * False when findTags returns null or an empty collection.
     */
    private boolean hasTranscodedTitle(String showItem) {
        this.logger.info("[AllContentScreen] callback loadAllTranscodedTitles()");
        Collection<MediaItemInfo3> episodes = this.allContentManager.findTags(showItem);
        if (episodes != null && episodes.size() > 0) {
            for (MediaItemInfo3 episodeItem : episodes) {
                if (episodeItem.getStatus() == MediaStatus.TRANSCODED || episodeItem.getStatus() == MediaStatus.DOWNLOADING || episodeItem.getStatus() == MediaStatus.WAITDOWNLOAD || episodeItem.getStatus() == MediaStatus.DOWNLOADERROR) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the titles for one filter from getFavorites(), only while
     * allContentManager.isReady() is false; otherwise the list stays empty. Duplicates are
     * skipped, genre filters look at the first episode only, and the result goes through
     * filterPlayableTitles.
     */
    @Override
    protected final ArrayList loadItems(@NotNull FilterType filter) {
        this.logger.info("[AllContentScreen] callback loadFilteredTitles()");
        ArrayList displayList = new ArrayList();
        FeaturesConfiguration.isLegacyFallback();
        Collection<String> contentList = this.medialGroupingShowAdapter.getFavorites();
        switch (filter) {
            case ALL:
                if (!this.allContentManager.isReady()) {
                    for (String sh : contentList) {
                        if (!displayList.contains(sh)) {
                            displayList.add(sh);
                        }
                    }
                }
                break;
            case FAVORITE:
                if (!this.allContentManager.isReady()) {
                    for (String sh : contentList) {
                        if (!displayList.contains(sh)) {
                            displayList.add(sh);
                        }
                    }
                }
                break;
            case DVR:
                if (!this.allContentManager.isReady()) {
                    for (String sh : contentList) {
                        if (!displayList.contains(sh)) {
                            displayList.add(sh);
                        }
                    }
                }
                break;
            case READFORDOWNLOAD:
                if (!this.allContentManager.isReady()) {
                    for (String showItem : contentList) {
                        if (!displayList.contains(showItem) && this.hasTranscodedTitle(showItem)) {
                            this.logger.info("[AllContentScreen] showTitle = " + showItem);
                            displayList.add(showItem);
                        }
                    }
                }
                break;
            case MOVIES:
                if (!this.allContentManager.isReady()) {
                    for (String sh : contentList) {
                        List<MediaItemInfo3> mediaItemList = this.allContentManager.findTags(sh);
                        if (!(mediaItemList == null || mediaItemList.get(0) == null || mediaItemList.get(0).getGenre() == null || !mediaItemList.get(0).getGenre().equalsIgnoreCase("Movies") || displayList.contains(sh))) {
                            displayList.add(sh);
                        }
                    }
                }
                break;
            case SPORTS:
                if (!this.allContentManager.isReady()) {
                    for (String sh : contentList) {
                        List<MediaItemInfo3> mediaItemList = this.allContentManager.findTags(sh);
                        if (!(mediaItemList == null || mediaItemList.get(0) == null || mediaItemList.get(0).getGenre() == null || !mediaItemList.get(0).getGenre().equalsIgnoreCase("Sports") || displayList.contains(sh))) {
                            displayList.add(sh);
                        }
                    }
                }
                break;
            case TVSHOWS:
                if (!this.allContentManager.isReady()) {
                    for (String sh : contentList) {
                        List<MediaItemInfo3> mediaItemList = this.allContentManager.findTags(sh);
                        // Here TVSHOWS drops titles whose first episode has the Movies genre or an
                        // empty category; a Sports title stays as long as its category is not
                        // empty.
                        if (!(mediaItemList == null || mediaItemList.get(0) == null || mediaItemList.get(0).getGenre() == null || mediaItemList.get(0).getGenre().equalsIgnoreCase("Movies") || mediaItemList.get(0).getCategory().equalsIgnoreCase("") || displayList.contains(sh))) {
                            displayList.add(sh);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return filterPlayableTitles(displayList);
    }

    /**
     * Loads showList into the adapter and decides what the screen shows. The list counts as
     * unchanged when getCount() minus getLoadedCount() equals showList.size() and every show is
     * already present. Example: 5 rows with 1 loaded and 4 names all present is unchanged; while
     * the status reads "Loading…", only the loading state is shown and the method returns.
     */
    private void refreshAdapter(AllContentAdapter aAdapter, List<String> showList, FilterType filter, boolean cacheFilter) {
        this.logger.info("[AllContentScreen] callback refreshAdapter()");
        boolean listChanged = false;
        if (aAdapter != null) {
            if (filter != null) {
                // Only READFORDOWNLOAD sets the adapter's enabled flag; loading is reset to false
                // for every non-null filter, and a null filter leaves both alone.
                if (filter == FilterType.READFORDOWNLOAD) {
                    aAdapter.enabled = true;
                    aAdapter.loading = false;
                } else {
                    aAdapter.enabled = false;
                    aAdapter.loading = false;
                }
            }
            if (aAdapter.getCount() - aAdapter.getLoadedCount() == showList.size()) {
                for (String show : showList) {
                    if (!aAdapter.isNonEmpty(show)) {
                        listChanged = true;
                        break;
                    }
                }
            } else {
                listChanged = true;
            }
            if (!listChanged) {
                String statusText = getStatusText();
                if (statusText.equalsIgnoreCase("Loading\u2026")) {
                    this.showLoading();
                    return;
                }
            }
            // The adapter is rebuilt from scratch, and isNonEmpty keeps a name listed twice in
            // showList from being added twice.
            aAdapter.clear();
            for (String showItem : showList) {
                if (!aAdapter.isNonEmpty(showItem)) {
                    aAdapter.add(showItem);
                }
            }
            // After the refill, a non-blank placeholder with no rows triggers onEmptyRefresh. Rows
            // beyond the loaded count while online show loading if cacheFilter is set. Otherwise
            // the empty message is chosen by filter, with DEVICE getting its own text.
            if (aAdapter.getPlaceholder().trim().length() > 0 && aAdapter.getCount() <= 0) {
                aAdapter.onEmptyRefresh();
            } else if (aAdapter.getCount() - aAdapter.getLoadedCount() != 0 && !this.offlineMode) {
                if (cacheFilter) {
                    this.showLoading();
                }
                this.logger.debug("[AllContentScreen] ---------------------------------aAdapter.getCount() : " + aAdapter.getCount());
            } else if (filter == FilterType.DEVICE) {
                this.showMessage("There are no recordings on your device");
            } else {
                this.showMessage("There are no recorded programs at this time.");
            }
            aAdapter.notifyDataSetChanged();
        }
        // Only callers passing cacheFilter true get the playlist shown here; loadSearchFilter2
        // passes false and shows it itself.
        if (cacheFilter) {
            this.logger.info("[AllContentScreen] callback showScreen()");
            this.showPlayList();
            if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
                this.showLoading();
            }
        }
    }

    /**
     * Acts on the result code of any screen started for result. Code 2 reloads content, or, when
     * offline with no active search, sets NO_INTERNET and shows the playlist. Code 3 with a true
     * go extra requests a download for each media id the download service reports. Code 1 is
     * passed on as this screen's own result and turns off the alert receiver.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.info("[AllContentScreen] callback onActivityResult()");
        switch (resultCode) {
            case 2:
                if (networkManager.isOffline() && !this.searchActive) {
                    this.launchStatus = ContentScreen.ResultCode.NO_INTERNET;
                    logger.info("[AllContentScreen] callback showScreen()");
                    this.showPlayList();
                    if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
                        this.showLoading();
                    }
                } else {
                    this.doLoaded2();
                    // Extras returned by the child screen overwrite offline mode, launch scenario,
                    // message flag, status and filter, just as the launch intent did in onCreate.
                    this.setVariablesFromExtras(data.getExtras());
                }
                if (this.filterType == FilterType.READFORDOWNLOAD) {
                    this.hideLoading();
                }
                break;
            case 3:
                if (resultCode == 3) {
                    if (data.getBooleanExtra("go", false)) {
                        // A null service skips the download requests entirely.
                        DownloadService s = DownloadServiceConnection.get().getService();
                        if (s != null) {
                            for (String mediaId : s.getMediaIds()) {
                                // Ids with no matching item in listItemState are logged and
                                // skipped.
                                MediaItemInfo3 mediaItem = this.listItemState.findMediaById(mediaId);
                                logger.debug("[AllContentScreen] Got media " + mediaItem + " from id " + mediaId);
                                if (mediaItem != null) {
                                    TranscodeManager.requestDownload(mediaItem.getContent(), false);
                                    logger.info("[AllContentScreen] Requested download for " + mediaItem.getContent());
                                }
                            }
                        }
                    }
                    if (this.offlineMode) {
                        this.showMessage("Cannot access your DVR Playlist at this time");
                    }
                }
                break;
            default:
                break;
        }
        if (resultCode == 1) {
            setResult(1);
            this.qewEngine.setAlertReceiverEnabled(false, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DVR is the starting filter; setVariablesFromExtras may replace it from the intent.
        this.filterType = FilterType.DVR;
        this.logger.info("[AllContentScreen] callback onCreate()");
        // Window features are requested before setContentView, which the platform requires.
        this.requestWindowFeature(1);
        this.requestWindowFeature(5);

        this.setContentView(R.layout.all_content_screen);

        // Extras are read before the controls are built, so launchScenario and filterType are
        // already set when initializeControls2 and the scenario check below run.
        this.setVariablesFromExtras(this.getIntent().getExtras());

        this.initializeControls2();

        if (this.networkManager.isOffline()) {
            this.connectedAtLaunch = true;
        }

        this.listLoaded = false;
        // Each listener created and registered from here on has a matching removal in onDestroy.
        this.posterLoader = new AllContentScreenListener(this);
        this.downloadNotificationHandler = new DownloadNotificationHandler(this, new DownloadHandlerListener(this));
        this.screenListener2 = new AllContentNomadFindListener(this);
        // The contains check keeps the shared registry from holding this listener twice.
        if (!this.extraStateHolder2.contains(this.screenListener2)) {
            this.extraStateHolder2.add(this.screenListener2);
        }
        this.loadingProgressBar = (ProgressBar) this.findViewById(R.id.loading_bar);

        // Captures contentList as it is now, so initializeControls2 must already have run.
        this.importListener = new ImportListener(this.contentList);
        this.downloadFileManager.addContent(this.importListener);
        // Captures the adapter and list present at this moment.
        this.extraStateHolder = new PosterLoadedListener((AllContentAdapter) this.contentAdapter, this, this.logger, this.contentList);
        this.posterManager.addListener(this.extraStateHolder);
        this.listItemState = MediaListManager.getInstance();

        this.sortOrder = new FilterRefreshListener();
        DownloadedFilesManager.getInstance().addDownloadListener(this.sortOrder);

        if (this.downloadNotificationHandler != null) {
            this.downloadFileManager.addNotificationHandler(this.downloadNotificationHandler);
        }
        this.downloadFileManager.addCallback(this.downloadStateHandler);

        // Created only when unset, so an existing listener is kept and registered as is.
        if (this.retryPolicy == null) {
            this.retryPolicy = new LoadListener(this.allContentManager);
        }

        if (this.posterTask == null) {
            this.posterTask = new ScanCompleteListener();
        }

        if (this.posterLoader != null) {
            this.networkManager.addListener(this.posterLoader);
        }

        this.allContentManager.setOptions(this.retryPolicy);
        this.downloadFileManager.addObserver(this.posterTask);

        this.initializeControls2();

        this.showLoading();


        this.refreshLink = (TextView) this.findViewById(R.id.refresh_link);
        refreshLink.setOnClickListener(new WhatOutHomeAccessClickListener2(this));
        this.leftIcon = (ImageView) this.findViewById(R.id.icon);
        this.rightIcon = (ImageView) this.findViewById(R.id.right_icon);
        this.topProgressBar = (ProgressBar) findViewById(R.id.top_loading_bar);
        // Flings on the list go through FlingListener, fed by GestureTouchListener.
        GestureDetector mGestureListener = new GestureDetector(new FlingListener());

        this.contentList.setOnTouchListener(new GestureTouchListener(this, mGestureListener));

        this.retryButton = (Button) this.findViewById(R.id.retry_button);
        this.retryButton.setOnClickListener(new ScreenClickListener2(this));
        this.warningTitleText = (TextView) this.findViewById(R.id.warning_title);
        this.warningMessageText = (TextView) this.findViewById(R.id.warning_message);

        // A logged-in, live session whose engine start ended in FAILURE gets a retry dialog, with
        // ResultFinishListener handling its button.
        if (this.client.isLoggedIn() && this.activation.isLive() && this.qewEngine.getState() == QewEngineManager.StartupState.FAILURE) {
            ResultFinishListener finishListener = new ResultFinishListener(this);
            String tempMessage = "Failed to initialize NDS security lib";
            new CustomDialog().showRetryDialog(this, "NDS Initialization Failure", "", tempMessage, finishListener);
        }
        // Worked through: SCENARIO_DEFAULT with shouldFindNomad true runs doFindNomad, clears the
        // flag and so calls setEnabled(false); SCENARIO_RETURN skips the search and calls
        // setEnabled(true). SCENARIO_RESUME neither starts the engine nor changes the manager.
        if (this.launchScenario == LauncherScenario.SCENARIO_DEFAULT || this.launchScenario == LauncherScenario.SCENARIO_RETURN) {
            if (this.shouldFindNomad && this.launchScenario == LauncherScenario.SCENARIO_DEFAULT) {
                this.logger.info("AllContentScreen doFindNomad call");
                this.doFindNomad();
                this.shouldFindNomad = false;
            }
            this.qewEngine.start3();
            this.allContentManager.setEnabled(this.shouldFindNomad);
        }
        ready = true;

        // After a configuration change, the map stashed by onRetainNonConfigurationInstance tells
        // whether the exit dialog was up; onResume then shows it again.
        Map<String, Object> lastNonConfigurationInstance = (Map<String, Object>) getLastNonConfigurationInstance();
        if (lastNonConfigurationInstance != null) {
            this.exitConfirmPending = StringHelper.toBoolean(lastNonConfigurationInstance.get("exit"));
        }
        this.logger.info("[AllContentScreen] callback showScreen()");
        this.showPlayList();
        if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
            this.showLoading();
        }
        // The saved scroll state is applied later in onResume, once the list has been filled.
        if (savedInstanceState != null) {
            this.savedListState = savedInstanceState.getParcelable("AllContent.mListState");
        }
        // The background work starts last, on its own named thread, after every listener is in
        // place.
        new NamedThread(new CleanupTask(this), "LoadCacheContentList").start();
    }

    /**
     * Reads launch settings from a Bundle; a null bundle leaves every field unchanged.
     */
    private void setVariablesFromExtras(Bundle bundle) {
        this.logger.info("[AllContentScreen] callback setVariablesFromExtras()");
        if (bundle != null) {
            this.offlineMode = bundle.getBoolean("AllContentScreen_OfflineMode", false);
            // The int is an index into copyScenarios(): when the key is absent it is 1, which
            // gives SCENARIO_RESUME (2).
            this.launchScenario = AllContentScreen.LauncherScenario.copyScenarios()[bundle.getInt("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 1)];
            this.messageShowing = bundle.getBoolean("AllContentScreen_NomadOfflineMode", false);
            // In offline mode launchStatus keeps its value; otherwise it is taken by index from
            // ResultCode.values(), with index 5 when the key is absent.
            if (!this.offlineMode) {
                this.launchStatus = ContentScreen.ResultCode.values()[bundle.getInt("allcontent_launch_status_key", 5)];
            }

            // An absent or unknown FilterChosen becomes DVR through Optional.or, and ALL, DEVICE
            // and FAVORITE are also turned into DVR.
            this.filterType = (FilterType) Optional.fromNullable(FilterType.fromValue(bundle.getInt("FilterChosen"))).or(FilterType.DVR);
            if (FilterType.ALL == this.filterType || FilterType.DEVICE == this.filterType || FilterType.FAVORITE == this.filterType) {
                this.filterType = FilterType.DVR;
            }
        }
    }

    /**
     * Carries only the exit dialog state across a configuration change. When an exit dialog
     * exists, it returns a map whose exit entry tells whether the dialog was showing, after
     * dismissing and dropping it; when none was ever created, it returns null and
     * exitConfirmPending stays false.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        this.logger.info("[AllContentScreen] callback onRetainNonConfigurationInstance()");
        if (this.exitDialog != null) {
            Map<String, Object> stash = new HashMap<>();
            stash.put("exit", this.exitDialog.dialog != null && this.exitDialog.dialog.isShowing());
            CustomDialog dialog = this.exitDialog;
            if (dialog.dialog != null) {
                if (dialog.dialog.isShowing()) {
                    dialog.dialog.dismiss();
                }
                dialog.dialog = null;
            }
            this.exitDialog = null;
            return stash;
        }
        return null;
    }

    /**
     * Undoes the registrations made in onCreate, cancels the search task and clears notifications.
     * An Exception in the cleanup is caught silently and any other Throwable is logged as a
     * warning, so a failing step ends the cleanup without crashing the close.
     */
    @Override
    protected void onDestroy() {
        this.logger.info("[AllContentScreen] callback onDestroy()");
        super.onDestroy();

        // This listener is removed before the try block, so it goes even if a later cleanup step
        // throws.
        if (this.screenListener2 != null) {
            if (this.extraStateHolder2.contains(this.screenListener2)) {
                this.extraStateHolder2.remove(this.screenListener2);
            }
            this.screenListener2 = null;
        }
        try {
            if (this.searchTask != null) {
                this.logger.info("[AllContentScreen] onDestroy() - cancel searching task");
                this.searchTask.cancel(true);
                this.searchTask = null;
            }
            this.notificationUtility.clearNotifications();
            this.unregisterStorageListener();
            this.downloadFileManager.removeContent(this.importListener);
            this.posterManager.removeListener(this.extraStateHolder);
            DownloadedFilesManager.getInstance().removeDownloadListener(this.sortOrder);
            if (this.contentAdapter != null) {
                this.contentAdapter.clear();
                this.contentAdapter.loadMore();
            }
            this.allContentManager.applyOptions(this.retryPolicy);
            this.downloadFileManager.removeObserver(this.posterTask);
            this.downloadFileManager.removeCallback(this.downloadStateHandler);
            this.downloadFileManager.removeNotificationHandler(this.downloadNotificationHandler);
            this.networkManager.removeListener(this.posterLoader);
        } catch (Exception e) {
        } catch (Throwable th) {
            this.logger.warn("[AllContentScreen] Failure to delete mAdapter.");
        }
        // Requests a garbage collection after cleanup; the platform treats it only as a hint.
        System.gc();
    }

    /**
     * The three list modes set the title and keep the item id in layoutResId, which onResume uses
     * to restore the title. Other items open screens or run actions, and those started for result
     * report back through onActivityResult with request code 0. Unknown ids return false, leaving
     * the item to normal menu handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        this.logger.info("[AllContentScreen] callback onOptionsItemSelected()");
        switch (item.getItemId()) {
            case R.id.all_mode:
                this.setTitle(this.getString(R.string.menu_all_programs));
                this.layoutResId = item.getItemId();
                this.contentAdapter.notifyDataSetChanged();
                item.setChecked(true);
                return true;
            case R.id.online_mode:
                this.setTitle(this.getString(R.string.menu_online_programs));
                this.layoutResId = item.getItemId();
                this.contentAdapter.notifyDataSetChanged();
                item.setChecked(true);
                return true;
            case R.id.pending_downloads:
                this.layoutResId = item.getItemId();
                this.launchPendingDownloadsScreen();
                return true;
            case R.id.offline_mode:
                this.setTitle(this.getString(R.string.menu_my_downloads));
                this.layoutResId = item.getItemId();
                item.setChecked(true);
                return true;
            case R.id.find_nomad:
                this.logger.info("[AllContentScreen] callback doRefresh()");
                this.doFindNomad();
                return true;
            case R.id.settings:
                this.doSettings();
                return true;
            case R.id.help:
                this.doHelp();
                return true;
            case R.id.watch_on_phone_button:
                this.launchPhoneContentScreen2();
                return true;
            case R.id.launch_dvr_playlist:
                this.logger.info("[AllContentScreen] callback launchDvrPlaylistScreen()");
                this.startActivity(new Intent(this, DvrPlaylistScreen.class));
                return true;
            case R.id.launch_phone_playlist:
                this.logger.info("[AllContentScreen] callback launchPhonePlaylistScreen()");
                this.startActivityForResult(new Intent(this, PhonePlaylistScreen.class), 0);
                return true;
            case R.id.launch_debug:
                this.logger.info("[AllContentScreen] callback launchDebug()");
                this.startActivity(new Intent(this, DebugScreen.class));
                return true;
            case R.id.launch_content_debug:
                this.logger.info("[AllContentScreen] callback launchContentDebug()");
                this.startActivity(new Intent(this, ContentListScreen.class));
                return true;
            case R.id.launch_my_debug:
                this.logger.info("[AllContentScreen] callback launchMyDebug()");
                this.startActivity(new Intent(this, ContentListScreen.class));
                return true;
            case R.id.storage_management:
                this.logger.info("[AllContentScreen] callback launchStorageManagementDebug()");
                this.startActivityForResult(new Intent(this, StorageManagementScreen.class), 0);
                return true;
            default:
                return false;
        }
    }

    /**
     * Restores the search text, then takes one of two paths. Online, it may start a version check,
     * rebinds the adapter and rebuilds the list with doSetOtherList2; offline, it shows the
     * offline message and state. Both paths then check queued downloads, reshow a pending exit
     * dialog, show the playlist and restore the saved scroll position.
     */
    @Override
    public void onResume() {
        this.logger.info("[AllContentScreen] callback onResume()");
        // Puts back the static search text kept by onSearchTextChanged and
        // launchPhoneContentScreen2.
        if (this.searchEditText != null) {
            this.searchEditText.setText(emptyString);
        }
        super.onResume();

        this.updateButtonState(ContentScreen.TaskType.OTHER);
        this.otherListSelected = true;
        if (this.offlineMode) {
            this.logger.info("[AllContentScreen] callback onResume() - mNetworkListener.onOffline()");
            this.showMessage("Cannot access your DVR Playlist at this time");
            this.posterLoader.onFailure();
        } else if (this.activation.isLive()) {
            // disableVersionCheck runs before the task starts, so a later resume does not start a
            // second one; VersionCheckTask.onPostExecute turns checking back on.
            if (QewEngineManager.getEngine().isVersionCheckDue()) {
                this.logger.info("[AllContentScreen] callback onResume() - new VersionCheckTask().executeTask()");
                QewEngineManager.getEngine().disableVersionCheck();
                new VersionCheckTask().executeTask(new StationDevice[0]);
            }
            this.logger.info("[AllContentScreen] callback onResume() - updateDisplayPolicy()");
            this.contentAdapter.bindScreen(this);
        }

        this.logger.info("[AllContentScreen] callback onResume() - setViewTitle()");

        this.logger.info("[AllContentScreen] callback setViewTitle()");
        // The title follows the list mode last chosen in onOptionsItemSelected or restored from
        // saved state; any other id leaves the title alone.
        switch (this.layoutResId) {
            case R.id.all_mode:
                this.setTitle(this.getString(R.string.menu_all_programs));
                break;
            case R.id.online_mode:
                this.setTitle(this.getString(R.string.menu_online_programs));
                break;
            case R.id.offline_mode:
                this.setTitle(this.getString(R.string.menu_my_downloads));
                break;
            default:
                break;
        }

        this.logger.info("[AllContentScreen] callback onResume() - updateTabButton()");
        this.onOfflineItemCount(this.getReadModeOrdinal());
        this.logger.debug("[AllContentScreen] mOfflineMode : " + this.offlineMode);
        this.logger.debug("[AllContentScreen] mNomadOfflineMode : " + this.messageShowing);

        if (!this.offlineMode) {
            this.logger.info("[AllContentScreen] callback onResume() - doSetOtherList()");
            this.doSetOtherList2();
            this.logger.info("[AllContentScreen] -----------------------AllContentScreen - setting Adapter");
        } else {
            this.logger.info("[AllContentScreen] callback onResume() - doBottomRefreshButton()");
            this.onLoadingStart();
            this.logger.info("[AllContentScreen] callback onResume() - doOfflineLoaded()");
            // Offline, the list comes from showOfflineLoaded rather than doSetOtherList2, and the
            // loading bar is hidden right after.
            this.showOfflineLoaded(this.getReadModeOrdinal());
            this.loadingProgressBar.setVisibility(8);
        }

        this.logger.info("[AllContentScreen] callback onResume() - checkForQueuedDownloads()");
        this.checkForQueuedDownloads();
        if (this.exitConfirmPending) {
            this.logger.info("[AllContentScreen] callback onResume() - doShowExitConfirmation()");
            this.doShowExitConfirmation2();
        }

        this.logger.info("[AllContentScreen] callback onResume() -  mAdapter.notifyDataSetChanged()");
        this.contentAdapter.notifyDataSetChanged();
        this.logger.info("[AllContentScreen] callback showScreen()");
        this.showPlayList();
        if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
            this.showLoading();
        }
        this.logger.info("[AllContentScreen] callback onResume() -  refreshVisiblePosters()");
        // The scroll state is applied once and then cleared, and only online, which matches where
        // onSaveInstanceState stores it.
        if (!this.offlineMode && this.savedListState != null) {
            this.contentList.onRestoreInstanceState(this.savedListState);
            this.savedListState = null;
        }
        this.logger.info("[AllContentScreen] -----------------------AllContentScreen - onResume - Ended");
    }

    /**
     * On tablets it only shows the searching bar. On phones, with downloadFileManager.isEmpty2()
     * true, it switches to the offline layout; the cancel button's visibility is the guard, so
     * calls made while it is already visible change nothing.
     */
    @Override
    protected final void onLoadingStart() {
        super.onLoadingStart();
        this.logger.info("[AllContentScreen] callback doBottomRefreshButton()");
        if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
            this.showNomadSearchingBar(true);
            return;
        }
        this.showNomadSearchingBar(false);
        if (this.downloadFileManager.isEmpty2()) {
            // The views are looked up here if initializeControls2 has not set them yet.
            if (this.cancelButton == null) {
                this.cancelButton = (Button) this.findViewById(R.id.all_content_cancel_button);
                this.posterImage = (ImageView) this.findViewById(R.id.all_content_poster_image);
            }
            if (this.cancelButton.getVisibility() != 0) {

                this.cancelButton.setVisibility(View.VISIBLE);
                this.posterImage.setVisibility(View.VISIBLE);
                if (QewUIUtility.isTablet(this.getResources().getDisplayMetrics())) {
                    this.showNomadSearchingBar(false);
                }
                this.showMessage("Cannot access your DVR Playlist at this time");

                // Empties the adapter so no stale rows stay under the offline message.
                this.contentAdapter.clear();
                this.cancelButton.setOnClickListener(new AllContentClickListener3(this));
                // Statistics switch to eOFFLINE here and to eACTIVE in isDownloadAllowed; a null
                // stats manager is skipped.
                QewStatisticsManager stats = this.qewEngine.getStatsManager();
                if (stats != null) {
                    stats.setPlayerMode(QewStatisticsManager.PlayerMode.eOFFLINE);
                }
            }
        }
    }

    /**
     * Starts a device search through doFindNomad and always reports true.
     */
    @Override
    public final boolean isSearchEnabled() {
        this.logger.info("[AllContentScreen] callback doRefresh()");
        this.doFindNomad();
        return true;
    }

    /**
     * Refreshes the list: starts an import and then, unless offline or storage failed, shows
     * loading, hides the offline cancel button and poster when a device config exists, and marks
     * statistics active. Always returns true.
     */
    @Override
    public final boolean isDownloadAllowed() {

        this.logger.info("[AllContentScreen] callback refreshList()");
        this.showLoading();
        boolean emptyLibrary = false;
        try {
            this.logger.debug("[AllContentScreen] downloadedFilesManager.addListener( mFilesListener );");
            this.downloadFileManager.startImport();
        } catch (IOException e1) {
            this.logger.warn("[AllContentScreen] IOException scanning sd card: " + e1.getMessage());
            if (!this.downloadFileManager.isEmpty2()) {
                this.showMessage("The SD card is not available. Ensure that the card is present, and that your Android device is not mounted to your computer as a USB mass storage device.\n\nGo to Settings, Storage Location\nto permanently change the location.");
                emptyLibrary = true;
            }
        }
        // Both the list manager and the device config are re-read on every refresh, so later steps
        // see current values.
        this.listItemState = MediaListManager.getInstance();
        this.deviceInfo = this.deviceManager.getCurrentConfig();
        if (!(this.offlineMode || emptyLibrary)) {
            this.logger.info("[AllContentScreen] Content loading: " + MediaListManager.isContentLoading());
            this.showLoading();
            if (this.deviceInfo != null) {
                this.cancelButton = (Button) this.findViewById(R.id.all_content_cancel_button);
                this.posterImage = (ImageView) this.findViewById(R.id.all_content_poster_image);
                this.cancelButton.setVisibility(View.GONE);
                this.posterImage.setVisibility(View.GONE);
            }
            QewStatisticsManager stats = this.qewEngine.getStatsManager();
            if (stats != null) {
                stats.setPlayerMode(QewStatisticsManager.PlayerMode.eACTIVE);
            }
        }
        if (emptyLibrary) {
            this.registerStorageListener();
        } else {
            this.checkForQueuedDownloads();
        }
        return true;
    }

    /**
     * Handles the platform search request by revealing the search field; returning true marks it
     * handled.
     */
    @Override
    public boolean onSearchRequested() {
        this.searchEditText.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Key code 4 is the Back key and opens the exit confirmation instead of closing the screen.
     * Code 84 is the Search key and opens the search field with the keyboard, except when offline
     * with a launch status other than NONE, where the key is consumed without effect. Other keys
     * go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        this.logger.info("[AllContentScreen] callback onKeyDown()");
        switch (keyCode) {
            case 4:
                this.doShowExitConfirmation2();
                return true;
            case 84:
                if (this.networkManager.isOffline() && this.launchStatus != ContentScreen.ResultCode.NONE) {
                    return true;
                }
                this.searchEditText.setVisibility(View.VISIBLE);
                this.searchEditText.requestFocus();
                this.displayKeyboard();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds a fresh exit dialog each time and keeps it in exitDialog, so a configuration change
     * can see whether it is showing. The yes button goes to AllContentDismissListener and the no
     * button to NoOpClickListener3; the keyboard is hidden when the search field is visible.
     */
    private void doShowExitConfirmation2() {
        this.logger.info("[AllContentScreen] callback doShowExitConfirmation()");
        String title;
        this.exitDialog = new CustomDialog();
        title = getString(R.string.exit_message);
        if (this.activation.getConfig() == ReleaseChannel.S5) {
            title = getString(R.string.exit_message);
        }
        this.exitDialog.showTwoButtonActivityDialog(this, title, getString(R.string.exit_prompt), new AllContentDismissListener(this),
            new NoOpClickListener3(this), getString(R.string.yes_button_text), getString(R.string.no_text));

        if (this.searchEditText.getVisibility() == View.VISIBLE) {
            this.hideKeyboard();
        }
        if (Build.VERSION.SDK_INT <= 0) {
            this.searchEditText.setVisibility(8);
        }

    }

    /**
     * Saves list mode, refreshing flag, other-list flag, offline mode and filter ordinal under
     * AllContent keys, which onRestoreInstanceState reads back. The list scroll state is saved
     * only when online, and is also kept in savedListState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("AllContent.currentFilter", this.layoutResId);
        outState.putBoolean("AllContent.returnedFromPending", this.refreshing);
        outState.putBoolean("AllContent.mOtherButtonPressed", this.otherListSelected);
        outState.putBoolean("AllContent.mOfflineMode", this.offlineMode);
        outState.putInt("AllContent.mFilter", this.getReadModeOrdinal());

        if (this.contentList != null && !this.offlineMode) {
            this.savedListState = this.contentList.onSaveInstanceState();
            outState.putParcelable("AllContent.mListState", this.savedListState);
        }
    }

    /**
     * Reads back the keys written by onSaveInstanceState. The stored filter ordinal must be a
     * valid FilterType index, or getEnumConstants()[...] throws.
     */
    @Override
    public void onRestoreInstanceState(Bundle state) {
        this.logger.info("[AllContentScreen] callback onRestoreInstanceState()");
        super.onRestoreInstanceState(state);

        this.layoutResId = state.getInt("AllContent.currentFilter");
        this.refreshing = state.getBoolean("AllContent.returnedFromPending");
        this.otherListSelected = state.getBoolean("AllContent.mOtherButtonPressed");
        this.offlineMode = state.getBoolean("AllContent.mOfflineMode");
        this.filterType = FilterType.class.getEnumConstants()[state.getInt("AllContent.mFilter")];
        this.savedListState = state.getParcelable("AllContent.mListState");

        this.logger.debug("[AllContentScreen] =======================================AllContentScreen - onRestoreInstanceStateAllContentScreen");
        this.logger.debug("[AllContentScreen] ======AllContentScreen - onRestoreInstanceState===currentFilter=========" + this.layoutResId);
        this.logger.debug("[AllContentScreen] ======AllContentScreen - onRestoreInstanceState===returnedFromPending=========" + this.refreshing);
    }

    /**
     * Blanks the screen: hides the status, list, search, warning and retry views, and detaches the
     * adapter from contentList. showPlayList and doSetOtherList2 reattach the adapter, and
     * showWarning fills in the warning views after calling this.
     */
    private void disableAllUIScreen() {
        this.logger.info("[AllContentScreen][disableAllUIScreen]callback disableAllUIScreen()");
        this.contentAdapter.hideTopRefresh2();
        this.modeStatusText.setVisibility(8);
        this.actionButton.setVisibility(8);
        this.statusText.setVisibility(8);
        this.subStatusText.setVisibility(8);
        this.statusIcon.setVisibility(8);
        this.primaryButton.setVisibility(8);
        this.contentList.setVisibility(8);
        this.contentList.setAdapter(null);
        this.wideProgressBar.setVisibility(8);
        this.emptyListItem.setVisibility(8);
        this.searchEditText.setVisibility(8);
        this.refreshLink.setVisibility(8);
        this.retryButton.setVisibility(8);
        this.warningTitleText.setVisibility(8);
        this.warningMessageText.setVisibility(8);
    }

    /**
     * With allContentManager disabled it blanks the screen and shows loading. Otherwise it blanks
     * the screen, shows Offline Mode or Out of Home Access by network state, reattaches the
     * adapter, shows the search field and list, checks queued downloads and refreshes posters.
     */
    private void showPlayList() {
        this.logger.info("[AllContentScreen] callback showPlayList()");
        if (!this.allContentManager.isEnabled()) {
            this.disableAllUIScreen();
            this.contentList.setVisibility(8);
            this.showLoading();
            return;
        }
        if (!this.playlistShowing) {
            this.playlistShowing = true;
            this.disableAllUIScreen();
            // Offline is tested before out-of-home, so when both hold the offline text wins; with
            // neither, the mode text is hidden.
            if (this.networkManager.isOffline()) {
                this.logger.debug("[showPlaylist] offline");
                this.modeStatusText.setText("Offline Mode");
                this.modeStatusText.setVisibility(0);
            } else if (this.networkManager.isOutOfHome()) {
                this.logger.debug("[showPlaylist] remote access");
                this.modeStatusText.setText("Out of Home Access");
                this.modeStatusText.setVisibility(0);
            } else {
                this.logger.debug("[showPlaylist] making gone");
                this.modeStatusText.setVisibility(8);
            }
            this.searchEditText.setVisibility(0);
            this.contentList.setAdapter(this.contentAdapter);
            this.contentList.setVisibility(0);
            this.checkForQueuedDownloads();
            this.refreshPosters();
            this.playlistShowing = false;
        }
        this.logger.info("[AllContentScreen] finish callback showPlayList()");
    }

    /**
     * Applies the same rule as filterAvailableTitles to an untyped list: only titles whose first
     * episode's STB id is available are kept. Example: of A and B, where B has no episodes, at
     * most A remains.
     */
    private ArrayList filterPlayableTitles(ArrayList list) {
        ArrayList playableTitles = new ArrayList<>();
        for (String title : (ArrayList<String>) list) {
            List<MediaItemInfo3> episodes = this.allContentManager.findTags(title);
            if (episodes != null && episodes.size() > 0 && PreferencesManager.isAvailableMedia(episodes.get(0).getStbId())) {
                playableTitles.add(title);
            }
        }
        return playableTitles;
    }

    /**
     * Shows the no-internet warning at most once until resetNoInternetShown. A stored do-not-show
     * choice suppresses it, and the latch then stays false.
     */
    private void showNoInternetConnection() {
        this.logger.info("[AllContentScreen] callback showNoInternetConnection()");
        if (!PreferencesManager.isDoNotShowNoInternet() && !this.noInternetShown) {
            this.disableAllUIScreen();
            this.showWarning("No Internet Connection", "You must have an Internet connection in order to view your DVR Playlist.",
                false, "Offline", "Retry", ContentScreen.ResultCode.NO_INTERNET);
            this.noInternetShown = true;
        }
    }

    /**
     * Honours the NomadNotFound do-not-show choice; setting launchStatus is left to the callers.
     */
    private void showNomadNotFound() {
        this.logger.info("[AllContentScreen] callback showNomadnotFound()");
        if (!PreferencesManager.isDoNotShowNomadNotFound()) {
            this.disableAllUIScreen();
            this.showWarning("GenieGO not Found",
                "Your GenieGO was not found. Check your GenieGO and network connections then try again.", false,
                "Offline", "Retry", ContentScreen.ResultCode.NOMAD_NOT_FOUND);
        }
    }

    /**
     * Chooses between a dialog and an inline warning. The dialog is used when allContentManager is
     * not ready and either the list has rows or connectedAtLaunch is set; a dialog already showing
     * keeps its place and the new warning is dropped.
     */
    private void showWarning(String title, String message, boolean showSetupLinks, String leftButtonText, String rightButtonText, int status) {
        this.logger.info("[AllContentScreen] callback showWarning()");
        if (!this.allContentManager.isReady() && (this.contentAdapter.getCount() > 0 || this.connectedAtLaunch)) {
            if (this.warningDialog != null) {
                CustomDialog shownDialog = this.warningDialog;
                if (shownDialog.dialog != null && shownDialog.dialog.isShowing()) {
                    return;
                }
            }
            this.warningDialog = new CustomDialog();
            // An empty left button text selects the one-button AllContentCallback variant;
            // otherwise AllContentCallbackImpl is used. Both receive the status code.
            if (leftButtonText.equalsIgnoreCase("")) {
                this.warningDialog.showContentDialog(this, title, message, "", rightButtonText, new AllContentCallback(this, status));
                return;
            }
            this.warningDialog.showContentDialog(this, title, message, leftButtonText, rightButtonText, new AllContentCallbackImpl(this, status));
            return;
        }
        // Inline path: the screen is blanked and the title and message shown in place, with the
        // setup link and retry button only when showSetupLinks is true.
        this.disableAllUIScreen();
        this.warningTitleText.setText(title);
        this.warningMessageText.setText(message);
        this.warningTitleText.setVisibility(0);
        this.warningMessageText.setVisibility(0);
        if (showSetupLinks) {
            this.refreshLink.setVisibility(0);
            this.retryButton.setVisibility(0);
        }
    }

    /**
     * Download listener registered in onCreate. onSuccess and onError each remove it from
     * DownloadedFilesManager, so it hears at most one outcome; onCancel only logs and leaves it
     * registered. onDestroy removes it again in case neither call came.
     */
    final class FilterRefreshListener implements StatusCallback2 {
        private AllContentScreen owner = AllContentScreen.this;

        @Override
        public final void onSuccess() {
            this.owner.logger.info("[AllContentScreen] callback onFilterRefreshFailed()");
            DownloadedFilesManager.getInstance().removeDownloadListener(this);
        }

        @Override
        public final void onError() {
            this.owner.logger.info("[AllContentScreen] callback onFilterRefreshFinished()");
            DownloadedFilesManager.getInstance().removeDownloadListener(this);
        }

        @Override
        public final void onCancel() {
            this.owner.logger.info("[AllContentScreen] callback onFilterRefreshStarted()");
        }
    }

    /**
     * Update check started from onResume. checkForUpdate asks the engine for version data and
     * compares it with this app's versionName; onPostExecute then opens the installer for a
     * mandatory update or offers a dialog for an optional one. updateUrl and updateType are set by
     * the check and read afterwards in onPostExecute.
     */
    public final class VersionCheckTask extends LoggingAsyncTask {
        public String updateUrl = "";
        public final AllContentScreen screen = AllContentScreen.this;
        private ApplicationInstaller.UpdateMode updateType = ApplicationInstaller.UpdateMode.NoUpdate;

        private VersionCheckTask() {
        }

        @Override
        public final Object doInBackgroundLocal(Object[] arg0) {
            return checkForUpdate();
        }

        /**
         * Returns false when there is no engine, the service is not ready, the reply is null or
         * its title is not OK. The reply's fields are read as: title the status, description the
         * latest version string, rating mandatory or optional, and poster the update URL.
         */
        private Boolean checkForUpdate() {
            AllContentScreen.getLogger(AllContentScreen.this).trace("Enter VersionCheckTask doInBackgroundLocal()");

            boolean result = false;
            if (AllContentScreen.getQewEngine(AllContentScreen.this) == null) {
                return Boolean.FALSE;
            }
            if (!NetworkUtility.isServiceReady()) {
                AllContentScreen.getLogger(AllContentScreen.this).trace("VersionCheckTask:  network is not available");
                return Boolean.FALSE;
            }
            try {
                MediaDetails checkResult = QewEngineManager.getEngine().checkVersion();
                if (checkResult != null) {
                    if (checkResult.getTitle().equalsIgnoreCase("OK")) {
                        try {
                            String installedBuildNumber = AllContentScreen.this.getPackageManager().getPackageInfo(AllContentScreen.this.getPackageName(), 0).versionName;
                            String latestBuildNumber = checkResult.getDescription();
                            int installedVersionNumber = AllContentScreen.this.getPackageManager().getPackageInfo(AllContentScreen.this.getPackageName(), 0).versionCode;
                            // Versions are split on dots and compared part by part. Different
                            // majors compare as numbers; equal majors with different minors
                            // compare the minors; otherwise a different third part decides.
                            // Examples: 2.3.10 against 2.4.1 gives 3 < 4, an update; 3.0.0 against
                            // 2.9.9 gives 3 > 2, none. A missing or non-numeric part throws before
                            // result is set, and the outer catch logs it, so the task returns
                            // false.
                            if (latestBuildNumber != null && !latestBuildNumber.equalsIgnoreCase(installedBuildNumber)) {
                                String[] installedVersionTokens = installedBuildNumber.split("\\.");
                                String[] latestVersionTokens = latestBuildNumber.split("\\.");
                                if (installedVersionTokens[0].equalsIgnoreCase(latestVersionTokens[0])) {
                                    if (!installedVersionTokens[1].equalsIgnoreCase(latestVersionTokens[1])) {
                                        if (Integer.parseInt(installedVersionTokens[1]) < Integer.parseInt(latestVersionTokens[1])) {
                                            result = true;
                                        }
                                    } else if (!installedVersionTokens[2].equalsIgnoreCase(latestVersionTokens[2])) {
                                        // A third part starting with a or b is read as that letter
                                        // plus a number; with the same letter the numbers decide,
                                        // so 2.3.b4 against 2.3.b7 gives 4 < 7, an update.
                                        if (installedVersionTokens[2].charAt(0) != 'a' && installedVersionTokens[2].charAt(0) != 'b') {
                                            if (Integer.parseInt(installedVersionTokens[2]) < Integer.parseInt(latestVersionTokens[2])) {
                                                result = true;
                                            }
                                        } else if (installedVersionTokens[2].charAt(0) == latestVersionTokens[2].charAt(0)) {
                                            if (Integer.parseInt(installedVersionTokens[2].substring(1)) < Integer.parseInt(latestVersionTokens[2].substring(1))) {
                                                result = true;
                                            }
                                        } else if (Character.getNumericValue(installedVersionTokens[2].charAt(0)) > Character.getNumericValue(latestVersionTokens[2].charAt(0))) {
                                            result = true;
                                        }
                                    }
                                } else if (Integer.parseInt(installedVersionTokens[0]) < Integer.parseInt(latestVersionTokens[0])) {
                                    result = true;
                                }
                            }
                            // Only a newer version rated mandatory or optional records the URL and
                            // mode; any other rating leaves updateType at NoUpdate, so
                            // onPostExecute does nothing even for a true result.
                            if (result && checkResult.getRating().equalsIgnoreCase("mandatory")) {
                                this.updateUrl = checkResult.getPoster();
                                this.updateType = ApplicationInstaller.UpdateMode.Mandatory;
                            } else if (result && checkResult.getRating().equalsIgnoreCase("optional")) {
                                this.updateUrl = checkResult.getPoster();
                                this.updateType = ApplicationInstaller.UpdateMode.Optional;
                            }
                            String updateStatus = result ? "Update is " + this.updateType.toString() : "No update";
                            AllContentScreen.getLogger(AllContentScreen.this).debug("[VersionCheckTask] VersionCheckTask:  installed verion " + installedBuildNumber + ", code " + installedVersionNumber + ", lastest available " + latestBuildNumber + ":  " + updateStatus);
                        } catch (PackageManager.NameNotFoundException e) {
                            result = false;
                            AllContentScreen.getLogger(AllContentScreen.this).error("NameNotFoundException", e);
                        }
                    } else {
                        result = false;
                        AllContentScreen.getLogger(AllContentScreen.this).warn("VersionCheckTask:  checkVersion returned status:  " + checkResult.getTitle());
                    }
                }
            } catch (Exception e2) {
                AllContentScreen.getLogger(AllContentScreen.this).error("Unknown", e2);
            }
            return result ? Boolean.TRUE : Boolean.FALSE;
        }

        /**
         * A true result opens ApplicationInstaller with the URL for Mandatory, or shows a yes/no
         * dialog for Optional. Version checking is re-enabled whatever the result, undoing the
         * disableVersionCheck made in onResume.
         */
        @Override
        protected final void onPostExecute(Object result) {
            this.logStart();
            AllContentScreen.getLogger(AllContentScreen.this).trace("Enter VersionCheckTask onPostExecute()");
            if (((Boolean) result).booleanValue()) {
                switch (this.updateType) {
                    case Mandatory:
                        Intent i = new Intent(AllContentScreen.this, ApplicationInstaller.class);
                        i.putExtra("nomad_url", this.updateUrl);
                        AllContentScreen.this.startActivity(i);
                        break;
                    case Optional:
                        new CustomDialog().showTwoButtonDialog((Context) AllContentScreen.this, AllContentScreen.this.getString(R.string.dialog_outdated_version_title), AllContentScreen.this.getString(R.string.dialog_outdated_version_text), (View.OnClickListener) new VersionCheckClickListener(this), (View.OnClickListener) new VersionCheckNoOpClickListener(this), AllContentScreen.this.getString(R.string.yes_button_text), AllContentScreen.this.getString(R.string.no_text));
                        break;
                    default:
                        break;
                }
            }
            QewEngineManager.getEngine().enableVersionCheck();
            this.logEnd();
        }
    }

    /**
     * Starts a ReadyWaitTask on a fling when the finger moved up less than 10 pixels or moved
     * down, the first visible row is before the loaded count, the adapter has no placeholder and
     * the top refresh bar is not shown. Example: a fling from y 300 to y 500 gives -200, below 10,
     * so it qualifies if the other checks pass. Returning false leaves the event for other
     * handlers.
     */
    public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
        public final AllContentScreen screen = AllContentScreen.this;

        private FlingListener() {
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            int screenVal = AllContentScreen.this.contentList.getFirstVisiblePosition();
            AllContentAdapter aAdapter = (AllContentAdapter) AllContentScreen.this.contentAdapter;
            // A visible top refresh bar counts as SHOWN even when the adapter's refreshState says
            // otherwise.
            int tmpRefreshState = aAdapter.topRefreshBar != null && aAdapter.topRefreshBar.getVisibility() == 0 ? AllContentAdapter.RefreshState.SHOWN : aAdapter.refreshState;
            int placeholderSize = AllContentScreen.this.contentAdapter.getPlaceholder().trim().length();
            int loadedCount = AllContentScreen.this.contentAdapter.getLoadedCount();
            if ((e1.getY() - e2.getY()) < 10.0F && screenVal < loadedCount && placeholderSize <= 0 && tmpRefreshState != AllContentAdapter.RefreshState.SHOWN) {
                new ReadyWaitTask(this).executeTask(new Void[0]);
            }
            return false;
        }
    }

    /**
     * Opens the tapped title. With several episodes the list is first narrowed by
     * totalEpisodeOccurrence; if exactly one remains, MediaDetailsScreen opens for it, otherwise
     * ShowDetailsScreen opens with the title, display title, filter ordinal and search text.
     * Example: 3 episodes of which one matches the search opens that episode directly, and none
     * matching opens the show screen. A title with no episodes does nothing.
     */
    final class ItemClickListener implements AdapterView.OnItemClickListener {
        private AllContentScreen owner = AllContentScreen.this;

        private ItemClickListener() {
        }

        @Override
        public final void onItemClick(AdapterView<?> av, View arg1, int pos, long arg3) {
            this.owner.logger.info("[AllContentScreen] callback onItemClick()");
            // The list position is saved before leaving, so returning lands on the same rows.
            this.owner.saveRetainPosition(this.owner.contentList);
            String contentId = (String) this.owner.contentAdapter.getItem(pos);
            List<MediaItemInfo3> mediaItemArray = this.owner.allContentManager.findTags(contentId);
            if (mediaItemArray != null && mediaItemArray.size() != 0) {
                MediaItemInfo3 showItem = (MediaItemInfo3) mediaItemArray.get(0);
                String displayTitle = this.owner.contentAdapter.getScreenHolder().getDisplayTitle(showItem);
                if (mediaItemArray.size() > 1) {
                    mediaItemArray = this.owner.totalEpisodeOccurrence(mediaItemArray);
                }
                Intent intent;
                if (mediaItemArray.size() == 1) {
                    MediaItemInfo3 episodeItem = (MediaItemInfo3) mediaItemArray.get(0);
                    if (episodeItem != null) {
                        // For a DOWNLOADED episode, choice kind 2 resets the choice and falls into
                        // kind 3, which changes the status to TRANSCODED before opening. Every
                        // branch opens MediaDetailsScreen.
                        if (episodeItem.getStatus() == MediaStatus.DOWNLOADED) {
                            switch (episodeItem.getChoiceKind()) {
                                case 1:
                                    intent = new Intent(av.getContext(), MediaDetailsScreen.class);
                                    break;
                                case 2:
                                    episodeItem.resetChoice();
                                    // fall through
                                case 3:
                                    intent = new Intent(av.getContext(), MediaDetailsScreen.class);
                                    if (episodeItem.getStatus() == MediaStatus.DOWNLOADED) {
                                        episodeItem.setStatus(MediaStatus.TRANSCODED);
                                    }
                                    break;
                                default:
                                    intent = new Intent(av.getContext(), MediaDetailsScreen.class);
                                    break;
                            }
                        } else {
                            intent = new Intent(av.getContext(), MediaDetailsScreen.class);
                        }
                        intent.putExtra("managerType", 3);
                        intent.putExtra("mediaID", episodeItem.getId());
                        this.owner.startActivity(intent);
                    }
                    return;
                }
                intent = new Intent(av.getContext(), ShowDetailsScreen.class);
                intent.putExtra("episodeTitle", contentId);
                intent.putExtra("displayTitle", displayTitle);
                intent.putExtra("filter", this.owner.filterType.ordinal());
                intent.putExtra("footerType", 1);
                intent.putExtra("managerType", 3);
                intent.putExtra("searchString", this.owner.searchEditText.getText().toString());
                this.owner.startActivity(intent);
            }
        }
    }

    /**
     * Import callbacks registered with downloadFileManager, most of which only log. setStatus
     * resets one media's transcoding progress and refreshes posters, startImport resets every
     * episode of a series and redraws the list, attachService starts polling only when activation
     * is live, and finish refreshes posters when the list has rows.
     */
    final class ImportListener implements ImportController {
        private AllContentScreen owner = AllContentScreen.this;
        private final CustomListView listView;

        ImportListener(CustomListView listView) {
            this.listView = listView;
        }

        @Override
        public final void setPath(String mediaId) {
            this.owner.logger.info("[AllContentScreen] callback onNewMediaIdImport()");
        }

        @Override
        public final void setTitle2(String seriesId) {
            this.owner.logger.info("[AllContentScreen] callback onNewSeriesImport()");
        }

        @Override
        public final void setStatus(String mediaId) {
            this.owner.logger.info("[AllContentScreen] callback onCancelImportMediaSuccess()");
            MediaItemInfo3 mediaItem = this.owner.allContentManager.findMedia(mediaId);
            if (mediaItem != null) {
                mediaItem.setTranscodingProgress(0L);
            }
            // Without an adapter there is no list to refresh, so only the progress reset takes
            // effect.
            if (this.owner.contentAdapter != null) {
                this.owner.saveRetainPosition(this.listView);
                this.owner.refreshPosters();
            }
        }

        @Override
        public final void setError(String seriesId) {
            this.owner.logger.info("[AllContentScreen] callback onCancelImportMediaFailed()");
        }

        @Override
        public final void setLabel(String mediaId) {
            this.owner.logger.info("[AllContentScreen] callback onCancelImportMediaStarted()");
        }

        @Override
        public final void startImport(String seriesId) {
            this.owner.logger.info("[AllContentScreen] callback onCancelImportSeriesSuccess()");
            Iterator<MediaItemInfo3> episodes = this.owner.allContentManager.findTags(seriesId).iterator();
            while (episodes.hasNext()) {
                MediaItemInfo3 episodeItem = (MediaItemInfo3) episodes.next();
                if (episodeItem != null) {
                    episodeItem.setTranscodingProgress(0L);
                }
            }
            if (this.owner.contentAdapter != null) {
                this.owner.saveRetainPosition(this.listView);
                this.owner.contentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void start2() {
            this.owner.logger.info("[AllContentScreen] callback onCancelImportSeriesFailed()");
        }

        @Override
        public final void stop() {
            this.owner.logger.info("[AllContentScreen] callback onCancelImportSeriesStarted()");
        }

        @Override
        public final void pause() {
            this.owner.logger.info("[AllContentScreen] callback onDownloadServiceConnected()");
        }

        @Override
        public final void cancel() {
            this.owner.logger.info("[AllContentScreen] callback onDownloadServiceDisconnected()");
        }

        @Override
        public final void attachService(ImportPollingService service) {
            this.owner.logger.info("[AllContentScreen] callback onPollingServiceConnected()");
            if (this.owner.activation.isLive()) {
                service.enablePolling();
            }
        }

        @Override
        public final void finish() {
            this.owner.logger.info("[AllContentScreen] callback onPosterReady()");
            this.owner.saveRetainPosition(this.listView);
            this.owner.contentList.getFirstVisiblePosition();
            this.owner.contentList.getLastVisiblePosition();
            // Posters are refreshed only when the list has at least one row.
            if (this.owner.contentList.getCount() > 0) {
                this.owner.refreshPosters();
            }
        }
    }

    /**
     * Content listener set on allContentManager through setOptions. onReady refreshes the manager
     * and then runs doLoaded2, while onError and onStop run doLoaded2 without that refresh.
     * onMessage starts the offline loading state unless errCode equals
     * ErrorCodeRegistry.describeCode(113); onMediaChanged does nothing.
     */
    final class LoadListener implements MediaEventListener {
        private AllContentScreen owner = AllContentScreen.this;
        private final MediaRepository contentManager;

        LoadListener(MediaRepository contentManager) {
            this.contentManager = contentManager;
        }

        @Override
        public final void onReady() {
            this.owner.logger.debug("[AllContentScreen] callback onLoaded()");
            this.owner.allContentManager.refresh();
            AllContentScreen.onContentLoaded(this.owner);
        }

        @Override
        public final void onMessage(String errCode) {
            this.owner.logger.info("[AllContentScreen] callback onLoadError() - errCode:" + errCode);
            if (!errCode.equals(ErrorCodeRegistry.describeCode(113))) {
                this.owner.onLoadingStart();
            }
        }

        @Override
        public final void onError() {
            this.owner.logger.info("[AllContentScreen] callback onChanged()");
            AllContentScreen.onContentLoaded(this.owner);
        }

        @Override
        public final void onStop() {
            this.owner.logger.info("[AllContentScreen] callback onReLoaded()");
            AllContentScreen.onContentLoaded(this.owner);
        }

        @Override
        public final void onMediaChanged(Media media) { }
    }

    /**
     * Static, so it keeps its owner screen in a field instead of through an outer instance. It
     * logs each loaded media id, keeps the list position, then refreshes the visible posters.
     */
    static final class PosterLoadedListener implements ArrayListCallback {
        private final Logger logger;
        private final AllContentAdapter adapter;
        private final CustomListView listView;
        private final AllContentScreen owner;

        PosterLoadedListener(AllContentAdapter adapter, AllContentScreen owner, Logger logger, CustomListView listView) {
            this.adapter = adapter;
            this.owner = owner;
            this.logger = logger;
            this.listView = listView;
        }

        @Override
        public final void onResult(ArrayList loadedMedia) {
            this.logger.info("[AllContentScreen] [test] callback onPosterLoaded for Media list size:" + loadedMedia.size());
            for (String mediaId : (ArrayList<String>) loadedMedia) {
                this.logger.info("[AllContentScreen] [test] callback onPosterLoaded media id:" + mediaId);
            }
            this.owner.saveRetainPosition(this.listView);
            this.owner.refreshPosters();
        }
    }

    /**
     * Observer added to downloadFileManager in onCreate: after a scan it reruns the search filter
     * and then checks queued downloads.
     */
    final class ScanCompleteListener implements Callback2 {
        private AllContentScreen owner = AllContentScreen.this;

        @Override
        public final void invoke() {
            this.owner.logger.info("[AllContentScreen] callback onScanComplete()");
            AllContentScreen.refreshSearchFilter(this.owner);
            this.owner.checkForQueuedDownloads();
        }
    }

    /**
     * The text of the status line, e.g. "Loading\u2026" while the list loads.
     */
    private String getStatusText() {
        return this.statusText.getText().toString();
    }

    public static String getStatusText(AllContentScreen screen) {
        return screen.getStatusText();
    }

    /**
     * Loads the posters of the rows now visible.
     */
    public final void refreshPosters() {
        // Each call starts a new RefreshVisiblePostersTask named preparePosterOnIdle, so frequent
        // callbacks each start their own task.
        new RefreshVisiblePostersTask(this, "preparePosterOnIdle").start();
    }
}
