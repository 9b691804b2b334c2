/*
 * Cancel click handler that finishes the storage management screen, then applies the settings
 * slide-right animation pair through overridePendingTransition.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;

import com.syvovex.qew.ui.StorageManagementScreen;

public final class CancelClickListener2 implements View.OnClickListener { 
	private StorageManagementScreen screen;
	
	public CancelClickListener2(StorageManagementScreen screen) {
		this.screen = screen;
	}

	@Override 
	public final void onClick(View v) { 
		screen.finish();
		screen.overridePendingTransition(R.anim.settings_exit_right, R.anim.settings_enter_right);
	} 
}
