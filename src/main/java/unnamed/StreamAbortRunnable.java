/*
 * Runnable that handles an aborted stream. It first resets playback, then shows an error dialog
 * chosen by the error source. The dialog's action is an AbortFinishCallback, which finishes the
 * screen. Any exception is caught and logged under the screen's tag, so a failure here does not
 * reach the caller's thread.
 */
package unnamed;


import com.syvovex.qew.R;
import android.util.Log;

import com.syvovex.qew.ui.streaming.StreamingPlaybackScreen;

/**
 * Runnable that aborts the stream and shows an error dialog.
 * 
 *
 */
public final class StreamAbortRunnable implements Runnable {

	private ProgressListener2.ErrorSource state;
	/**
	 * Package-visible so AbortFinishCallback can reach the screen and finish it.
	 */
	final StreamingPlaybackScreen screen;

	public StreamAbortRunnable(StreamingPlaybackScreen screen, ProgressListener2.ErrorSource state) {
		this.screen = screen;
		this.state = state;
	}
	
	public final void run() {
		
		try {
			// Runs before the dialog is built, so playback is reset even for sources that get no
			// dialog.
			StreamingPlaybackScreen.resetPlayback(this.screen);
			
			// Finishes the activity when run from the dialog.
			AbortFinishCallback callback = new AbortFinishCallback(this);
			
			CustomDialog dialog = new CustomDialog();
			
			// Only Server and Network show a dialog; any other source leaves the reset playback
			// with no message.
			switch (state) {
				case Server:

						// The callback is the first action and the second is null, so "OK"
						// finishes the screen.
						dialog.showOptionDialog(
								screen,
								"Unable to Stream", "",
										"Cannot complete your stream request at this time. Please try again later.",
										callback, null, "OK");
						
					break;
					
				case Network:

						NetworkAccessMode mode = StreamingPlaybackScreen.getNetworkManager(this.screen).getAccessMode();
						// Remote UMTS or remote Wi-Fi access selects error_network_off; every
						// other mode, including null, selects no_network.
						String displayMessage = NetworkAccessMode.REMOTE_UMTS_ACCESS == mode || NetworkAccessMode.REMOTE_WIFI_ACCESS == mode ? this.screen.getString(R.string.error_network_off) : this.screen.getString(R.string.no_network);
	
						dialog.showOptionDialog(screen,
								"Network Connection Lost", "", displayMessage, callback, null, "OK");
					break;
			}
		}catch (Exception e){		
			Log.e(StreamingPlaybackScreen.getTag(this.screen), "onMediaStreamAborted:  caught exception", e);
		}
	}
}
