/*
 * Item click handler that forwards the parent adapter view and the clicked index to
 * StorageManagementScreen.onStorageSelected for its screen; the row view and id are not passed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.StorageManagementScreen;

public final class StorageItemClickListener implements AdapterView.OnItemClickListener { 
	private StorageManagementScreen screen;
	
	public StorageItemClickListener(StorageManagementScreen screen) {
		this.screen = screen;
	}

	@Override 
	public final void onItemClick(AdapterView<?> adapter, View v, int index, long id) { 
		StorageManagementScreen.onStorageSelected(screen, adapter, index); 
	}
}
