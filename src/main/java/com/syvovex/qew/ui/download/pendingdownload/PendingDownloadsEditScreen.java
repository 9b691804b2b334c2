/*
 * Lets the user prune a list of pending download keys handed over in the launching intent's
 * "medialist_key" extra. onCreate turns each non-null key into an unselected row, shows the rows
 * through PendingDownloadsEditAdapter and wires the done and delete buttons to listener objects
 * built with this screen. removeSelectedItems drops the rows whose adapter position is enabled,
 * refreshes the list and writes the surviving keys, without repeats, to PreferencesManager as the
 * pending download jobs.
 */
package com.syvovex.qew.ui.download.pendingdownload;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.library.application.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.PreferencesManager;
import unnamed.Logger;
import unnamed.PendingDownloadsEditAdapter;
import unnamed.PendingDownloadRow;
import unnamed.PendingEditCancelListener;
import unnamed.PendingEditDeleteListener;

public class PendingDownloadsEditScreen extends QewActivity {

	/**
	 * Rows backing the list, filled in onCreate and shrunk by removeSelectedItems, whose remaining
	 * keys become the stored jobs.
	 */
	private ArrayList<PendingDownloadRow> mediaItems = new ArrayList<PendingDownloadRow>();
	private PendingDownloadsEditAdapter adapter;
	private ArrayList<String> mediaKeys = new ArrayList<String>();
	private ListView listView;

	public static Logger getLogger(PendingDownloadsEditScreen screen) {
		return screen.logger;
	}

	/**
	 * Removes every row that is enabled in the adapter and stores the keys of the remaining rows
	 * as the pending download jobs.
	 */
	public static void removeSelectedItems(PendingDownloadsEditScreen screen) {
		boolean refreshRequired = false;
		if (screen.adapter != null) {
			// Each row is matched to the first adapter position whose hardwareId equals it
			// ignoring case; a row with no match is kept.
			Iterator<PendingDownloadRow> iterator = screen.mediaItems.iterator();
			while (iterator.hasNext()) {
				PendingDownloadRow itemInfo2 = iterator.next();
				String mediaKey = itemInfo2.hardwareId;
				int count = screen.adapter.getCount();
				for (int i = 0; i < count; i++) {
					PendingDownloadRow itemInfo = (PendingDownloadRow) screen.adapter.getItem(i);
					String unitHardwareId = itemInfo.hardwareId;
					if (unitHardwareId.equalsIgnoreCase(mediaKey)) {
						if (screen.adapter.isEnabled(i)) {
							refreshRequired = true;
							// Removing through the list rather than the iterator invalidates the
							// current iterator, which would throw ConcurrentModificationException
							// on its next call.
							boolean removed = screen.mediaItems.remove(itemInfo2);
							if (removed) {
								// the list changed, so the scan starts over
								iterator = screen.mediaItems.iterator();
							}
						}
						// Only the first matching position is checked, so if that position is
						// disabled the row stays.
						break;
					}
				}
			}
			if (refreshRequired) {
				screen.adapter.notifyDataSetChanged();
			}
		}
		
		// Keys are gathered in row order, skipping null rows and repeats: rows a, b, a give the
		// stored list [a, b]. This runs even when the adapter is null, in which case every key is
		// stored.
		ArrayList<String> tempMediaKeys = new ArrayList<String>();
		if (screen.mediaItems != null) {
			for (PendingDownloadRow itemInfo3 : screen.mediaItems) {
				if (itemInfo3 != null) {
					String mediaKey = itemInfo3.hardwareId;
					if (!tempMediaKeys.contains(mediaKey)) {
						tempMediaKeys.add(mediaKey);
					}
				}
			}
		}
		PreferencesManager.setPendingDownloadJobs(tempMediaKeys);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mediaKeys = extras.getStringArrayList("medialist_key");
			mediaItems.clear();
			for (String medialist_key : mediaKeys) {
				if (medialist_key != null) {
					PendingDownloadRow info = new PendingDownloadRow();
					info.hardwareId = medialist_key;
					info.selected = false;
					mediaItems.add(info);
				}
			}
		}
		else {
			logger.error("[PendingDownloadsEditScreen] extras were null");
		}
		setContentView(R.layout.queueeditscreen);

		if (mediaItems != null) {
			adapter = new PendingDownloadsEditAdapter(this, mediaItems, allContentManager);
			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(adapter);
			logger.info("[PendingDownloadsEditScreen] --------The number of media items that we found is----------" + mediaItems.size());
		}
		else {
			logger.info("[PendingDownloadsEditScreen] --------The number of media items that we found is----------" + mediaItems.size());
		}
		Button doneButton = (Button) findViewById(R.id.done_button_queue_edit_screen);
		doneButton.setOnClickListener(new PendingEditCancelListener(this));
		Button deleteButton = (Button) findViewById(R.id.delete_button_queue_edit_screen);
		deleteButton.setOnClickListener(new PendingEditDeleteListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Passing 0, 0 closes the screen with no transition animation.
			overridePendingTransition(0, 0);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
			// Returning true consumes menu and search so they have no effect; every other key
			// returns false without reaching the superclass handler.
			return true;
		}
		return false;
	}
}
