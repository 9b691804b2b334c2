/*
 * Runnable that passes one channel's byte stream to a playback screen's 708 caption view, and
 * redraws the view only when SetSourceByteStream returns true.
 */
package unnamed;

import com.syvovex.qew.ui.playback.NexPlaybackScreen;

public final class ChannelDataApplier implements Runnable
{
	private NexPlaybackScreen screen;
	private int channel;
	private int dataLength;
	private byte[] data;
	
	public ChannelDataApplier(NexPlaybackScreen screen, int channel, int dataLength, byte[] data)
	{
		this.screen = screen;
		this.channel = channel;
		this.dataLength = dataLength;
		this.data = data;
	}
	
	@Override
	public final void run()
	{
		// The log reads data[0], so data must be non-null and hold at least one byte, or run
		// throws before the bytes reach the view.
		LogUtil.debug("==TRACE==", "Applying channel " + this.channel + ", dataLen " + this.dataLength + ", data[0] " + this.data[0]);
		if(NexPlaybackScreen.getCaptionView708(this.screen).SetSourceByteStream(this.channel, this.data, this.dataLength))
		{
			LogUtil.debug("==TRACE==", "Redrawing");
			NexPlaybackScreen.getCaptionView708(this.screen).invalidate();
			NexPlaybackScreen.getCaptionView708(this.screen).setValidateUpdate(true);
		}
	}
}
