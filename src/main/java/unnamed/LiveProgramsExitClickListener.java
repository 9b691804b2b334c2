/*
 * Click handler that leaves the live-programs screen by setting result code 1 with no data,
 * clearing the all-content ready flag and notifying the engine of the exit.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;

public final class LiveProgramsExitClickListener implements View.OnClickListener {

	public LiveProgramsExitClickListener(LiveProgramsScreen screen) {
				this.screen = screen;
			}

	@Override
	public final void onClick(View v) {
	    this.screen.setResult(1, null);
      AllContentScreen.ready = false;
      screen.qewEngine.notifyScreenExit(false, 9);
	}

	private LiveProgramsScreen screen;

	}
