/*
 * Click handler that logs the request and opens DownloadListScreen from a ContentScreen, expecting
 * a result with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.DownloadListScreen;

public final class DownloadListLauncher implements View.OnClickListener {
	private ContentScreen screen;

	public DownloadListLauncher(ContentScreen contentScreen) {
		this.screen = contentScreen;
	}

	@Override
	public final void onClick(View v) {
		this.screen.logger.info("[ContentScreen] callback launchDownloadListScreen()");
		final Intent intent = new Intent(this.screen, DownloadListScreen.class);
		this.screen.startActivityForResult(intent, 0);
		// Placed right after the start call so the given enter and exit animations apply to this
		// transition.
		this.screen.overridePendingTransition(2130968589, 2130968594);
	}
}
