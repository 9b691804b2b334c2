/*
 * ProgressListener whose success and error callbacks both do nothing; the AutoDownloadListener it
 * receives is stored but never read here.
 */
package unnamed;

import com.syvovex.qew.ui.PhoneContentScreen;

public final class NoOpCallback implements ProgressListener {
	public NoOpCallback(PhoneContentScreen.AutoDownloadListener progress) {
		this.listener = progress;
	}
	@Override
	public final void onSuccess() {
	}
	@Override
	public final void onError() {
	}
	private PhoneContentScreen.AutoDownloadListener listener;
}
