/*
 * Shows the device model and a device count, and wires four buttons to listener objects that are
 * each built with this screen. Views are looked up once in onCreate, while the texts are rebuilt
 * in every onResume. Static helpers that take a screen instance start the verify screen, start the
 * add-device screen with a flag, open offline content through the injected launcher, or set a
 * result. Back sets RESULT_FIRST_USER and calls setFullscreen(true, 3), and menu and search are
 * swallowed.
 */
package com.syvovex.qew.ui.device;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.AddDeviceScreen;
import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

import javax.inject.Inject;

import unnamed.ActivityLauncher;
import unnamed.NewDeviceClickListener;
import unnamed.NewDeviceDeleteClickListener;
import unnamed.NewDeviceOnClickListener;
import unnamed.NewDeviceSaveClickListener;

public class NewDeviceScreen extends QewActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature has to be requested before setContentView, which Android enforces
		// by throwing if content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_device);

		// These casts assume new_device holds each id with the matching widget type; a missing id
		// leaves null and the setClickable calls below fail.
		modelText = (TextView) findViewById(R.id.secondText);
		countText = (TextView) findViewById(R.id.countText);
		hintText = (TextView) findViewById(R.id.waitingText);
		firstButton = (Button) findViewById(R.id.buttonOne);
		secondButton = (Button) findViewById(R.id.buttonTwo);
		thirdButton = (Button) findViewById(R.id.buttonThree);
		fourthButton = (Button) findViewById(R.id.buttonFour);

		firstButton.setClickable(true);
		firstButton.setOnClickListener(new NewDeviceClickListener(this));
		
		secondButton.setClickable(true);
		secondButton.setOnClickListener(new NewDeviceOnClickListener(this));
		
		thirdButton.setClickable(true);
		thirdButton.setOnClickListener(new NewDeviceSaveClickListener(this));
		
		fourthButton.setClickable(true);
		fourthButton.setOnClickListener(new NewDeviceDeleteClickListener(this));
		
		logger.error("[NewDeviceScreen]------------new device screen in progress");
	}

	@Override
	public void onResume() {
		super.onResume();
		logger.error("[NewDeviceScreen]-----------------------NewDeviceScreen onResume--------------");
		deviceModel = Build.MODEL;
		// device_model must hold one format placeholder, which receives Build.MODEL.
		String model = String.format(this.getString(R.string.device_model),deviceModel);
		modelText.setText(model);
		// The count is set to 2 on every resume and is formatted into device_count the same way.
		deviceCount = 2;
		String count = String.format(this.getString(R.string.device_count).toString(), deviceCount);
		countText.setText(count);
		hintText.setText(getString(R.string.event_screen_notification));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true without calling super.onKeyDown keeps the default back handling from
		// running here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_FIRST_USER, null);
			qewEngine.setFullscreen(true, 3);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		// Other keys return false so the system handles them.
		return false;
	}
	
	public static void startVerifyScreen(NewDeviceScreen screen) {
		Intent nextScreen = new Intent(screen, VerifyDeviceScreen.class);
	    screen.startActivity(nextScreen);
	}
	
	public static void finishWithResult(NewDeviceScreen screen) {
		screen.setResult(RESULT_FIRST_USER);
		screen.qewEngine.setFullscreen(true, 3);
	}
	
	public static void startAddDeviceScreen(NewDeviceScreen screen) {
		// The started screen gets a boolean extra ADDDEVICE_NEW_DEVICE_PARAM set to true.
		Intent nextScreen = new Intent(screen, AddDeviceScreen.class).putExtra("ADDDEVICE_NEW_DEVICE_PARAM", true);
	    screen.startActivity(nextScreen);
	}

	public static void openOfflineContent(NewDeviceScreen screen) {
		screen.defaultActivityManager.closeAndStartActivity(MainScreen.class, PhoneContentScreen.class,
				new Pair<String, Boolean>("AllContentScreen_OfflineMode", true));

	}
	
	@Inject
	private ActivityLauncher defaultActivityManager;
	
	private TextView modelText;
	private TextView countText;
	private TextView hintText;

	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;
	
	private String deviceModel;
	private int deviceCount;
}
