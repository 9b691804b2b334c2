/*
 * On polling-service connection, logs and disables the widget's Watch button when the service's
 * current media id equals the widget's media id.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class StageButtonsPollingListener implements ImportPollingService.PollingCallback {
	
	private MediaDetailsStageButtons buttons;
	
	public StageButtonsPollingListener(MediaDetailsStageButtons buttons) {
		this.buttons = buttons;
	}

	@Override
	public void onServiceConnected(ImportPollingService service) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onServiceConnected()");
		
		// The comparison is case-sensitive, and getCurrentMediaId must be non-null. This listener
		// only disables the Watch button and never re-enables it.
		if (service.getCurrentMediaId().equals(MediaDetailsStageButtons.getMedia(buttons).getId())) {
			MediaDetailsStageButtons.getWatchButton(buttons).setEnabled(false);
		}
	}
}
