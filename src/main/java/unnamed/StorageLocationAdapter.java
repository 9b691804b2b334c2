/*
 * Shows storage locations as radio-button rows and tracks the selected location type and path.
 * selectType and selectPath look the choice up in the items and fall back to the first item, or to
 * a default when there are none, then redraw. getView checks a row by a prefix test on the
 * selected path, builds its name from the file path, and shows disk usage only for playable items.
 * isEnabled lets only playable or user-specified rows be picked.
 */
package unnamed;


import com.syvovex.qew.R;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovex.qew.ui.StorageManagementScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for displaying available storage locations. 
 */
public final class StorageLocationAdapter extends ArrayAdapter<MediaItemInfo2> {
	
	private StorageManagementScreen screen;
	private StorageManager2 environment;

	/**
	 * The same list handed to the ArrayAdapter, so the find methods search the rows the adapter
	 * shows, in their order.
	 */
	public ArrayList items;
	public MediaItemInfo2.StorageLocationType selectedType = MediaItemInfo2.StorageLocationType.INTERNAL;
	/**
	 * Starts as the cache directory path; getView compares it by prefix against each item title.
	 */
	public String selectedPath;
	
	public StorageLocationAdapter(final StorageManagementScreen activity, 
								  final ArrayList listOfItems,
								  final StorageManager2 aEnvironment) {
		super(activity, R.layout.storage_setting_row, listOfItems);
		this.screen = activity;
		this.items = listOfItems;
		this.selectedPath = aEnvironment.getCacheDir().getAbsolutePath();
		this.environment = aEnvironment;
	}
	
	/**
	 * Keeps the requested type only when an item of that type is in the adapter; otherwise it
	 * takes the first item's type, or EXTERNAL when there are no items. The selected path is not
	 * touched here.
	 */
	public void selectType(final MediaItemInfo2.StorageLocationType type) {
		boolean match = false;
		final MediaItemInfo2 item = findByType( type );
		if ( (null != item) && (0 <= getPosition(item)) ) {
			selectedType = type;
			match = true;
		}
		if ( !match ) { // no match
			final MediaItemInfo2 first = (getCount() > 0) ? getItem(0) : null;
			if ( null != first ) {
				selectedType = first.getSource();
			} else {
				selectedType = MediaItemInfo2.StorageLocationType.EXTERNAL;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Compares ignoring case. On a match only selectedPath changes, keeping the caller's spelling,
	 * and selectedType stays as it was. With no match both move to the first item's source and
	 * title, or to INTERNAL and the cache directory when the list is empty.
	 */
	public void selectPath(final String path) {
		boolean match = false;
		final MediaItemInfo2 target = findByPath(path);
		if ( (null != target) && (0 <= getPosition(target)) ) {
			selectedPath = path;
			match = true;
		}
		if ( !match ) { // no match
			final MediaItemInfo2 first = (getCount() > 0) ? getItem(0) : null;
			if ( null != first ) {
				selectedType = first.getSource();
				selectedPath = first.getTitle();
			} else {
				selectedType = MediaItemInfo2.StorageLocationType.INTERNAL;
				selectedPath = environment.getCacheDir().getAbsolutePath();
			}
		}
		notifyDataSetChanged();
	}
	
	public MediaItemInfo2 findByType(final MediaItemInfo2.StorageLocationType type) {
		for (Iterator<MediaItemInfo2> iterator = items.iterator(); iterator.hasNext();) {
			final MediaItemInfo2 item = iterator.next();
			if ( item.getSource() == type ) {
				return item;
			}
		}
		return null;
	}
	
	public MediaItemInfo2 findByPath(final String path) {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			final MediaItemInfo2 item = (MediaItemInfo2) iterator.next();
			if (item.getTitle().equalsIgnoreCase(path)) {
				return item;
			}
		}
		return null;
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = null;
		
		try {
			view = convertView;
			
			/* create a new view of my layout and inflate it in the row */
			if (view == null) {
				LayoutInflater li = (LayoutInflater)screen.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = li.inflate(R.layout.storage_setting_row, null);
			}
			
			final MediaItemInfo2 item = getItem(position);
			final RadioButton rb = (RadioButton) view.findViewById(R.id.storage_location_radio);
			// An empty title would prefix every path, so such a row is checked only when the
			// selected path is empty. Other rows use a prefix test: a selected path of
			// /mnt/sdcard/movies checks a row titled /mnt/sdcard.
			rb.setChecked( "".equals(item.getTitle()) ? "".equals(selectedPath) : selectedPath.startsWith(item.getTitle()) );
			
			/* extract values from the list object and set the field values */
			final TextView nameTextView = (TextView) view.findViewById(R.id.storage_location_name);
			final TextView udiTextView = (TextView) view.findViewById(R.id.storage_location_udi);
			final TextView diskUsageTextView = (TextView) view.findViewById(R.id.storage_location_disk_usage);
	
			final MediaItemInfo2.StorageLocationType sc = item.getSource();
			String extra = ""; 
			// For a title /mnt/usb1/dir the split gives "", mnt, usb1 and dir, so extra becomes "
			// (usb1)"; shorter titles add nothing.
			final String[] parts = item.getTitle().split("/");
			if ( parts.length > 2 ) {
				extra = " ("+parts[2]+")"; // udi
			}
			
			udiTextView.setVisibility(View.GONE);
			nameTextView.setText( ( MediaItemInfo2.StorageLocationType.INTERNAL == sc ) ? item.getFilePath() : (item.getFilePath()+extra) );
			
			/* if the item is playable, show how much space is used in this area;
			   otherwise hide the usage for an empty user specified path or show it as unavailable */
			if ( item.isPlayable() ) {
				final String displayBytes = QewUIUtility.formatSize(screen, item.getTotalBytes());
				final String usedBytes = QewUIUtility.formatSize(screen, item.getDownloadedBytes());
				final String msg = screen.getString(R.string.storage_location_disk_usage_message,
												  displayBytes,
												  usedBytes);
				diskUsageTextView.setText(msg);
				diskUsageTextView.setVisibility(View.VISIBLE);				
			} else if (("".equals(item.getTitle()) && (MediaItemInfo2.StorageLocationType.USER_SPECIFIED == sc))) {
				diskUsageTextView.setVisibility(View.GONE);
			} else {
				diskUsageTextView.setText("Storage area is unavailable");
				diskUsageTextView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e("StorageLocationAdapter", "getView:  caught exception", e);
			view = null; 
		}
		
		return view;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(final int position) {
		final MediaItemInfo2 item = getItem(position);
		if (item != null) {
			return item.isPlayable() || (item.getSource() ==  MediaItemInfo2.StorageLocationType.USER_SPECIFIED);
		}
		return false;
	}
}
