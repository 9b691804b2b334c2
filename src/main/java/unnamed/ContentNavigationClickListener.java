/*
 * Click handler that tells the live-programs screen to update its buttons for the default task
 * type and ignores the clicked view.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;

public final class ContentNavigationClickListener implements View.OnClickListener {

	public ContentNavigationClickListener(LiveProgramsScreen screen) {
				this.screen = screen;
			}

	@Override
	public final void onClick(View v) {
		screen.updateButtonState(ContentScreen.TaskType.DEFAULT);
	}

	private LiveProgramsScreen screen;

}
