/*
 * Reacts to the auto-download check box on the media details stage. Nothing happens until the
 * connection state is ONLINE; otherwise an error is shown and the box is reverted. When online, a
 * check while allowed turns auto-download on in both the streaming session and the media, and
 * shows either an info dialog or the notice. An uncheck while allowed asks for confirmation
 * through AutoDownloadCancelListener and AutoDownloadConfirmListener. A change while not allowed
 * only re-allows.
 */
package unnamed;

import android.widget.CompoundButton;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class AutoDownloadToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final MediaDetailsStageButtons buttons;
	
	/**
	 * When set, the next callback only resets the flag to false and returns.
	 */
	private boolean ignoreNextChange;
	
	public AutoDownloadToggleListener(MediaDetailsStageButtons dialog1) {
		buttons = dialog1;
		ignoreNextChange = false;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(ignoreNextChange) {
			// Negating a true flag gives false, so one event is skipped each time the flag is set.
			ignoreNextChange = !ignoreNextChange;
			return;
		}
		
		final QewActivity.ConnectionState connectionState = MediaDetailsStageButtons.getActivity(buttons).getConnectionState();
		if(connectionState == QewActivity.ConnectionState.ONLINE) {
			// Cases: checked and allowed turns auto-download on; unchecked and allowed asks for
			// confirmation; not allowed re-allows. So a single change after setAllowed(false) is
			// absorbed.
			if(isChecked && MediaDetailsStageButtons.isAllowed(buttons)) {
				// The returned activity is discarded; verifyEngine is called statically.
				MediaDetailsStageButtons.getActivity(buttons);
				QewActivity.verifyEngine();
				// The info dialog appears until its box has been ticked once. After that, the
				// notice is shown directly.
				if(!PreferencesManager.isDownloadListChecked()) {
					final CustomDialog dialog = new CustomDialog();
					final ViewActionListener listener = new AddedToDownloadListDialogListener(this, dialog);
					dialog.showTrialDialog(buttons.getContext(),
							
							"Added to Download List",

							listener);
				} else {
					buttons.showAutoDownloadNotice();
				}
				
				// The flag is stored by media id in the streaming session and mirrored on the
				// media object.
				MediaDetailsStageButtons.getStreamingSession(buttons)
						.setAutoDownload(MediaDetailsStageButtons.getMedia(buttons).getId(), isChecked);
				MediaDetailsStageButtons.getMedia(buttons).setAutoDownload(isChecked);
				
			} else if(MediaDetailsStageButtons.isAllowed(buttons)) {
				final CustomDialog reply = new CustomDialog();
				final android.view.View.OnClickListener doit = new AutoDownloadCancelListener(this);
				final android.view.View.OnClickListener noop = new AutoDownloadConfirmListener(this);
				
				reply.showConfirmDialog(buttons.getContext(), "Are you sure you want to cancel all auto-downloads?",
						"You will have to Download from the start if you cancel.", doit, noop,
						"No",
						"Yes");
			} else {
				MediaDetailsStageButtons.setAllowed(buttons, true);
			}
		} else {
			MediaDetailsStageButtons.getActivity(buttons).showConnectionError(connectionState);
			// Puts the box back to its prior state. For example, a check made while offline leaves
			// the box unchecked.
			MediaDetailsStageButtons.getWatchedCheckBox(buttons).setChecked(!isChecked);
		}
	}
	
}
