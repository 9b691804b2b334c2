package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Handler for the playback screen; it ignores all messages.
 * 
 *
 */
public final class PlaybackHandler extends Handler {
	
	private NexPlaybackScreen screen;
	
	public PlaybackHandler(NexPlaybackScreen screen) {
		this.screen = screen;		
	}
	
	/**
	 * Every message is dropped. Posted Runnables still run, because Handler runs a message's
	 * callback instead of handleMessage.
	 */
	@Override
	public final void handleMessage(Message msg) 
	{
	}
}
