/*
 * OK handler for the storage screen. It picks the first adapter item whose source equals
 * selectedType and whose title equals selectedPath, ignoring case. Choosing the location already
 * in use closes the screen. Any other choice moves videos to the new path, records the location
 * with setListener and starts a StorageTransferTask. A missing match or a null title is logged and
 * nothing changes.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;

import com.syvovex.qew.ui.StorageManagementScreen;

import java.io.File;
import java.util.Iterator;

public final class StorageLocationOkListener implements View.OnClickListener { 
	private StorageManagementScreen screen;
	
	public StorageLocationOkListener(StorageManagementScreen screen) {
		this.screen = screen;
	}

	@Override 
	public final void onClick(View v) {
		StorageLocationAdapter adapter = (StorageLocationAdapter) StorageManagementScreen.getListView(screen).getAdapter();

		MediaItemInfo2 location = null;
		Iterator iterator = adapter.items.iterator();
		do 
		{
		 if(!iterator.hasNext())
			 break; 
		
		 MediaItemInfo2 item = (MediaItemInfo2)iterator.next();
		 if(item.getSource() == adapter.selectedType && ((MediaItemInfo2) (item)).getTitle().equalsIgnoreCase(adapter.selectedPath))
		 {
		     location = item;
		     break;
		 }
		} while(true);

		if(location != null) {
			String path = location.getTitle();
			if (path == null) {
				LogUtil.error("StorageManagementScreen", "updateStorageLocation:  rejecting new location because of NULL path:  '" + location.getFilePath() + "' [" + location.getSource() + "]");
				return;
			}
			
			// Selecting the location already in use just closes the screen
			File currentDir = screen.storageManager.getDataDir();
			// This path comparison is case-sensitive, unlike the case-insensitive search above,
			// and a null data dir never counts as current.
			if (location.getSource().ordinal() == PreferencesManager.getDownloadPathType() && currentDir != null && path.equals(currentDir.getAbsolutePath())) {
				screen.finish();
				screen.overridePendingTransition(R.anim.settings_exit_left, R.anim.settings_enter_left);
				return;
			}
			
			// The downloads move from the stored root to the new one before the new location is stored.
			((StorageManager) screen.storageManager).moveQewVideos(path);
			screen.storageManager.setListener(location);
			screen.new StorageTransferTask(screen).executeTask(new Void[0]);
		}
		else
			
			LogUtil.error("StorageManagementScreen", "OK button:  adapter.getSelectedLocation() returned NULL location");
		
	}
}
