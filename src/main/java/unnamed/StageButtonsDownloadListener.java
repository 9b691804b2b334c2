/*
 * Relays download-service connection events to a MediaDetailsStageButtons widget. On connect it
 * asks the service for the state of the widget's download item by id. If the service has the item,
 * it pushes the item's progress and average speed to the widget's download handler; if not, it
 * passes the item to the handler's onContentType. Disconnect only logs.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class StageButtonsDownloadListener implements DownloadServiceConnection.ServiceListener {
	
	private MediaDetailsStageButtons buttons;
	
	public StageButtonsDownloadListener(MediaDetailsStageButtons buttons) {
		this.buttons = buttons;
	}

	@Override
	public void onConnected(DownloadService service) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onServiceConnected()");
		
		int result = service.getState(MediaDetailsStageButtons.getDownloadItem(buttons).getId());
    	// Any state code other than FOUND or NOT_FOUND leaves the widget unchanged.
    	if (result == DownloadService.StatusCode.FOUND) {
    		MediaDetailsStageButtons.getDownloadHandler(buttons).notifyEvent(
    			service.getProgress(MediaDetailsStageButtons.getDownloadItem(buttons).getId()), 
				MediaDetailsStageButtons.getDownloadItem(buttons), 
				service.getAverageSpeed(MediaDetailsStageButtons.getDownloadItem(buttons).getId()));
    	} else if (result == DownloadService.StatusCode.NOT_FOUND) {
    		MediaDetailsStageButtons.getDownloadHandler(buttons).onContentType(MediaDetailsStageButtons.getDownloadItem(buttons));
		}
	}

	@Override
	public void onDisconnected(DownloadService service) {
		MediaDetailsStageButtons.getLogger(buttons).log("[MediaDetailsStageButtons] callback onServiceDisconnected()");		
	}
	
}
