/*
 * Lists failed downloads that are not yet downloaded, each preselected, and lets the user choose
 * which to download. onCreate reads failed keys from the injected MediaLibrary, keeps those the
 * MediaRepository finds with a status other than DOWNLOADED, stores their keys as the pending
 * download jobs and binds the rows to PendingDownloadsAdapter. onActivityResult rebuilds the rows
 * from the stored jobs, passes them to the engine and closes the screen once none remain.
 */
package com.syvovex.qew.ui.download.pendingdownload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.library.application.R;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.PendingDownloadRow;
import unnamed.PendingDownloadsAdapter;
import unnamed.PendingDownloadsDoneListener;
import unnamed.PendingDownloadsSelectionHandler;
import unnamed.PendingDownloadsStartListener;
import unnamed.PendingSelectAllListener;
import unnamed.PreferencesManager;

/**
 * PendingDownloadsScreen class displays list of failed media items. User can select on or more media items and download.
 */
public class PendingDownloadsScreen extends QewActivity {

	/**
	 * Rows shown by the adapter; onActivityResult rebuilds this list in place, so the adapter
	 * keeps the same list object.
	 */
	public ArrayList<PendingDownloadRow> items = new ArrayList<PendingDownloadRow>();

	private PendingDownloadsAdapter adapter;
	private ListView listView;
	private Button cancelButton;
	private Button downloadButton;
	/**
	 * Select-all state, read and written only through isAllSelected and setAllSelected.
	 */
	private boolean allSelected = false;
	private CheckBox selectAllCheckBox;

	@Inject
	private MediaLibrary downloadFileManager;

