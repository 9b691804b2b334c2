/*
 * Dialog cancel handler that cancels the SwitchTranscoderTask it was built with by calling
 * cancel(true), so cancelling the dialog also cancels the task.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.ui.ContentScreen;

public final class DownloadCancelListener implements DialogInterface.OnCancelListener { 
	private ContentScreen.SwitchTranscoderTask task;
	
	public DownloadCancelListener(ContentScreen.SwitchTranscoderTask task) { 
		super();
		this.task = task;
	}

	@Override 
	public final void onCancel(DialogInterface dialog) { 
		task.cancel(true); 
	} 
}
