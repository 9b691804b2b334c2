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
		// Both branches show the searching bar with the flag enabled. After the device search, the
		// flag is forced false and the offline retry button and poster are hidden.
		if(QewUIUtility.getEnabled() == true){
			screen.showNomadSearchingBar(true);
		} else {
			QewUIUtility.setEnabled(true);
			screen.showNomadSearchingBar(true);
		}
		screen.doFindNomad2();
		QewUIUtility.setEnabled(false);
		screen.cancelButton.setVisibility(View.GONE);
		screen.posterImage.setVisibility(View.GONE);
	}

	private LiveProgramsScreen screen;

}
