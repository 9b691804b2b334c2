package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.syvovex.qew.engine.media.Media;

/**
 * DownloadButtonListener handles a click on the download button: it checks the media's size limits, optionally shows the
 * download list dialog, and then updates the download controls.
 */
public final class DownloadButtonListener extends DialogHolder implements View.OnClickListener
{
    public Context context;

    private final MediaItemInfo3 media;

    private final Button button;

    private final MediaLibrary downloadQueue;

    public boolean pending = false;

    final ProgressBar progressBar;

    /**
     * DownloadButtonListener constructor
     * @param context the context to use
     * @param media the Media being progressed
     * @param progressBar the ProgressBar shown once the download is queued
     * @param button the Button to be hidden if not immediately queued for download
     * @param downloadQueue the DownloadQueue to access the current download status of the media
     */
    public DownloadButtonListener(Context context, Media media, Button button, ProgressBar progressBar,
                                  MediaLibrary downloadQueue)
    {
        this.context = context;
        this.media = media;
        this.button = button;
        this.progressBar = progressBar;
        this.downloadQueue = downloadQueue;
    }


    /**
     * Checks run in order. A failing check shows its dialog and returns, so the buttons are
     * updated only when every check passes.
     */
    @Override
    public final void onClick(View v)
    {
        // Reset on each click. It is set back to true only at the end of updateButtons.
        pending = false;
        if (null == context) {
            return;
        }
        String duration = media.getDuration();
        long dur = 0;
        // A null duration counts as zero and passes both length checks. A non-numeric string makes
        // parseLong throw NumberFormatException.
        if (null != duration) {  /// no duration known, keep zero
            dur = Long.parseLong(duration);
        }
        v.getResources();
        if (dur > QewSettings.getShortDelayMs()) {
            String msg = ErrorMessages.getSeriesTooLongMessage();
            CustomDialog dialog = new CustomDialog();
            dialog.showOptionDialog(v.getContext(), "Unable to Download", "", msg, new OkDialogListener(DownloadButtonListener.this), null, "OK");
            return;
        }
        // This limit applies only while the device flag is on. For example, a duration of 11701 is
        // refused here and 11700 passes.
        if (dur > 11700L && FeaturesConfiguration.isDeviceFlagEnabled()) {
            String msg = ErrorMessages.getSeriesTooLongLimitMessage();
            CustomDialog dialog = new CustomDialog();
            dialog.showOptionDialog(v.getContext(), "Unable to Download", "", msg, new LargeFileDialogListener(DownloadButtonListener.this), null, "OK");
            return;
        }
        // Until the box in this dialog has been ticked, every click shows the dialog. The button
        // update then runs from the dialog callback instead of here.
        if (!PreferencesManager.isDownloadListChecked()) {
            dialog = new CustomDialog();
            final ViewActionListener callback = new DownloadListCallback(DownloadButtonListener.this, dialog);
            dialog.showTrialDialog(v.getContext(),
                                   "Added to Download List", callback);
            return;
        }
        updateButtons(v);
    }

    /// Updates the download controls after a download press.
    final void updateButtons(final View pressedButton)
    {
        // If the media is already queued and transcoded, offline mode is switched on before the
        // storage-full dialog is shown. That dialog's OK action switches it off again. The method
        // carries on after showing the dialog.
        if (downloadQueue.isMediaPresent(media) && media.getStatus() == MediaStatus.TRANSCODED) {
            QewSettings.setOfflineMode(true);
            CustomDialog dialog = new CustomDialog();
            Context c = pressedButton.getContext();
            pressedButton.getContext();
            pressedButton.getContext();
            Action actionCallback = new StorageFullCallback(DownloadButtonListener.this);
            pressedButton.getContext();
            dialog.showOptionDialog(c, "Cannot download more shows",
                                    "", "Please free up storage space on your device to continue downloading.", actionCallback, null,
                                    "OK");
        }
        // When the media is not available, only downloading or transcoding media disables and
        // hides the button. Other statuses leave it unchanged.
        if (!downloadQueue.isAvailable(context, media)) {
            switch (media.getStatus()) {
            case DOWNLOADING:
            case TRANSCODING:
                if (null != button) {
                    button.setEnabled(false);
                    button.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
            }
        } else {
            button.setVisibility(View.GONE);
        }
        // Set even when the storage-full dialog was shown.
        pending = true;
    }
}
