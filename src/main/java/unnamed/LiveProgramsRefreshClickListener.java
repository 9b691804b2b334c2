package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class LiveProgramsRefreshClickListener implements View.OnClickListener {

	public LiveProgramsRefreshClickListener(LiveProgramsScreen screen) {
				this.screen = screen;
			}

	@Override
	public final void onClick(View v) {
		// Both branches load with refresh enabled. After the list updates, the flag is forced
		// false and the offline indicators are hidden.
		if(QewUIUtility.isRefreshEnabled() == true){
			screen.loadPrograms(true);
		} else {
			QewUIUtility.setRefreshEnabled(true);
			screen.loadPrograms(true);
		}
		screen.updateProgramList();
		QewUIUtility.setRefreshEnabled(false);
		screen.offlineBanner.setVisibility(View.GONE);
		screen.offlineText.setVisibility(View.GONE);
	}

	private LiveProgramsScreen screen;

}
