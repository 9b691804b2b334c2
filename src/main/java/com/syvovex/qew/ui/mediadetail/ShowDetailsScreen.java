/*
 * Shows the episodes that belong to one series title as a filtered list, with a checkbox, a
 * content panel and several dialogs about downloads and imports. onCreate reads the intent extras,
 * registers listeners with the network manager and the download library, builds the adapter and
 * fills it; onDestroy removes those same registrations. refreshEpisodeList rebuilds the list from
 * the repository whenever the screen is created, resumed or handed a new intent. Across a
 * configuration change, each open dialog is dismissed and remembered as a flag in a retained map.
 * onCreate reads the flags back and onResume re-opens the matching dialogs.
 */
package com.syvovex.qew.ui.mediadetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.MediaObjectActivity;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.widget.CustomListView;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import unnamed.ActivityLauncher;
import unnamed.ContentItem;
import unnamed.MediaObjectManager;
import unnamed.CustomDialog;
import unnamed.DownloadRepository;
import unnamed.FilterType;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.MediaTask;
import unnamed.NetworkManager;
import unnamed.PlaybackState2;
import unnamed.SeriesAdapter;
import unnamed.ShowDetailsActionListener;
import unnamed.ShowDetailsCallback;
import unnamed.ShowDetailsCheckedListener;
import unnamed.ShowDetailsClickListener;
import unnamed.ShowDetailsDismissListener;
import unnamed.ShowDetailsImportListener;
import unnamed.ShowDetailsItemClickListener;
import unnamed.ShowDetailsNotificationListener;
import unnamed.ShowDetailsPlayClickListener;
import unnamed.ShowDetailsRefreshListener;
import unnamed.ShowDetailsUpdateListener;
import unnamed.StorageListener;
import unnamed.StringHelper;

