/*
 * Lets the user lock or unlock parental controls and open allowed-content settings. The lock and
 * unlock checkboxes mirror BooleanSettings.isLocked, and the list items depend on isVisible. When
 * visible, the items are "Unlock Now" and "Allowed Content", and the first resume after creation
 * also launches UnlockScreen for request 4. Otherwise the items are "Lock Now" and "Allowed
 * Content". Results from requests 6 and 4 update visibility, the lockNow extra or
 * lockNowRequested. Listeners read the adapter, checkboxes and flag through static accessors.
 */
package com.syvovex.qew.ui.parentalcontrols;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.CustomListView;

import javax.inject.Inject;

import unnamed.BooleanSettings;
import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.ParentalControlsAdapter;
import unnamed.ParentalControlsItemClickListener;
import unnamed.ParentalControlToggleListener;
import unnamed.ParentalLockToggleListener;

/**
 * This activity allows the user to Lock/Unlock parental controls.
 */
public class ParentalControlsScreen extends QewActivity {
	private ParentalControlsAdapter controlAdapter;
	private CustomListView controlList;

	@Inject public BooleanSettings parentalControlManager;
	@Inject private Logger logger;

	/* Lock and unlock checkboxes. */
	private CheckBox lockCheckBox = null;
	private CheckBox unlockCheckBox = null;
	/**
	 * Set from the "lockNow" extra, falling back to "localLock", or by result 5 from request 4.
	 * onDestroy clears it.
	 */
	private boolean lockNowRequested = false;
	/**
	 * True only from onCreate to the end of the first onResume, so returning from UnlockScreen
	 * does not launch it again.
	 */
	private boolean created = false;

	public static ParentalControlsAdapter getControlAdapter(ParentalControlsScreen pcs){
		return pcs.controlAdapter;
	}
	public static boolean isLockNow(ParentalControlsScreen otp){
		return otp.lockNowRequested;
	}
	public static CheckBox getLockCheckBox(ParentalControlsScreen pcs){
		return pcs.lockCheckBox;
	}
	public static CheckBox getUnlockCheckBox(ParentalControlsScreen pcs){
		return pcs.unlockCheckBox;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 6, result 2000 hides the controls and drops the lockNow extra. Result 6 sets
		// lockNow to true on the intent and shows them, and the next onResume reads that extra.
		if (requestCode == 6) {
			if (resultCode == 2000) {
				parentalControlManager.setVisible(false);
				getIntent().removeExtra("lockNow");
			}
			else if (resultCode == 6 && this.getIntent() != null) {
				this.getIntent().putExtra("lockNow", true);
				parentalControlManager.setVisible(true);
			}
		}
		else if (requestCode == 4) {
			// From request 4, only result 5 keeps this screen open and marks lock-now. Any other
			// result, including a cancel, closes it.
			if (resultCode == 5) {
				lockNowRequested = true;
			} else {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This injects into QewActivity, any @Inject fields/variables
		ContentListTask.injectInto(this);
		logger.error("[ParentalControl] onCreate");
		setContentView(R.layout.parentalcontrolsscreen);

		this.setTitle("Parental Controls");

		// Build list
		controlList = (CustomListView) findViewById(R.id.parental_controls_list);
		// A transparent cache colour hint keeps the list's background from being painted over
		// while it scrolls.
		controlList.setCacheColorHint(android.R.color.transparent);
		Resources res = getResources();
		controlAdapter = new ParentalControlsAdapter(this, this, res);
		controlList.setAdapter(controlAdapter);
		controlList.setOnItemClickListener(new ParentalControlsItemClickListener(this, res));

		lockCheckBox = (CheckBox) findViewById(R.id.lock_parental_controls_toggle);
		lockCheckBox.setOnClickListener(new ParentalLockToggleListener(this));
		unlockCheckBox = (CheckBox) findViewById(R.id.unlock_parental_controls_toggle);
		unlockCheckBox.setOnClickListener(new ParentalControlToggleListener(this));
		created = true;
	}

	@Override
	public void onResume() {
		logger.error("[ParentalControl] onResume");
		super.onResume();
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// getBoolean returns false for a missing key, so "localLock" is checked only when
			// "lockNow" is absent or false.
			lockNowRequested = extras.getBoolean("lockNow");
			if(!lockNowRequested){
				lockNowRequested = getIntent().getBooleanExtra("localLock", false);
			}
			
		}

		// The two checkboxes always show opposite states of the same lock flag.
		lockCheckBox.setChecked(parentalControlManager.isLocked());
		unlockCheckBox.setChecked(!parentalControlManager.isLocked());

		if (parentalControlManager.isVisible() == true) {
			if (controlAdapter != null) {
				// The list is cleared on every resume so that the two items are not added again
				// each time.
				controlAdapter.clear();

				getResources();
				if(created){
					Intent unlockNowScreen = new Intent(this, UnlockScreen.class);
					unlockNowScreen.putExtra("alreadyUnlocked", true);
					unlockNowScreen.putExtra("unlockMode", 1);
					// startActivityForResult returns at once, so the items below are still added
					// before UnlockScreen appears.
					startActivityForResult(unlockNowScreen, 4);
				}
				controlAdapter.add("Unlock Now");
				controlAdapter.add("Allowed Content");
			}
		} else {
			if (controlAdapter != null) {
				controlAdapter.clear();
			}

			getResources();
			controlAdapter.add("Lock Now");
			controlAdapter.add("Allowed Content");
		}
		// Cleared after the first resume, so later resumes only rebuild the list.
		created = false;
	}

	@Override
	protected void onDestroy() {
		created = false;
		super.onDestroy();
		// Clears the lockNow extra so a later resume does not read a stale request.
		if(lockNowRequested){
			lockNowRequested = false;
			getIntent().removeExtra("lockNow");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is finished here directly and consumed. Menu and search are swallowed, and other
		// keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}
	@Override 
	public void onBackPressed(){
		// Runs the onDestroy cleanup of lockNowRequested and the lockNow extra before the default
		// back handling.
		onDestroy();
		super.onBackPressed();
	}
}
