/*
 * Cancel handler that closes the edit screen; overridePendingTransition(0, 0) after finish turns
 * off the exit animation.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.download.pendingdownload.PendingDownloadsEditScreen;

public final class PendingEditCancelListener implements View.OnClickListener {
	private PendingDownloadsEditScreen screen;

	public PendingEditCancelListener(PendingDownloadsEditScreen parent) {
		this.screen = parent;
	}

	@Override
	public final void onClick(View v) {
		this.screen.finish();
		this.screen.overridePendingTransition(0, 0);
	}
}