public class ShowDetailsScreen
extends MediaObjectActivity {
    private String episodeTitle;
    private String selectedMediaId;
    private String displayTitle;
    /**
     * Created in onCreate and registered with the download library; onDestroy uses this same
     * reference to remove it again.
     */
    private ShowDetailsUpdateListener downloadListener;
    private TextView titleView;
    private CheckBox watchedCheckBox;
    private TextView checkBoxLabel;
    @Inject
    @Named(value="all_content_manager")
    private DownloadRepository manager;
    @Inject
    private MediaLibrary downloadFileManager;
    private LinearLayout contentLayout;
    @Inject
    private Logger logger;
    @Inject
    private PlaybackState2 contingencyPlan;
    @Inject
    private NetworkManager networkManager;
    @Inject
    private ActivityLauncher defaultActivityManager;
    /**
     * Chosen from the "filter" extra by ordinal and read by refreshEpisodeList to pick which
     * episode statuses are listed.
     */
    private FilterType filter;
    private CustomDialog cancelAutoDownloadDialog;
    /**
     * Flags of this kind are set only from the retained map in onCreate; onResume clears each one
     * and then shows the matching dialog once.
     */
    private boolean confirmCancelAutoDownload;
    private CustomDialog autoDownloadFailedDialog;
    private CustomDialog seriesImportFailDialog;
    private boolean autoDownloadFailed;
    private CustomDialog addToDownloadListDialog;
    private boolean addToDownloadList;
    /**
     * A null or empty value keeps every episode; otherwise it is matched case-insensitively
     * against title, subtitle and name.
     */
    private String searchString = null;
    /**
     * Cleared by onActivityResult when the stored state of the first episode no longer matches the
     * checkbox; checkAutoDownload shows its dialog only while this is true.
     */
    private boolean autoDownloadAllowed = true;
    private boolean seriesImportFail = false;
    private SeriesAdapter episodeAdapter;
    private ShowDetailsCallback networkListener = new ShowDetailsCallback(this);
    private final DownloadNotificationHandler downloadNotificationHandler = new DownloadNotificationHandler(this, new ShowDetailsNotificationListener(this));
    private final ImportNotificationHandler importNotificationHandler = new ImportNotificationHandler(this, new ShowDetailsImportListener(this));
    /**
     * Declared after importNotificationHandler so that field is already set when this initializer
     * runs; the new Handler is bound to the thread that constructs the activity.
     */
    private final MediaTask importProgressListener = new MediaTask(this.importNotificationHandler, null, new Handler());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(1);
        this.requestWindowFeature(5);
        this.setContentView(2130903199);
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Extras must be read before the adapter is filled, since refreshEpisodeList depends on
        // episodeTitle, searchString and filter.
        this.readExtras(extras);
        if (this.networkListener != null) {
            this.networkManager.addStateListener(this.networkListener);
        }
        this.logger.error("[ShowDetailsScreen] ---------------------------ShowDetailsScreen --------------ShowDetailsScreen");
        this.downloadListener = new ShowDetailsUpdateListener(this);
        this.titleView = (TextView)this.findViewById(2131559140);
        CustomListView list = (CustomListView)this.findViewById(2131559141);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService("layout_inflater");
        View footerView = inflater.inflate(2130903197, null);
        list.addFooterView(footerView);
        this.contentLayout = (LinearLayout)this.findViewById(2131558890);
        this.watchedCheckBox = (CheckBox)this.findViewById(2131558892);
        this.checkBoxLabel = (TextView)this.findViewById(2131558891);
        // The adapter has to exist before refreshEpisodeList, which begins by clearing it.
        this.episodeAdapter = new SeriesAdapter(this, this.manager, StorageListener.createTaskRunner(this), this.logger, this.networkManager, super.allContentManager, this.downloadFileManager, this.contingencyPlan);
        list.setAdapter(this.episodeAdapter);
        list.setOnItemClickListener(new ShowDetailsItemClickListener(this));
        this.refreshEpisodeList();
        // The checkbox starts from whether the first listed episode exists in the content
        // repository; with an empty list it keeps its layout default.
        if (!this.episodeAdapter.isEmpty()) {
            String episode = this.episodeAdapter.getItem(0);
            boolean checked = super.allContentManager.exists(episode);
            this.watchedCheckBox.setChecked(checked);
        }
        // Attached only after the initial setChecked, so that first assignment does not reach the
        // listener.
        this.watchedCheckBox.setOnCheckedChangeListener(new ShowDetailsCheckedListener(this));
        if (!this.networkManager.isOnline()) {
            this.watchedCheckBox.setEnabled(true);
        }
        this.titleView.setText(this.displayTitle);
        // The three registrations below are removed one for one in onDestroy.
        this.downloadFileManager.addContent(this.downloadListener);
        this.downloadFileManager.addNotificationHandler(this.downloadNotificationHandler);
        this.downloadFileManager.addCallback(this.importProgressListener);
        // Holds the map returned by onRetainNonConfigurationInstance before a configuration
        // change, or null on a fresh start; keys for dialogs that never existed are simply absent.
        HashMap tmpdata = (HashMap)this.getLastNonConfigurationInstance();
        if (tmpdata != null) {
            this.seriesImportFail = StringHelper.toBoolean(tmpdata.get("seriesImportFail"));
            this.autoDownloadFailed = StringHelper.toBoolean(tmpdata.get("autoDownloadFailed"));
            this.addToDownloadList = StringHelper.toBoolean(tmpdata.get("addToDownloadList"));
            this.confirmCancelAutoDownload = StringHelper.toBoolean(tmpdata.get("confirmCancelAutoDownload"));
            this.selectedMediaId = (String)tmpdata.get("selectedMediaId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.networkManager.isOnline()) {
            FilterType deviceFilter = FilterType.DEVICE;
        }
        // Re-shows the import failure dialog kept across a configuration change and resets the
        // checkbox; the retry button goes to ShowDetailsRefreshListener.
        if (this.seriesImportFail) {
            this.seriesImportFail = false;
            this.watchedCheckBox.setChecked(false);
            this.seriesImportFailDialog = new CustomDialog();
            this.seriesImportFailDialog.showRetryDialog(this, this.getString(2131100206), "", this.getString(2131100205), new ShowDetailsRefreshListener(this));
        }
        if (this.autoDownloadFailed) {
            this.autoDownloadFailed = false;
            this.showAutoDownloadFailedDialog();
        }
        if (this.addToDownloadList) {
            this.addToDownloadList = false;
            this.showAddToDownloadListDialog();
        }
        // Needs the selectedMediaId saved with the flag; if that media can no longer be found, the
        // flag is dropped and no dialog appears.
        if (this.confirmCancelAutoDownload) {
            this.confirmCancelAutoDownload = false;
            Media media = super.allContentManager.findMedia(this.selectedMediaId);
            if (media != null) {
                this.showCancelAutoDownloadDialog(media);
            }
        }
        // While offline, the checkbox and its label get one visibility and the checkbox is
        // enabled; while online, both get the other visibility.
        if (!this.networkManager.isOnline()) {
            this.watchedCheckBox.setVisibility(0);
            this.checkBoxLabel.setVisibility(0);
            this.watchedCheckBox.setEnabled(true);
        } else {
            this.watchedCheckBox.setVisibility(8);
            this.checkBoxLabel.setVisibility(8);
        }
        if (!this.contingencyPlan.isPlaying()) {
            this.contentLayout.setVisibility(8);
        } else {
            this.contentLayout.setVisibility(0);
        }
        // The list is rebuilt on every resume so that status changes made elsewhere are picked up.
        if (this.episodeAdapter != null) {
            this.refreshEpisodeList();
        }
        // When no episode of the series passes the search text and filter, the screen closes
        // itself.
        if (this.episodeAdapter.getCount() == 0) {
            LogUtil.warn("ShowDetailsScreen", "onResume:  0 episodes remaining in the series.  Closing screen.");
            this.finish();
        }
    }

    /**
     * Expects at least one listed episode, because it reads the first adapter item and looks up
     * its metadata. It opens the failure dialog when the download library has no entry under that
     * item's name and auto-download is still allowed.
     */
    public final void checkAutoDownload() {
        String episode = this.episodeAdapter.getItem(0);
        MediaItemInfo3 metaData = super.allContentManager.findMedia(episode);
        if (!this.downloadFileManager.hasName(metaData.getName()) && this.autoDownloadAllowed) {
            this.showAutoDownloadFailedDialog();
        }
    }

    /**
     * With null extras the fields keep their values, so a new intent without extras reuses the
     * previous series, search and filter.
     */
    private void readExtras(Bundle extras) {
        if (extras != null) {
            this.episodeTitle = extras.getString("episodeTitle");
            this.displayTitle = extras.getString("displayTitle");
            this.searchString = extras.getString("searchString");
            // Bundle.getInt gives 0 when the key is missing, which selects the first FilterType
            // constant. An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
            int filterOrdinal = extras.getInt("filter");
            this.filter = FilterType.class.getEnumConstants()[filterOrdinal];
        } else {
            this.logger.debug("[ShowDetailsScreen][setVariablesFromExtras] extras were null");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        this.readExtras(extras);
        this.logger.error("[ShowDetailsScreen] onNewIntent() with series title: " + this.episodeTitle);
        this.refreshEpisodeList();
    }

    private void refreshEpisodeList() {
        this.episodeAdapter.clear();
        // The inherited manager is preferred; the full content repository is the fallback when
        // manager is null.
        MediaObjectManager currentManager = super.manager == null ? (MediaObjectManager)super.allContentManager : super.manager;
        List<MediaItemInfo3> entries = currentManager.findTags(this.episodeTitle);
        if (entries != null && !entries.isEmpty()) {
            for (MediaItemInfo3 entry : entries) {
                if (entry == null) continue;
                // Example: with search text "pilot", an entry whose subtitle is "The Pilot" is
                // kept even though its title and name do not contain it. Null entries are skipped
                // on the line above.
                boolean keep = this.searchString == null || this.searchString.equalsIgnoreCase("") || entry.getTitle().toLowerCase().contains(this.searchString.toLowerCase()) || ((Media) entry).getSubtitleText().toLowerCase().contains(this.searchString.toLowerCase()) || entry.getName().toLowerCase().contains(this.searchString.toLowerCase());
                if (!keep) continue;
                // For this filter the status test decides alone and the loop moves straight on.
                // Because && binds before ||, an entry is added when it is TRANSCODED, or when its
                // status ordinal is between 3 and 6 and it is not DOWNLOADED; an ordinal of 4
                // passes, an ordinal of 2 that is not TRANSCODED does not.
                if (this.filter == FilterType.READFORDOWNLOAD) {
                    // transcoded items, and items with status ordinal 3..6 that are not yet downloaded
                    if (entry.getStatus() == MediaStatus.TRANSCODED || entry.getStatus().ordinal() >= 3 && entry.getStatus().ordinal() <= 6 && entry.getStatus() != MediaStatus.DOWNLOADED) {
                        this.episodeAdapter.add(entry.getItemId());
                    }
                    continue;
                }
                // The device filter marks the adapter as loading and keeps only DOWNLOADED
                // entries. Any other filter adds every entry that matched the search.
                if (this.filter == FilterType.DEVICE) {
                    this.episodeAdapter.loading = true;
                    if (entry.getStatus() != MediaStatus.DOWNLOADED) continue;
                }
                this.episodeAdapter.add(entry.getItemId());
            }
        }
        this.setTitle(this.displayTitle);
        // Items are added without notification inside the loop, so one notify after the title
        // update refreshes the list view.
        this.episodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the stored state of the first episode differs from the checkbox, auto-download is
        // turned off before the checkbox is synced. setChecked then notifies the checked-change
        // listener attached in onCreate. When the two already match, auto-download is allowed
        // again.
        if (!this.episodeAdapter.isEmpty()) {
            String episode = this.episodeAdapter.getItem(0);
            boolean checked = super.allContentManager.exists(episode);
            if (checked != this.watchedCheckBox.isChecked()) {
                this.autoDownloadAllowed = false;
                checked = super.allContentManager.exists(episode);
                this.watchedCheckBox.setChecked(checked);
            } else {
                this.autoDownloadAllowed = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The extra menu entry appears only when debug mode is enabled; the method returns true in
        // every case so the menu is displayed.
        if (ContentItem.isDebugEnabled()) {
            menu.add(0, 1, 0, "ShowDetailsScreen");
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes each registration made in onCreate. The network listener is removed without the
        // null check used when it was added.
        super.onDestroy();
        this.downloadFileManager.removeContent(this.downloadListener);
        this.downloadFileManager.removeNotificationHandler(this.downloadNotificationHandler);
        this.networkManager.removeStateListener(this.networkListener);
        this.downloadFileManager.removeCallback(this.importProgressListener);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        HashMap<String, Object> dataHash = new HashMap<String, Object>();
        boolean visible = false;
        if (this.seriesImportFailDialog != null) {
            CustomDialog dialog = this.seriesImportFailDialog;
            visible = dialog.dialog != null && dialog.dialog.isShowing();
            dataHash.put("seriesImportFail", visible);
            if (dialog.dialog != null) {
                if (dialog.dialog.isShowing()) {
                    dialog.dialog.dismiss();
                }
                dialog.dialog = null;
            }
            this.seriesImportFailDialog = null;
        }
        if (this.addToDownloadListDialog != null) {
            CustomDialog dialog = this.addToDownloadListDialog;
            visible = dialog.dialog != null && dialog.dialog.isShowing();
            dataHash.put("addToDownloadList", visible);
            if (dialog.dialog != null) {
                if (dialog.dialog.isShowing()) {
                    dialog.dialog.dismiss();
                }
                dialog.dialog = null;
            }
            this.addToDownloadListDialog = null;
        }
        if (this.cancelAutoDownloadDialog != null) {
            // The media id is saved only together with the cancel dialog and is cleared here right
            // after, since only that dialog needs it restored.
            dataHash.put("selectedMediaId", this.selectedMediaId);
            CustomDialog dialog = this.cancelAutoDownloadDialog;
            visible = dialog.dialog != null && dialog.dialog.isShowing();
            dataHash.put("confirmCancelAutoDownload", visible);
            if (dialog.dialog != null) {
                if (dialog.dialog.isShowing()) {
                    dialog.dialog.dismiss();
                }
                dialog.dialog = null;
            }
            this.cancelAutoDownloadDialog = null;
            this.selectedMediaId = null;
        }
        if (this.autoDownloadFailedDialog != null) {
            CustomDialog dialog = this.autoDownloadFailedDialog;
            visible = dialog.dialog != null && dialog.dialog.isShowing();
            dataHash.put("autoDownloadFailed", visible);
            if (dialog.dialog != null) {
                if (dialog.dialog.isShowing()) {
                    dialog.dialog.dismiss();
                }
                dialog.dialog = null;
            }
            this.autoDownloadFailedDialog = null;
        }
        return dataHash;
    }

    /* Static accessors for the listeners that hold this screen. */
    public static Logger getLogger(ShowDetailsScreen screen) { return screen.logger; }
    /**
     * These accessors let the separate listener classes read and change private state. Several of
     * them return the same inherited allContentManager.
     */
    public static SeriesAdapter getEpisodeAdapter(ShowDetailsScreen screen) { return screen.episodeAdapter; }
    public static CheckBox getWatchedCheckBox(ShowDetailsScreen screen) { return screen.watchedCheckBox; }
    public static boolean isAutoDownloadAllowed(ShowDetailsScreen screen) { return screen.autoDownloadAllowed; }
    public static void setAutoDownloadAllowed(ShowDetailsScreen screen, boolean allowed) { screen.autoDownloadAllowed = allowed; }
    public static String getSelectedMediaId(ShowDetailsScreen screen) { return screen.selectedMediaId; }
    public static void setSelectedMediaId(ShowDetailsScreen screen, String mediaId) { screen.selectedMediaId = mediaId; }
    public static MediaRepository getAllContentManager(ShowDetailsScreen screen) { return screen.allContentManager; }
    public static MediaRepository getAllContentManagerAlt(ShowDetailsScreen screen) { return screen.allContentManager; }
    public static MediaRepository getAllContentManagerCopy(ShowDetailsScreen screen) { return screen.allContentManager; }
    public static MediaRepository getAllContentManagerLegacy(ShowDetailsScreen screen) { return screen.allContentManager; }
    public static MediaLibrary getDownloadFileManager(ShowDetailsScreen screen) { return screen.downloadFileManager; }
    public static ActivityLauncher getDefaultActivityManager(ShowDetailsScreen screen) { return screen.defaultActivityManager; }
    public static CustomDialog getAddToDownloadListDialog(ShowDetailsScreen screen) { return screen.addToDownloadListDialog; }
    /**
     * Returns the inherited managerType value.
     */
    public static int getRequestIndex(ShowDetailsScreen screen) { return screen.managerType; }
    public static void triggerAddToDownloadList(ShowDetailsScreen screen) { screen.showAddToDownloadListDialog(); }
    public static void showCancelAutoDownloadDialogFor(ShowDetailsScreen screen, Media media) { screen.showCancelAutoDownloadDialog(media); }

    /**
     * Keeps the new dialog in a field so onRetainNonConfigurationInstance can find, record and
     * dismiss it.
     */
    private void showAutoDownloadFailedDialog() {
        ShowDetailsDismissListener dismissListener = new ShowDetailsDismissListener(this);
        this.autoDownloadFailedDialog = new CustomDialog();
        CustomDialog dialog = this.autoDownloadFailedDialog;
        this.getString(2131099710);
        dialog.showNeutralDialog(this, this.getString(2131099712), dismissListener, this.getString(2131100059));
    }

    /**
     * Uses the same field pattern, so a configuration change re-opens this dialog through the
     * addToDownloadList flag.
     */
    private void showAddToDownloadListDialog() {
        this.addToDownloadListDialog = new CustomDialog();
        ShowDetailsActionListener listener = new ShowDetailsActionListener(this);
        super.allContentManager.findMedia(this.selectedMediaId);
        CustomDialog dialog = this.addToDownloadListDialog;
        this.getResources();
        dialog.showTrialDialog(this, "Added to Download List", listener);
    }

    /**
     * The media passed in goes only to the ShowDetailsPlayClickListener button. The other button's
     * listener gets just the screen. Both button labels come from string resources.
     */
    private void showCancelAutoDownloadDialog(Media media) {
        this.cancelAutoDownloadDialog = new CustomDialog();
        CustomDialog dialog = this.cancelAutoDownloadDialog;
        this.getResources();
        this.getResources();
        dialog.showTwoButtonDialog(this, "Are you sure you want to cancel all auto-downloads?", "You will have to Download from the start if you cancel.", new ShowDetailsPlayClickListener(this, media), new ShowDetailsClickListener(this), this.getString(2131100380), this.getString(2131100039));
    }
}
