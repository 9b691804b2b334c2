/*
 * Binds one media item, or a group of items, to a list row. bindItem resets the row's views and
 * then decides the check mark, the title, the download or transcode progress, the eligibility
 * message and the thumbnail. It calls updateInfoText for the count or date line. Progress comes
 * from the most active member of a group and is drawn through the holder stored as the root view's
 * tag. updateStatusLabels fills the status and detail labels for download states and storage
 * problems; bindItem uses it for items that are not ready.
 */
package unnamed;


import com.syvovex.qew.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.widget.CustomProgressBar;

import java.util.Iterator;
import java.util.List;

public class MediaObjectViewHolder
{
    public final View rootView;
    final ImageView thumbnail;
    /**
     * Supplies the title, subtitle, description and thumbnail bitmaps for single items and for
     * groups.
     */
    private final MediaDisplayHelper labelProvider;
    /**
     * isReady gates the at-home message; isPlaying decides whether the progress views are visible.
     */
    private final PlaybackState2 connectionState;
    /**
     * isDownloadAllowed hides the progress views; either of its two remote access modes triggers
     * the at-home message.
     */
    private final NetworkManager downloadPolicy;
    private final Context context;
    private final RelativeLayout downloadLayout;
    private final RelativeLayout streamLayout;
    private final LinearLayout progressLayout;
    private final CheckBox selectBox;
    private final TextView titleText;
    private final TextView infoText;
    private final ImageView checkIcon;
    private final ImageView stackIcon;
    private final TextView detailText;
    private final TextView statusText;
    private final CustomProgressBar progressBar;
    private final ImageView warningIcon;
    private final TextView messageText;
    /**
     * importFile gives the remaining download text from an item's content; resolvePath gives the
     * remaining prepare text from an id.
     */
    private final MediaLibrary pathResolver;
    /**
     * Fetched from ContentListTask rather than passed in. Its item list and media list decide
     * whether a streaming item counts as queued, and isDrmActive picks the streaming notice.
     */
    private final PlaybackControl streamingRegistry;
    
    /**
     * Looks up each child view once by id. A missing id leaves that field null, and only the two
     * title layouts are null-checked later.
     */
    public MediaObjectViewHolder(final View rootView, final MediaDisplayHelper labelProvider, final PlaybackState2 connectionState, final NetworkManager downloadPolicy, final MediaLibrary pathResolver) {
        this.rootView = rootView;
        this.labelProvider = labelProvider;
        this.connectionState = connectionState;
        this.downloadPolicy = downloadPolicy;
        this.context = rootView.getContext();
        this.pathResolver = pathResolver;
        this.streamingRegistry = ContentListTask.getInstance(PlaybackControl.class);
        this.downloadLayout = (RelativeLayout)rootView.findViewById(R.id.title_download_layout);
        this.streamLayout = (RelativeLayout)rootView.findViewById(R.id.title_stream_layout);
        this.progressLayout = (LinearLayout)rootView.findViewById(R.id.progress_layout);
        this.titleText = (TextView)rootView.findViewById(R.id.title_download_title);
        this.checkIcon = (ImageView)rootView.findViewById(R.id.title_check_icon);
        this.infoText = (TextView)rootView.findViewById(R.id.title_download_info);
        this.stackIcon = (ImageView)rootView.findViewById(R.id.title_stack_icon);
        this.thumbnail = (ImageView)rootView.findViewById(R.id.title_check_thumbnail);
        this.selectBox = (CheckBox)rootView.findViewById(R.id.title_stream_checkBox);
        this.warningIcon = (ImageView)rootView.findViewById(R.id.title_stream_warning);
        this.progressBar = (CustomProgressBar)rootView.findViewById(R.id.title_stream_progress);
        this.statusText = (TextView)rootView.findViewById(R.id.title_stream_title);
        this.detailText = (TextView)rootView.findViewById(R.id.title_stream_info);
        this.messageText = (TextView)rootView.findViewById(R.id.title_download_message);
    }
    
    /**
     * Sets both title layouts to gone, skipping a layout the root view does not contain; bindItem
     * calls this first and then makes them visible again.
     */
    protected final void hideOptionalViews() {
        if (this.downloadLayout != null) {
            this.downloadLayout.setVisibility(8);
        }
        if (this.streamLayout != null) {
            this.streamLayout.setVisibility(8);
        }
    }
    
