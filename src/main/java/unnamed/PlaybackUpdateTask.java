/*
 * Named thread that starts the screen's decode session from the given name, using the screen's
 * decode handle, video view and streamingDownloaded flag, then signals PlaybackHandler3.
 */
package unnamed;

import com.syvovex.qew.ui.playback.PlaybackScreen;

/**
 * starts decoding on a named thread and notifies the handler afterwards.
 */
public final class PlaybackUpdateTask extends NamedThread {
	private PlaybackScreen screen;
	private String name;
	private PlaybackHandler3 handler;

	public PlaybackUpdateTask(PlaybackScreen screen, String s, String name,
			PlaybackHandler3 handler) {
		// s names the thread; name is what playFrom receives.
		super(s);
		this.screen = screen;
		this.name = name;
		this.handler = handler;
	}

	@Override
	public void runTask() {
		PlaybackScreen.getDecodeSession(screen).playFrom(this.name,
				PlaybackScreen.getDecodeHandle(screen), screen.videoView, screen.streamingDownloaded);
		// Sent only after playFrom returns, and queued for the handler's own thread.
		handler.sendEmptyMessage(0);
	}

}
