/*
 * Action whose perform call finishes the held PlaybackScreen.
 */
package unnamed;

import com.syvovex.qew.ui.playback.PlaybackScreen;

public final class FinishCallback2 implements Action {
	public FinishCallback2(PlaybackScreen screen) {
		this.screen = screen;
	}
	@Override
	public final void perform() {
		this.screen.finish();
	}
	private PlaybackScreen screen;
}
