package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Runnable that closes playback and finishes the streaming playback screen when the phone rings.
 *
 */
public final class RingingFinishRunnable implements Runnable {
	
	private LanlaZaPlaybackScreen.PlaybackEventReceiver holder;
	
	public RingingFinishRunnable(LanlaZaPlaybackScreen.PlaybackEventReceiver holder) {
		this.holder = holder;
	}
	
	/**
	 * Closes playback before finishing the screen. Any exception is logged, not rethrown, so a
	 * failure in closePlaybackOf also skips finish().
	 */
	public final void run() {

		try	{
			
			LanlaZaPlaybackScreen.closePlaybackOf(this.holder.screen);
			
			// Finishing screen if incoming call
			
			holder.screen.finish();
			
			LanlaZaPlaybackScreen.getSizeLogger(this.holder.screen).info("[LanlaZaPlaybackScreen] Phone is ringing:  finish() called."); 
			
		} catch (Exception e){
				
			LanlaZaPlaybackScreen.getPauseLogger(this.holder.screen).error("LanlaZaPlaybackScreen"+"Caught exception finishing NexPlaybackScreen on EXTRA_STATE_RINGING", e); 
		}
	}
}
