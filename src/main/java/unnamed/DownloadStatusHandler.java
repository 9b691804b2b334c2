/*
 * Mirrors download notifications onto a media detail panel, reaching every view and manager
 * through static accessors on MediaDetailsStageButtons. onMediaUpdated switches on the notice's
 * status. Most cases act only when the notice's content matches the panel's download item or
 * media, and otherwise break without touching the views. Progress and queued notices call
 * refreshButtons to reveal the progress views, then set the labels directly or through
 * updateProgressText. Started, cancelled, paused, complete and extra notices reset the panel's
 * queue. isActive accepts every handler, and getMediaTitle asks the panel's playback helper for
 * the title.
 */
package unnamed;

import android.widget.TextView;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class DownloadStatusHandler implements DownloadNotificationHandler.DownloadCallback {
    private MediaDetailsStageButtons buttons;
    public DownloadStatusHandler(MediaDetailsStageButtons buttons) {
        this.buttons = buttons;
    }

    @Override
    public final boolean isActive(DownloadNotificationHandler notificationHandler) {
        // Returns true for every handler, so no notification is filtered out before
        // onMediaUpdated.
        return true;
    }

    @Override
    public final String getMediaTitle(Media media) {
        return MediaDetailsStageButtons.getPlaybackHelper(buttons).getTitle(media);
    }

    @Override
    public final void onMediaUpdated(DownloadNotificationHandler notificationHandler, Media media) {
        switch (notificationHandler.status) {
            case DownloadNotificationHandler.DownloadStatus.PROGRESS:
                // Applies the notice only to the item this panel tracks; notices for other content
                // break out of the switch.
                if (notificationHandler.content.getId().equals(MediaDetailsStageButtons.getDownloadItem(buttons).getId())) {
                    refreshButtons();
                    // The panel's download file manager turns the content into a status string; a
                    // positive rate is appended, e.g. bytes 250 gives "<status> (250 KB/sec)".
                    String contentStatus = MediaDetailsStageButtons.getDownloadFileManager(buttons).importFile(notificationHandler.content);
                    if (notificationHandler.bytes > 0) {
                        contentStatus = ((contentStatus + " (") + notificationHandler.bytes) + " KB/sec)";
                    }

                    long mediaDuration = ContentListTask.getInstance(PlaybackControl.class).getDuration(media);
                    // Progress strictly between 0 and 100 means in flight, exactly 100 means
                    // finished, and 0, negatives or values above 100 fall to the waiting text.
                    if (notificationHandler.progress > 0 && notificationHandler.progress < 100) {
                        if (contentStatus == null || contentStatus.equals("")) {
                            contentStatus = "Calculating time";
                        }
                        TextView statusText = MediaDetailsStageButtons.getStatusText(buttons);
                        buttons.getResources();
                        statusText.setText("DOWNLOADING");
                        MediaDetailsStageButtons.getDetailText(buttons).setText(contentStatus);
                        MediaDetailsStageButtons.getDownloadProgressBar(buttons).setProgress(notificationHandler.progress);
                        MediaDetailsStageButtons.updateActionButtonStatic(buttons, false);
                        // Visibility 8 and 0 are View.GONE and View.VISIBLE. Cancel is hidden when
                        // the plan disallows it, or when the plan is remote-only and access is
                        // remote Wi-Fi or UMTS. Otherwise it is shown only for a duration of at
                        // least 4194304 and left as it was below that.
                        if (!MediaDetailsStageButtons.getContingencyPlan(buttons).isAllowed()) {
                            MediaDetailsStageButtons.getCancelButton(buttons).setVisibility(8);
                        } else if (MediaDetailsStageButtons.getContingencyPlan(buttons).isRemoteOnly()
                                && (MediaDetailsStageButtons.getNetworkManager(buttons).getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS || MediaDetailsStageButtons.getNetworkManager(buttons).getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
                            MediaDetailsStageButtons.getCancelButton(buttons).setVisibility(8);
                        } else if (mediaDuration >= 4194304L) {
                            MediaDetailsStageButtons.getCancelButton(buttons).setEnabled(true);
                            MediaDetailsStageButtons.getCancelButton(buttons).setVisibility(0);
                        }
                    } else if (notificationHandler.progress == 100) {
                        MediaDetailsStageButtons.onDownloadComplete(buttons);
                        if (ContentItem.isDebugEnabled()) {
                            MediaDetailsStageButtons.getLogger(buttons).error("[MediaDetailsStageButtons] ------------------------progress reached 100%");
                        }

                        // On completion the progress container and spinner are hidden, and cancel
                        // is shown only if the plan allows it.
                        MediaDetailsStageButtons.getProgressContainer(buttons).setVisibility(8);
                        MediaDetailsStageButtons.getSpinner(buttons).setVisibility(8);
                        if (MediaDetailsStageButtons.getContingencyPlan(buttons).isAllowed()) {
                            MediaDetailsStageButtons.getCancelButton(buttons).setVisibility(0);
                        } else {
                            MediaDetailsStageButtons.getCancelButton(buttons).setVisibility(8);
                        }
                        MediaDetailsStageButtons.getDeleteButton(buttons).setVisibility(0);
                        // A null media gives an empty string and a media without an expiration
                        // gives "?", so the label reads "Expires " or "Expires ?".
                        String expires = (media != null ? media.getExpiration3() != null ? media.getExpiration3() : "?" : "");
                        TextView expiryText = MediaDetailsStageButtons.getExpiryText(buttons);
                        buttons.getResources();
                        expiryText.setText(String.format("Expires %s", expires));
                        MediaDetailsStageButtons.getExpiryText(buttons).setVisibility(0);
                    } else {
                        updateProgressText(0L);
                    }
                    // Ends the handling of a matching item; only a non-matching progress notice
                    // reaches the break below.
                    return;
                }
                break;

            case DownloadNotificationHandler.DownloadStatus.CANCELLED:
                // The launch dialog is dismissed for any cancellation, even one for another item;
                // only the queue reset depends on the id match.
                if (MediaDetailsStageButtons.getLaunchDialog(buttons) != null) {
                    MediaDetailsStageButtons.getLaunchDialog(buttons).dismiss();
                }
                if (MediaDetailsStageButtons.getDownloadItem(buttons).getId().equals(notificationHandler.content.getId())) {
                    MediaDetailsStageButtons.resetQueue(buttons);
                    return;
                }
                break;

            case DownloadNotificationHandler.DownloadStatus.PAUSED:
                if (MediaDetailsStageButtons.getDownloadItem(buttons).getId().equals(notificationHandler.content.getId())) {
                    MediaDetailsStageButtons.resetQueue(buttons);
                    return;
                }
                break;

            // Matches the id of the media the notice's content belongs to (Content.getName gives
            // that parent id) against the panel media's id. The null check guards the media calls
            // below. The average speed is zeroed and the queue reset before the views are
            // refreshed.
            case DownloadNotificationHandler.DownloadStatus.STARTED:
                if (media != null && notificationHandler.content.getName().equals(MediaDetailsStageButtons.getMedia(buttons).getId())) {
                    media.setAverageDownloadSpeed(0L);
                    MediaDetailsStageButtons.resetQueue(buttons);

                    refreshButtons();
                    // A positive stored progress shows the DOWNLOADING labels; zero shows the
                    // waiting labels.
                    updateProgressText(media.getDownloadingProgress());
                    return;
                }
                break;

            case DownloadNotificationHandler.DownloadStatus.COMPLETE:
                // Uses the same parent-id match as STARTED but only resets the queue; the views
                // for a finished download are set by the progress-100 branch.
                if (media != null && notificationHandler.content.getName().equals(MediaDetailsStageButtons.getMedia(buttons).getId())) {
                    MediaDetailsStageButtons.resetQueue(buttons);
                    return;
                }
                break;

            case DownloadNotificationHandler.DownloadStatus.QUEUED:
                // A queued item shows the progress views with the waiting labels, since progress 0
                // is passed.
                if (notificationHandler.content.getId().equals(MediaDetailsStageButtons.getDownloadItem(buttons).getId())) {
                    refreshButtons();
                    updateProgressText(0L);
                    return;
                }
                break;

            case DownloadNotificationHandler.DownloadStatus.EXTRA:
                // Applies whatever the content is: dismisses any launch dialog, clears the status
                // label and resets the queue.
                if (MediaDetailsStageButtons.getLaunchDialog(buttons) != null) {
                    MediaDetailsStageButtons.getLaunchDialog(buttons).dismiss();
                }
                MediaDetailsStageButtons.getStatusText(buttons).setText(null);
                MediaDetailsStageButtons.resetQueue(buttons);
                return;

            case DownloadNotificationHandler.DownloadStatus.WAITING:
                // Forwards the notice's storage state to the panel without checking which content
                // the notice is for.
                MediaDetailsStageButtons.setStreaming(buttons, notificationHandler.storageState);
                break;
            default:
                break;
        }
    }

    // Shows the download progress views unless they are already visible.
    private void refreshButtons() {
        // Acts only when the network is not offline and the container or the bar is not VISIBLE
        // (0); if both are already visible, button states are left alone too.
        if (!MediaDetailsStageButtons.getNetworkManager(buttons).isOffline()
                && (MediaDetailsStageButtons.getProgressContainer(buttons).getVisibility() != 0
                || MediaDetailsStageButtons.getDownloadProgressBar(buttons).getVisibility() != 0)) {
            // canDownload gates the progress views, but the spinner is hidden and the button
            // states are cleared whether or not it passes.
            if (MediaDetailsStageButtons.getContingencyPlan(buttons).canDownload()) {
                MediaDetailsStageButtons.getProgressContainer(buttons).setVisibility(0);
                MediaDetailsStageButtons.getDownloadProgressBar(buttons).setVisibility(0);
            }
            MediaDetailsStageButtons.getSpinner(buttons).setVisibility(8);
            MediaDetailsStageButtons.setButtonStates(buttons, false, false);
            NetworkAccessMode accessMode = MediaDetailsStageButtons.getNetworkManager(buttons).getAccessMode();
            // The action button is updated only for non-remote access modes; remote Wi-Fi or UMTS
            // leaves it unchanged.
            if (accessMode != NetworkAccessMode.REMOTE_WIFI_ACCESS && accessMode != NetworkAccessMode.REMOTE_UMTS_ACCESS) {
                MediaDetailsStageButtons.updateActionButtonStatic(buttons, true);
            }
            if (!MediaDetailsStageButtons.isDownloadDisabled(buttons)) {
                MediaDetailsStageButtons.getDownloadButton(buttons).setVisibility(0);
                MediaDetailsStageButtons.getDownloadButton(buttons).setEnabled(true);
            }
            // Status and detail labels become visible only when the plan allows downloading,
            // matching the progress views above.
            if (MediaDetailsStageButtons.getContingencyPlan(buttons).canDownload()) {
                MediaDetailsStageButtons.getStatusText(buttons).setVisibility(0);
                MediaDetailsStageButtons.getDetailText(buttons).setVisibility(0);
            }
        }
    }

    /**
     * Picks the labels. A remote-only plan on remote Wi-Fi or UMTS gives a red "must be at home"
     * message with the bar zeroed. Otherwise a positive v gives DOWNLOADING, and 0 or a negative v
     * gives WAITING TO DOWNLOAD with an empty detail.
     */
    private void updateProgressText(long v) {
        if (MediaDetailsStageButtons.getContingencyPlan(buttons).isRemoteOnly()
                && (MediaDetailsStageButtons.getNetworkManager(buttons).getAccessMode() == NetworkAccessMode.REMOTE_WIFI_ACCESS
                || MediaDetailsStageButtons.getNetworkManager(buttons).getAccessMode() == NetworkAccessMode.REMOTE_UMTS_ACCESS)) {
            MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO DOWNLOAD");
            MediaDetailsStageButtons.getDetailText(buttons).setText("Must be at home to download");
            // -65536 is Color.RED, opaque red as an ARGB int.
            MediaDetailsStageButtons.getDetailText(buttons).setTextColor(-65536);
            MediaDetailsStageButtons.getDownloadProgressBar(buttons).setProgress(0L);
            return;
        }
        if (v > 0L) {
            MediaDetailsStageButtons.getStatusText(buttons).setText("DOWNLOADING");
            MediaDetailsStageButtons.getDetailText(buttons).setText("Waiting to download\u2026");
            return;
        }
        MediaDetailsStageButtons.getStatusText(buttons).setText("WAITING TO DOWNLOAD");
        MediaDetailsStageButtons.getDetailText(buttons).setText("");
    }
}
