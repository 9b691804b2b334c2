/*
 * Action with an empty perform, for places that need a completion callback when no work follows.
 */
package unnamed;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

public final class NoopCompletionListener implements Action {
	
	private MediaDetailsStageButtons buttons;
	
	public NoopCompletionListener(MediaDetailsStageButtons dialog1) {
		buttons = dialog1;
	}
	
	@Override
	public final void perform() {
		
	}
	
}
