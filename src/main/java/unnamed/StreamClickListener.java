/*
 * Handles a tap on the panel's stream action and decides, through a chain of checks, whether
 * playback starts now, after a dialog, or not at all. A busy flag, tested and set under a lock on
 * the action button, drops repeated taps. The offline path clears it directly, and the dialog
 * listeners StreamCancelListener, PrepareCancelListener and StreamingSettingsListener clear it
 * later. The checks run in order: connection, duration limit, streaming and mobile network, muted
 * state with the cellular preference, then confirmPreparing. confirmPreparing launches playback or
 * asks before stopping programs that are preparing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class StreamClickListener implements View.OnClickListener {
    /**
     * Package-private so the dialog listeners can reach the panel through their owner.
     */
    final MediaDetailsStageButtons buttons;

    public StreamClickListener(MediaDetailsStageButtons buttons) {
        this.buttons = buttons;
    }

    @Override
    public final void onClick(View view) {
        // The test and set of busy share the action button's monitor so two quick taps cannot both
        // pass; everything after runs outside the lock.
        synchronized (MediaDetailsStageButtons.getActionButton(buttons)) {
            if (MediaDetailsStageButtons.isBusy(buttons)) {
                return;
            }
            MediaDetailsStageButtons.setBusy(buttons, true);
        }

        MediaDetailsStageButtons.getActivity(buttons);
        QewActivity.verifyEngine();
        QewActivity.ConnectionState connectionState = MediaDetailsStageButtons.getActivity(buttons).getConnectionState();
        // When not online the activity handles the state and busy is cleared here, since no dialog
        // from this method will clear it.
        if (connectionState != QewActivity.ConnectionState.ONLINE) {
            MediaDetailsStageButtons.getActivity(buttons).handleConnectionState(connectionState);
            MediaDetailsStageButtons.setBusy(buttons, false);
            return;
        }

        String mediaDuration = MediaDetailsStageButtons.getMedia(buttons).getDuration();
        // A null duration counts as 0; a non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        long durationSeconds = mediaDuration != null ? Long.parseLong(mediaDuration) : 0L;
        buttons.getResources();
        // A duration above QewSettings.getBackoffMs() ends with the alert, leaving busy set until
        // the alert's action clears it.
        if (durationSeconds > QewSettings.getBackoffMs()) {
            MediaDetailsStageButtons.getLogger(buttons)
                .info("[MediaDetailsStageButtons] Media too long to stream:  " + durationSeconds + " seconds");

            String title = "Unable to Stream";
            String message = "This recording is too long to stream to your device";
            CustomDialog customDialog = new CustomDialog();
            customDialog.showAlertDialog(MediaDetailsStageButtons.getActivity(buttons), title, "", message, new StreamCancelListener(this), null, "OK");
            return;
        }

        // Streaming disabled or not on a mobile network: the cellular checks are skipped.
        if (!FeaturesConfiguration.isStreamingEnabled() || !MediaDetailsStageButtons.getNetworkManager(buttons).isMobileNetwork()) {
            this.confirmPreparing();
            return;
        }

        PlaybackControl playbackControl = ContentListTask.getInstance(PlaybackControl.class);
        // If PlaybackControl reports muted, playback goes on: directly when the cellular-check
        // preference is set, otherwise after the dialog built below.
        if (playbackControl.isMuted()) {
            if (!PreferencesManager.isCellularConnectionChecked()) {
                CustomDialog customDialog = new CustomDialog();
                ConfirmAction keyListener = new ConfirmAction(this, customDialog);
                Context context = this.buttons.getContext();
                this.buttons.getContext().getResources();

                customDialog.selectedDevice = null;
                customDialog.deviceList = null;
                customDialog.keyHandler = keyListener;

                LayoutInflater inflate = LayoutInflater.from(context);
                // cellular streaming dialog body and its title view
                View dialogView = inflate.inflate(2130903101, null);
                View customTitle = inflate.inflate(2130903102, null);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setCustomTitle(customTitle);

                TextView titleTextView = (TextView) customTitle.findViewById(2131558690);
                titleTextView.setText("Streaming over cellular networks");

                Button okButton = (Button) dialogView.findViewById(2131559206);
                customDialog.okButton = okButton;
                customDialog.okButton.setEnabled(true);

                Button cancelButton = (Button) dialogView.findViewById(2131559207);
                customDialog.cancelButton = cancelButton;
                customDialog.cancelButton.setEnabled(true);

                // The checkbox uses appcompat's shared checkbox id rather than an app resource id.
                CheckBox autoCheckbox = (CheckBox) dialogView.findViewById(android.support.v7.appcompat.R.id.checkbox);
                customDialog.autoCheckBox = autoCheckbox;

                customDialog.configureBuilder(builder, true, null);

                AlertDialog dialog = builder.setView(dialogView).create();
                customDialog.dialog = dialog;
                // Touching outside does not close the dialog, so it ends only through its buttons.
                customDialog.dialog.setCanceledOnTouchOutside(false);

                // OK only dismisses the dialog; the cancel button is given
                // CheckedConfirmClickListener.
                customDialog.okButton.setOnClickListener(new DismissClickListener(customDialog));
                customDialog.cancelButton.setOnClickListener(new CheckedConfirmClickListener(customDialog));

                // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before show, which is
                // why this call precedes it.
                customDialog.dialog.requestWindowFeature(1);
                customDialog.dialog.show();
                return;
            }
            this.confirmPreparing();
            return;
        }
        // If not muted, streaming on cellular is refused; the Settings button leads to
        // StreamingSettingsListener, which clears busy.
        buttons.getResources();
        String title = "Streaming over cellular networks is disabled in this app";
        String message = "To watch this program, please join a WiFi network or go to ExampleTV settings, Streaming Options and enable streaming.";
        CustomDialog customDialog = new CustomDialog();
        customDialog.showTwoButtonDialog(buttons.getContext(), title, message, new StreamingSettingsListener(this), new PanelHideClickListener(this), "Settings", "OK");
    }

    /**
     * Launches at once when nothing is downloading and either nothing is preparing or setFilter
     * accepts the device manager. For example, 0 downloading, 2 preparing and setFilter false
     * gives the stop-preparing dialog. With 1 downloading, a true result from the second setFilter
     * call still launches.
     */
    protected final void confirmPreparing() {
        PlaybackControl playbackControl = ContentListTask.getInstance(PlaybackControl.class);
        boolean isSupported = playbackControl.setFilter(MediaDetailsStageButtons.getDeviceManager(this.buttons));
        if (MediaDetailsStageButtons.getDownloadFileManager(this.buttons).getDownloadingCount() <= 0
                && (MediaDetailsStageButtons.getDownloadFileManager(this.buttons).getPreparingCount() <= 0 || isSupported)) {
            MediaDetailsStageButtons.launchPlayback(this.buttons);
            return;
        }
        if (!playbackControl.setFilter(MediaDetailsStageButtons.getDeviceManager(this.buttons))) {
            this.buttons.getResources();
            String title = "Stop Preparing Programs";
            String message = "Once streaming starts programs\ncurrently preparing will be stopped.";
            CustomDialog customDialog = new CustomDialog();
            customDialog.showTwoButtonDialog(this.buttons.getContext(), title, message, new PrepareStopListener(this), new PrepareCancelListener(this), "OK", "Cancel");
            return;
        }
        MediaDetailsStageButtons.launchPlayback(this.buttons);
    }
}