	/**
	 * Created with the field initialisers, before onCreate runs, and passed to the adapter in
	 * onCreate.
	 */
	private PendingDownloadsSelectionHandler selectionListener = new PendingDownloadsSelectionHandler(this);

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.pendingdownloadsscreen);
		cancelButton = (Button) findViewById(R.id.cancel_pending_downloads_screen_button);
		cancelButton.setOnClickListener(new PendingDownloadsDoneListener(this));
		
		downloadButton = (Button) findViewById(R.id.download_selected_pending_downloads_screen_button);
		downloadButton.setOnClickListener(new PendingDownloadsStartListener(this));
		TextView footerText = (TextView) findViewById(R.id.pending_downloads_screen_bottom_text);
		
		// downloadFileManager must already be injected at this point; its failed items are copied
		// so the loop works on a snapshot.
		ArrayList<String> temp = new ArrayList<String>(downloadFileManager.getFailedItems());

		ArrayList<String> tempMediaKeys = new ArrayList<String>();
		if (temp.size() > 0) {
			for (String key : temp) {
				if (key != null) {
					Media itemInfo = allContentManager.findMedia(key);
					if (itemInfo != null) {
						MediaStatus status = itemInfo.getStatus();
						// Items already downloaded are left out even if still reported as failed,
						// and keys with no matching Media are dropped.
						if (status != MediaStatus.DOWNLOADED) {
							PendingDownloadRow info = new PendingDownloadRow();
							info.hardwareId = key;
							info.selected = true;

							// A key repeated in the failed list yields one row only; tempMediaKeys
							// holds the kept keys in order.
							if (!tempMediaKeys.contains(key)) {
								items.add(info);
								tempMediaKeys.add(key);
							}
						}
					}
				}
			}
		}

		PreferencesManager.setPendingDownloadJobs(tempMediaKeys);
		getResources();
		// Every row starts selected, so the count equals the number of kept keys: three failed
		// keys, one of them downloaded, give Download (2).
		downloadButton.setText(String.format("Download (%d)", tempMediaKeys.size()));
		setTitle(com.syvovex.qew.library.application.R.string.download_queue);

		footerText.setText(String.format(getString(com.syvovex.qew.library.application.R.string.downloads_queue), tempMediaKeys.size()));
		selectAllCheckBox = (CheckBox) findViewById(R.id.selectall_checkbox_pending_downloads_screen);
		selectAllCheckBox.setOnCheckedChangeListener(new PendingSelectAllListener(this));

		if (items != null) {
			adapter = new PendingDownloadsAdapter(this, items, selectionListener, allContentManager, downloadFileManager);

			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(adapter);
			logger.error("[PendingDownloadsScreen] ------------the total number of media items are " + items.size());
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The stored jobs decide which rows survive and in what order, while each row's selection
		// is carried over from the matching old row.
		ArrayList<String> downloadingJobs = PreferencesManager.getPendingDownloadJobs();
		int selectedCount = 0;
		if (downloadingJobs != null && downloadingJobs.size() > 0) {
			ArrayList<PendingDownloadRow> tempMediaItems = new ArrayList<PendingDownloadRow>();

			for (String jobs : downloadingJobs) {
				if (jobs != null && !jobs.equalsIgnoreCase("")) {
					for (PendingDownloadRow iii : items) {
						if (iii != null) {
							if (iii.hardwareId.equalsIgnoreCase(jobs)) {
								PendingDownloadRow info = new PendingDownloadRow();
								// The new row takes the job's spelling of the key, since matching
								// ignores case.
								info.hardwareId = jobs;
								info.selected = iii.selected;
								tempMediaItems.add(info);
								break;
							}
						}
					}
				}
			}
			// Example: rows A (selected), B, C (selected) and jobs [C, A] leave rows C, A, a job
			// list [C, A] and a selected count of 2.
			items.clear();
			downloadingJobs.clear();
			for (PendingDownloadRow iii : tempMediaItems) {
				if (iii != null) {
					items.add(iii);
					downloadingJobs.add(iii.hardwareId);
					if (iii.selected) {
						selectedCount++;
					}
				}
			}
			qewEngine.setDownloadingJobs(downloadingJobs);
			// With no rows left, the screen returns RESULT_OK with extra go=true to its caller and
			// finishes; the early return skips the label refresh and the superclass call.
			if (items.size() <= 0) {
				selectAllCheckBox.setChecked(false);
				items.clear();
				downloadingJobs.clear();
				Intent goBack = new Intent();
				goBack.putExtra("go", true);
				setResult(Activity.RESULT_OK, goBack);
				finish();

				return;
			}
		}
		// When no jobs are stored the block above is skipped, so the rows stay as they are and the
		// button shows Download (0).
		getResources();
		downloadButton.setText(String.format("Download (%d)", selectedCount));
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back closes the screen with a slide animation; other keys go to the superclass.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the stored pending download jobs: the start button requests the selected rows
	 * itself, so no job is left pending.
	 */
	public static void commitSelection() {
		PreferencesManager.setPendingDownloadJobs(new ArrayList<String>());
	}

	public static boolean isAllSelected(PendingDownloadsScreen screen) {
		return screen.allSelected;
	}

	public static boolean setAllSelected(PendingDownloadsScreen screen, boolean allSelected) {
		return screen.allSelected = allSelected;
	}

	public static Button getDownloadButton(PendingDownloadsScreen screen) {
		return screen.downloadButton;
	}

	public static PendingDownloadsAdapter getAdapter(PendingDownloadsScreen screen) {
		return screen.adapter;
	}

	public static CheckBox getSelectAllCheckBox(PendingDownloadsScreen screen) {
		return screen.selectAllCheckBox;
	}
	
	/**
	 * This and getAllContentManager return the same inherited repository.
	 */
	public static MediaRepository getContentManager(PendingDownloadsScreen screen) {
		return screen.allContentManager;
	}
	public static MediaRepository getAllContentManager(PendingDownloadsScreen screen) {
		return screen.allContentManager;
	}
	public static MediaLibrary getDownloadFileManager(PendingDownloadsScreen screen) {
		return screen.downloadFileManager;
	}
}
