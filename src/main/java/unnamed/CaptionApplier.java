/*
 * Runnable that puts one NexClosedCaption into a playback screen's caption renderer and
 * invalidates it, or clears the screen's captions when the caption option mode is not 1.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;
import com.lanlaza.nexplayerengine.NexClosedCaption;

public final class CaptionApplier implements Runnable
{
	public CaptionApplier(NexPlaybackScreen screen, NexClosedCaption caption)
	{
		this.screen = screen;
		this.caption = caption;
	}
	
	@Override
	public final void run()
	{
		LogUtil.debug("==TRACE==", "applying 608 captions");
		// A new ClosedCaptionOption is built from the screen on every run, and only its
		// captionMode is read.
		if (new ClosedCaptionOption(this.screen).captionMode == 1)
		{
			NexPlaybackScreen.getCaptionRenderer(this.screen).SetData(this.caption);
			NexPlaybackScreen.getCaptionRenderer(this.screen).invalidate();
		}
		else
		{
			NexPlaybackScreen.clearCaptionsStatic(this.screen);
		}
	}
	
	private NexPlaybackScreen screen;
	private NexClosedCaption caption;
}
