/*
 * Device-state listener for the live-programs screen. Success leaves offline mode, hides the
 * cancel button and poster, clears UI state and marks the statistics player active. Failure enters
 * offline mode and shows the offline view. Cancel does nothing, and completion only logs.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.ui.LiveProgramsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class LiveProgramsPlaybackListener implements DeviceStateListener {

	public LiveProgramsPlaybackListener(LiveProgramsScreen screen) {
				this.screen = screen;
			}

	@Override
	public final void onSuccess() {
		this.screen.offlineMode = false;
		// Either view may be null, so each is checked before it is hidden.
		if(screen.cancelButton != null){
			screen.cancelButton.setVisibility(View.GONE);
		}
		if(screen.posterImage != null){
			screen.posterImage.setVisibility(View.GONE);
		}
		QewUIUtility.clearState();
		QewStatisticsManager statsManager = screen.qewEngine.getStatisticsManager();
		// With no statistics manager the player mode is left unchanged.
		if (statsManager != null) {
			statsManager.setPlayerMode(QewStatisticsManager.PlayerMode.eACTIVE);
		}
	}

	@Override
	public final void onFailure() {
		this.screen.offlineMode = true;
		screen.onLoadingStart();
		screen.showOfflineLoaded(screen.getReadModeOrdinal());
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete() {
		LiveProgramsScreen.getLogger(screen).warn("LiveProgramsScreen onSearchingForGenieGO");
	}

	private LiveProgramsScreen screen;

}