    /**
     * Every optional view is set to gone first, so only the branches below decide what shows,
     * whatever an earlier bind on this row left visible.
     */
    public final void bindItem(final MediaItemInfo3 item, final boolean compact, final boolean preparedList, final boolean downloadedList, final List<MediaItemInfo3> list, final boolean preferSubtitle) {
        this.hideOptionalViews();
        final View rootView = this.rootView;
        if (this.downloadLayout != null) {
            this.downloadLayout.setVisibility(0);
        }
        if (this.streamLayout != null) {
            this.streamLayout.setVisibility(0);
        }
        this.selectBox.setVisibility(8);
        this.statusText.setVisibility(8);
        this.warningIcon.setVisibility(8);
        this.detailText.setVisibility(8);
        this.progressBar.setVisibility(8);
        this.messageText.setVisibility(8);
        // Rows in the downloaded list start with the check mark on; otherwise the group or the
        // single item decides below.
        boolean showCheck = downloadedList;
        checkDownloaded: {
            // With neither flag set, the list is iterated without a null check, so callers must
            // pass one here. With an empty list, or one with no DOWNLOADED entry, the labelled
            // break leaves showCheck false.
            if (!preparedList && !downloadedList) {
                // the check mark is shown as soon as one item of the group is downloaded
                final Iterator<MediaItemInfo3> iterator = list.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break checkDownloaded;
                    }
                } while (iterator.next().getStatus() != MediaStatus.DOWNLOADED);
                showCheck = true;
            }
            else if (!downloadedList && list == null) {
                showCheck = (item.getStatus() == MediaStatus.DOWNLOADED && !preparedList);
            }
        }
        if (showCheck) {
            this.checkIcon.setVisibility(0);
            this.checkIcon.getDrawable();
        }
        else {
            this.checkIcon.setVisibility(8);
        }
        final TextView titleText = this.titleText;
        final MediaDisplayHelper labelProvider = this.labelProvider;
        // Title source order: the subtitle when it is preferred and present, else the title when
        // the raw title is non-empty, else the description.
        if (preferSubtitle && item.hasSubtitle()) {
            titleText.setText((CharSequence)labelProvider.getSubtitle(item));
        }
        else if (!TextUtils.isEmpty((CharSequence)item.getTitle())) {
            titleText.setText((CharSequence)labelProvider.getTitle(item));
        }
        else {
            titleText.setText((CharSequence)labelProvider.getDescription(item));
        }
        titleText.setTextColor(titleText.getResources().getColor(17170443));
        this.infoText.setVisibility(0);
        this.context.getResources();
        progressBlock: {
            // Non-compact rows whose item is not ready skip the progress block and take their
            // labels from updateStatusLabels with fromDownloadList false.
            if (!compact && !item.isReady()) {
                this.updateStatusLabels(item, false);
            }
            else {
                MediaItemInfo3 activeItem = null;
                // A group of two or more shows progress for one chosen member; a single item or a
                // one-entry list uses the bound item itself. If no member matches a rule,
                // activeItem stays null.
                if (list != null && list.size() > 1) {
                    // a running download wins; a waiting download or a transcode in progress
                    // replaces a transcode that has not started yet
                    boolean idleTranscodeSelected = false;
                    boolean waitingSelected = false;
                    // Example: [TRANSCODING at 0, WAITDOWNLOAD, TRANSCODING at 40]. The idle
                    // transcode is picked first, the waiting item replaces it, and the running
                    // transcode replaces that. A DOWNLOADING entry anywhere ends the loop at once.
                    for (final MediaItemInfo3 candidate : list) {
                        if (candidate.getStatus() == MediaStatus.DOWNLOADING) {
                            activeItem = candidate;
                            break;
                        }
                        if ((activeItem == null || idleTranscodeSelected) && candidate.getStatus() == MediaStatus.WAITDOWNLOAD) {
                            activeItem = candidate;
                            idleTranscodeSelected = false;
                            waitingSelected = true;
                            continue;
                        }
                        if ((activeItem == null || idleTranscodeSelected || waitingSelected) && candidate.getStatus() == MediaStatus.TRANSCODING && candidate.getTranscodingProgress() > 0L) {
                            activeItem = candidate;
                            idleTranscodeSelected = false;
                            waitingSelected = false;
                            continue;
                        }
                        if (activeItem == null && candidate.getStatus() == MediaStatus.TRANSCODING && candidate.getTranscodingProgress() == 0L) {
                            activeItem = candidate;
                            idleTranscodeSelected = true;
                        }
                    }
                }
                else {
                    activeItem = item;
                }
                // Views come from the holder in the root view's tag, not from this instance; the
                // cast fails unless the tag holds a MediaObjectViewHolder.
                final MediaObjectViewHolder holder = (MediaObjectViewHolder)rootView.getTag();
                final LinearLayout progressLayout = holder.progressLayout;
                // With no active member, padding 26 is used and the progress views stay gone from
                // the reset above.
                if (activeItem == null) {
                    progressLayout.setPadding(0, 26, 0, 0);
                }
                else {
                    final CustomProgressBar progressBar = holder.progressBar;
                    final TextView statusText = holder.statusText;
                    final TextView detailText = holder.detailText;
                    rootView.getResources();
                    hideProgress: {
                        // Download states and error states end the progress block inside their
                        // case. TRANSCODING and queued STREAMING leave the switch for the shared
                        // code below. Every other state jumps to the tail after hideProgress.
                        switch (activeItem.getStatus()) {
                            case WAITDOWNLOAD:
                            case DOWNLOADING: {
                                // When downloads are not allowed, the views are hidden and control
                                // jumps to the tail, which hides them again and sets padding 26.
                                if (!this.downloadPolicy.isDownloadAllowed()) {
                                    detailText.setVisibility(8);
                                    statusText.setVisibility(8);
                                    progressBar.setVisibility(8);
                                    break hideProgress;
                                }
                                final long downloadingProgress = activeItem.getDownloadingProgress();
                                String remainingText = this.pathResolver.importFile(activeItem.getContent());
                                // Zero progress counts as not started. The label reads waiting and
                                // the remaining text is cleared, even when the status is
                                // DOWNLOADING.
                                if (downloadingProgress == 0L) {
                                    statusText.setText((CharSequence)"WAITING TO DOWNLOAD");
                                    progressBar.setRemaining("");
                                    progressBar.setProgress(0L);
                                    remainingText = "";
                                }
                                else {
                                    statusText.setText((CharSequence)"DOWNLOADING");
                                    if (remainingText == null) {
                                        remainingText = "Waiting to download…";
                                    }
                                    else if (activeItem.getAverageDownloadSpeed() > 0L) {
                                        remainingText = remainingText + " (" + activeItem.getAverageDownloadSpeed() + " KB/sec)";
                                    }
                                }
                                // So a DOWNLOADING item at progress 0 shows the waiting status
                                // with Calculating time, while a WAITDOWNLOAD item at 0 shows an
                                // empty detail line.
                                if (activeItem.getStatus() == MediaStatus.DOWNLOADING && (remainingText == null || remainingText.equalsIgnoreCase(""))) {
                                    rootView.getResources();
                                    remainingText = "Calculating time";
                                }
                                // When the connection is ready and either remote access mode is
                                // active, the at-home message replaces the remaining text and the
                                // bar is reset to 0.
                                if (this.connectionState.isReady() && (this.downloadPolicy.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS || this.downloadPolicy.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                                    rootView.getResources();
                                    detailText.setTextColor(-65536);
                                    detailText.setText((CharSequence)"Must be at home to download");
                                    statusText.setText((CharSequence)"WAITING TO DOWNLOAD");
                                    progressBar.setProgress(0L);
                                }
                                else {
                                    detailText.setTextColor(-1);
                                    detailText.setText((CharSequence)remainingText);
                                    progressBar.setProgress(downloadingProgress);
                                }
                                // Any auto progress on the bar is stopped, since the value was set
                                // directly above. Compact rows keep the views hidden and use
                                // padding 26.
                                progressBar.stopAutoProgress();
                                if (!compact) {
                                    progressBar.setVisibility(0);
                                    detailText.setVisibility(0);
                                    statusText.setVisibility(0);
                                    progressLayout.setPadding(0, 8, 0, 0);
                                    break progressBlock;
                                }
                                progressLayout.setPadding(0, 26, 0, 0);
                                break progressBlock;
                            }
                            // Errors hide both labels; the error message is written into the
                            // hidden status label, and the block ends with padding 26.
                            case DOWNLOADERROR:
                            case TRANSCODEERROR: {
                                detailText.setVisibility(8);
                                statusText.setVisibility(8);
                                statusText.setText((CharSequence)activeItem.getTransDownloadErrMessage());
                                progressLayout.setPadding(0, 26, 0, 0);
                                break progressBlock;
                            }
                            // A streaming item counts as queued if its id is in the registry's
                            // item list or its title is in its media list. Queued items continue
                            // as transcoding with progress forced to 0; other items end the block
                            // with the views still hidden.
                            case STREAMING: {
                                final PlaybackControl streamingRegistry = this.streamingRegistry;
                                final List<?> streamerQueue = streamingRegistry.getItems();
                                final List<?> streamerMediaList = streamingRegistry.getMediaList();
                                boolean queued = false;
                                if (streamerQueue != null && streamerQueue.contains(activeItem.getId())) {
                                    queued = true;
                                }
                                else if (streamerMediaList != null && streamerMediaList.contains(activeItem.getTitle())) {
                                    queued = true;
                                }
                                if (queued) {
                                    break;
                                }
                                break progressBlock;
                            }
                            case TRANSCODING: {
                                break;
                            }
                            default: {
                                break hideProgress;
                            }
                        }
                        // transcoding, or streaming of a queued item
                        if (!this.downloadPolicy.isDownloadAllowed()) {
                            detailText.setVisibility(8);
                            progressBar.setVisibility(8);
                            statusText.setVisibility(8);
                            break progressBlock;
                        }
                        boolean showTranscode = true;
                        long transcodingProgress = activeItem.getTranscodingProgress();
                        if (activeItem.getStatus() == MediaStatus.STREAMING) {
                            transcodingProgress = 0L;
                        }
                        // At zero progress the item shows waiting to prepare only if the
                        // registry's item list holds its id. Otherwise showTranscode is cleared
                        // and the row falls to padding 26. For example, a streaming item queued
                        // only by its title ends up there.
                        if (transcodingProgress == 0L) {
                            final List<?> streamerQueue = this.streamingRegistry.getItems();
                            if (streamerQueue != null && streamerQueue.contains(activeItem.getId())) {
                                statusText.setText((CharSequence)"WAITING TO PREPARE");
                                if (this.streamingRegistry.isDrmActive()) {
                                    rootView.getResources();
                                    progressBar.setRemaining("Streaming is in progress");
                                }
                                else {
                                    progressBar.setRemaining("");
                                }
                                progressBar.setProgress(0L);
                                progressBar.stopAutoProgress();
                            }
                            else {
                                showTranscode = false;
                            }
                        }
                        else {
                            statusText.setText((CharSequence)"PREPARING");
                            // An existing task and its timer are cancelled and purged before
                            // autoProgress is set, but only when both are non-null.
                            if (progressBar.progressTask != null && progressBar.timer != null) {
                                progressBar.progressTask.cancel();
                                progressBar.timer.cancel();
                                progressBar.timer.purge();
                            }
                            progressBar.autoProgress = true;
                        }
                        // The detail and remaining text are filled only for non-compact rows
                        // outside the prepared list. At zero progress, or with no resolved path,
                        // the text becomes the streaming notice when isDrmActive is true, and
                        // empty otherwise.
                        if (!compact && !preparedList && showTranscode) {
                            String remainingText = this.pathResolver.resolvePath(activeItem.getId());
                            if (transcodingProgress == 0L || remainingText == null) {
                                if (this.streamingRegistry.isDrmActive()) {
                                    remainingText = "Streaming is in progress";
                                }
                                else {
                                    remainingText = "";
                                }
                            }
                            detailText.setText((CharSequence)remainingText);
                            if (remainingText != null) {
                                progressBar.setRemaining(remainingText);
                            }
                            else {
                                progressBar.setRemaining("Waiting to prepare…");
                            }
                            progressBar.setProgress(transcodingProgress);
                            // The views show only while connectionState.isPlaying is true, yet the
                            // padding is 8 either way.
                            if (this.connectionState.isPlaying()) {
                                progressBar.setVisibility(0);
                                detailText.setVisibility(0);
                                statusText.setVisibility(0);
                            }
                            else {
                                detailText.setVisibility(8);
                                progressBar.setVisibility(8);
                                statusText.setVisibility(8);
                            }
                            progressLayout.setPadding(0, 8, 0, 0);
                        }
                        else {
                            progressLayout.setPadding(0, 26, 0, 0);
                        }
                        rootView.postInvalidate();
                        break progressBlock;
                    }
                    // Reached through hideProgress: default states and downloads that are not
                    // allowed end with every progress view gone and padding 26.
                    detailText.setVisibility(8);
                    statusText.setVisibility(8);
                    progressBar.setVisibility(8);
                    progressLayout.setPadding(0, 26, 0, 0);
                    rootView.postInvalidate();
                }
            }
        }
        // This runs on every path through bindItem, including the not-ready branch, after the
        // progress views are settled.
        this.updateInfoText(preparedList, downloadedList, item, list);
        final View rootView2 = this.rootView;
        final TextView textView = (TextView)rootView2.findViewById(R.id.title_download_message);
        rootView2.getContext();
        String text = "";
        // Message precedence: on-demand when FeaturesConfiguration.isTrueDefault is false; then,
        // for non-PPV items or items both eligible and purchased, ineligibility alone; then
        // unpurchased PPV; then a purchased PPV item that is not eligible. Example: a PPV item
        // that is eligible but not purchased gets the purchase message.
        if (item.isOnDemand() && !FeaturesConfiguration.isTrueDefault()) {
            text = "On Demand programs aren't eligible for download";
        }
        else if (!item.isPpv() || (item.isEligible() && item.isPurchased())) {
            if (!item.isEligible()) {
                text = "This programs aren't eligible for download and streaming";
            }
        }
        else if (!item.isPurchased()) {
            text = "This programs must be purchased before streaming or downloading.";
        }
        else {
            text = "PPV programs aren't eligible for download and streaming";
        }
        // Showing a message sets padding 8, overriding whatever the progress block chose.
        if (!TextUtils.isEmpty((CharSequence)text)) {
            textView.setText((CharSequence)text);
            textView.setVisibility(0);
            ((LinearLayout)rootView2.findViewById(R.id.progress_layout)).setPadding(0, 8, 0, 0);
        }
        else {
            textView.setVisibility(8);
        }
        final MediaDisplayHelper labelProvider2 = this.labelProvider;
        Bitmap bitmap;
        // A group of two or more gets one bitmap for the whole list. The thumbnail is shown and
        // made non-clickable on every bind.
        if (list != null && list.size() > 1) {
            bitmap = labelProvider2.getBitmap(list);
        }
        else {
            bitmap = labelProvider2.getBitmap(item);
        }
        this.thumbnail.setVisibility(0);
        this.thumbnail.setImageBitmap(bitmap);
        this.thumbnail.setClickable(false);
    }
    
    /**
     * bindItem calls this for non-ready items with fromDownloadList false. A true value shows
     * storage failures in the labels with the warning icon, while false only hides the icon.
     * States not listed in either switch leave the labels as they were, apart from the bar value
     * and the visibility set at the end.
     */
    public final void updateStatusLabels(final MediaItemInfo3 item, final boolean fromDownloadList) {
        switch (item.getStatus()) {
            case WAITDOWNLOAD:
            // DOWNLOADERROR gets the same label as a waiting download.
            case DOWNLOADERROR: {
                this.statusText.setText((CharSequence)"WAITING TO DOWNLOAD");
                if (this.connectionState.isReady() && (this.downloadPolicy.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS || this.downloadPolicy.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                    this.detailText.setText((CharSequence)"Must be at home to download");
                    this.detailText.setTextColor(-65536);
                    break;
                }
                this.detailText.setText((CharSequence)"");
                break;
            }
            case DOWNLOADING: {
                this.statusText.setText((CharSequence)"DOWNLOADING");
                if (this.connectionState.isReady() && (this.downloadPolicy.getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS || this.downloadPolicy.getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                    this.detailText.setText((CharSequence)"Must be at home to download");
                    this.detailText.setTextColor(-65536);
                    break;
                }
                // The download list has just set the remaining time here (bindItem); only a row
                // bound without its progress block is cleared.
                if (!fromDownloadList) {
                    this.detailText.setText((CharSequence)"");
                    this.detailText.setTextColor(-1);
                }
                break;
            }
        }
        // Storage states are checked after the status switch, so when fromDownloadList is true
        // they overwrite its text; for example, OS_FULL turns DOWNLOADING into CANNOT DOWNLOAD
        // with the free-space line.
        switch (item.getServiceState()) {
            case QUERY_FULL:
            case OS_FULL: {
                if (fromDownloadList) {
                    LogUtil.debug("MediaObjectViewHolder", "[" + item.getId() + "] update downloadRemaining text from downloadlist");
                    this.statusText.setText((CharSequence)"CANNOT DOWNLOAD");
                    this.detailText.setTextColor(-65536);
                    // The cast to Media is needed for getFreeSpace and fails for items of any
                    // other MediaItemInfo3 type.
                    this.detailText.setText((CharSequence)String.format("You need [%s MB] of free space", ((Media)item).getFreeSpace()));
                    this.warningIcon.setVisibility(0);
                    break;
                }
                LogUtil.debug("MediaObjectViewHolder", "[" + item.getId() + "] update downloadRemaining text");
                this.warningIcon.setVisibility(8);
                break;
            }
            case UNAVAILABLE: {
                if (fromDownloadList) {
                    LogUtil.debug("MediaObjectViewHolder", "[" + item.getId() + "] update downloadRemaining text from downloadlist");
                    this.statusText.setText((CharSequence)"CANNOT DOWNLOAD");
                    this.detailText.setTextColor(-65536);
                    this.detailText.setText((CharSequence)"Waiting for SD card");
                    this.warningIcon.setVisibility(0);
                    break;
                }
                LogUtil.debug("MediaObjectViewHolder", "[" + item.getId() + "] update downloadRemaining text");
                this.warningIcon.setVisibility(8);
                break;
            }
        }
        // The bar always takes the download progress. All three views follow
        // connectionState.isPlaying and are visible or gone together.
        this.progressBar.setProgress(item.getDownloadingProgress());
        final TextView detailText = this.detailText;
        int visibility;
        if (this.connectionState.isPlaying()) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        detailText.setVisibility(visibility);
        this.progressBar.setVisibility(visibility);
        this.statusText.setVisibility(visibility);
    }
    
    /**
     * Chooses between a count line and a date line. Groups of two or more are counted by the
     * list's rules; single items, or groups whose count is not above 1, get the date line.
     */
    private void updateInfoText(final boolean preparedList, final boolean downloadedList, final MediaItemInfo3 item, final List<MediaItemInfo3> list) {
        boolean showTimestamp = true;
        if (list != null && list.size() > 1) {
            this.stackIcon.setVisibility(0);
            int preparedCount = 0;
            int downloadedCount = 0;
            int itemCount = 0;
            for (final MediaItemInfo3 entry : list) {
                // Count rules: a plain list counts every entry. The prepared list counts
                // TRANSCODED entries and those whose status ordinal is from 3 to 6, other than
                // DOWNLOADED. The downloaded list counts DOWNLOADED entries.
                if (!preparedList && !downloadedList) {
                    ++itemCount;
                    continue;
                }
                if (!downloadedList && (entry.getStatus() == MediaStatus.TRANSCODED || (entry.getStatus().ordinal() >= 3 && entry.getStatus().ordinal() <= 6 && entry.getStatus() != MediaStatus.DOWNLOADED))) {
                    ++preparedCount;
                    continue;
                }
                if (downloadedList && entry.getStatus() == MediaStatus.DOWNLOADED) {
                    ++downloadedCount;
                }
            }
            // Example: a group of three in the downloaded list with two DOWNLOADED entries gives
            // "2 Total" and no date line; with one DOWNLOADED entry the date line is used instead.
            final int total = preparedCount + downloadedCount + itemCount;
            if (total > 1) {
                this.infoText.setText((CharSequence)String.format("%d Total", total));
                this.infoText.setTypeface(Typeface.defaultFromStyle(0), 0);
                this.context.getResources();
                this.infoText.setTextColor(-7960954);
                showTimestamp = false;
            }
            else if (total == 1 && downloadedCount == 1) {
                showTimestamp = true;
            }
        }
        // The stack icon shown for a group is hidden again whenever the date line is used.
        if (showTimestamp) {
            this.stackIcon.setVisibility(8);
            String timestamp = item.getAirDate();
            // Downloaded items that have an expiration show "Expires …" in place of the air date.
            if (item.getStatus() == MediaStatus.DOWNLOADED && item.getExpiration3() != null) {
                this.rootView.getResources();
                timestamp = String.format("Expires %s", item.getExpiration3());
                LogUtil.debug("MediaObjectViewHolder", " media[" + item.getId() + "].getExpiration() = " + timestamp);
            }
            LogUtil.debug("MediaObjectViewHolder", " timeStampString = " + timestamp);
            this.infoText.setText((CharSequence)timestamp);
            this.infoText.setTypeface(Typeface.defaultFromStyle(2), 2);
            this.context.getResources();
            this.infoText.setTextColor(-14372889);
        }
    }
}
