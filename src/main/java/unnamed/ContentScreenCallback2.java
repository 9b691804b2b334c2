/*
 * Action whose perform body is empty, so invoking it has no effect; it only holds the
 * SwitchTranscoderTask given to its constructor.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

public final class ContentScreenCallback2 implements Action {
	private ContentScreen.SwitchTranscoderTask listener;

	public ContentScreenCallback2(ContentScreen.SwitchTranscoderTask switchTranscoderTask) {
		this.listener = switchTranscoderTask;
	}

	@Override
	public final void perform() {
	}
}
