/*
 * Extends AddDeviceScreen with its own DeviceVerifyCallback and injected services. Static
 * accessors take a screen instance and return or change its fields, so outside code can reach the
 * private injections and the inherited qewEngine, spinner, pending and ready state. Back sets
 * RESULT_FIRST_USER and calls setFullscreen(true, 0), and menu and search are swallowed.
 */
package com.syvovex.qew.ui.device;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.syvovex.qew.ui.AddDeviceScreen;

import javax.inject.Inject;

import unnamed.ActivityLauncher;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.DeviceVerifyCallback;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.StationConfigManager;

public class VerifyDeviceScreen extends AddDeviceScreen {
	
	@Inject
	private ContentItem activation;
	
	@Inject
	private ActivityLauncher defaultActivityManager;
	
	@Inject
	private StationConfigManager deviceManager;
	
	@Inject
	private Logger logger;

	@Inject
	private NetworkManager networkManager;

	private String tagName = "VerifyDeviceScreen";

	// Accessors used by the verify callback
	public static PlaybackControl getQewEngine(VerifyDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static Logger getLogger(VerifyDeviceScreen screen) {
		return screen.logger;
	}

	public static ActivityLauncher getActivityManager(VerifyDeviceScreen screen) {
		return screen.defaultActivityManager;
	}

	/**
	 * Clears pending and returns false, the value just stored.
	 */
	public static boolean clearPending(VerifyDeviceScreen screen) {
		screen.pending = false;
		return false;
	}

	public static ProgressBar getSpinner(VerifyDeviceScreen screen) {
		return screen.spinner;
	}

	/**
	 * getSpinner, getProgressBar, getProgressSpinner and getLoadingSpinner all return the same
	 * spinner field.
	 */
	public static ProgressBar getProgressBar(VerifyDeviceScreen screen) {
		return screen.spinner;
	}

	/**
	 * Sets ready and returns true, the value just stored.
	 */
	public static boolean markReady(VerifyDeviceScreen screen) {
		screen.ready = true;
		return true;
	}

	public static StationConfigManager getDeviceManager(VerifyDeviceScreen screen) {
		return screen.deviceManager;
	}

	public static ProgressBar getProgressSpinner(VerifyDeviceScreen screen) {
		return screen.spinner;
	}

	public static NetworkManager getNetworkManager(VerifyDeviceScreen screen) {
		return screen.networkManager;
	}

	public static ProgressBar getLoadingSpinner(VerifyDeviceScreen screen) {
		return screen.spinner;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Injection and the callback are set up before super.onCreate, so both are in place when
		// the parent's onCreate runs.
		ContentListTask.injectInto(this);
		verifyCallback = new DeviceVerifyCallback(this);
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_FIRST_USER, null);
			qewEngine.setFullscreen(true, 0);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		// Other keys fall through with false.
		return false;
	}
}
