package com.syvovex.qew.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.AddDeviceCallback;
import unnamed.AddDeviceClickListener;
import unnamed.ContentItem;
import unnamed.DeviceListAdapter;
import unnamed.DiscoveryListener;
import unnamed.DownloadCallback2;
import unnamed.Logger;
import unnamed.ManualSetupClickListener2;
import unnamed.NamedItem;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.StationConfigManager;
import unnamed.StationDevice;

/**
 * Searches the home network for the home media device and lets the user add one. The search runs
 * through the device manager; its results come back to verifyCallback (a DiscoveryListener here,
 * a DeviceVerifyCallback in VerifyDeviceScreen). The listeners reach the screen's state through
 * the static accessors below.
 */
public class AddDeviceScreen extends QewActivity {

	@Inject
	private StationConfigManager deviceManager;

	@Inject
	private NetworkManager networkManager;

	@Inject
	private ContentItem activation;

	/** Starts a search, or a new one after a failed search. */
	public Button searchButton;

	/** Set once a result list has been shown. */
	public boolean searching;

	/** A search was started and has not reported its end yet. */
	public boolean inProgress;

	/** The device manager is searching; list updates are taken only while this is set. */
	public boolean connecting;

	/** The last search ended without a device, so the button searches again. */
	public boolean retrying;

	/** A search is to start when the screen resumes. */
	protected boolean pending;

	/** Results have arrived. */
	protected boolean ready;

	protected ProgressBar spinner;

	/** Receives the search results. */
	protected DownloadCallback2 verifyCallback;

	private TextView statusView;
	private EditText searchField;
	private Button manualButton;
	private DeviceListAdapter deviceAdapter;
	private AddDeviceCallback deviceSelector;
	private AddDeviceClickListener retryListener;
	private final ArrayList<StationDevice> devices = new ArrayList<StationDevice>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		statusView = new TextView(this);
		statusView.setText("Searching for your GenieGO\u2026");
		layout.addView(statusView);

		searchField = new EditText(this);
		searchField.setHint("Device name");
		layout.addView(searchField);

		spinner = new ProgressBar(this);
		layout.addView(spinner);

		searchButton = new Button(this);
		searchButton.setText("Search");
		layout.addView(searchButton);

		manualButton = new Button(this);
		manualButton.setText("Manual Setup");
		layout.addView(manualButton);

		setContentView(layout);

		deviceAdapter = new DeviceListAdapter(this);
		deviceSelector = new AddDeviceCallback(this);
		retryListener = new AddDeviceClickListener(this);
		searchButton.setOnClickListener(retryListener);
		manualButton.setOnClickListener(new ManualSetupClickListener2(this));

		// VerifyDeviceScreen sets its own callback before calling this method.
		if (verifyCallback == null) {
			verifyCallback = new DiscoveryListener(this);
		}
		pending = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pending && !ready && !connecting) {
			connect(this, false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isFinishing()) {
			deviceManager.reload();
			connecting = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the application, as on the other first-run screens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_FIRST_USER, null);
			qewEngine.setFullscreen(false, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a search for devices on the local network. The button is hidden while it runs.
	 */
	public static void connect(AddDeviceScreen screen, boolean retry) {
		screen.connecting = true;
		screen.retrying = false;
		screen.inProgress = true;
		screen.searching = false;
		screen.statusView.setText(retry ? "Searching again for your GenieGO\u2026" : "Searching for your GenieGO\u2026");
		screen.spinner.setVisibility(View.VISIBLE);
		screen.searchButton.setEnabled(false);
		screen.searchButton.setVisibility(View.INVISIBLE);
		screen.deviceManager.applyList(screen.devices, screen.verifyCallback);
	}

	public static void clearStatus(AddDeviceScreen screen) {
		screen.statusView.setText("");
	}

	/**
	 * The search found nothing to add: the spinner stops and the button offers a new search.
	 */
	public static void handleNoDevices(AddDeviceScreen screen) {
		screen.connecting = false;
		screen.retrying = true;
		screen.inProgress = false;
		screen.statusView.setText("No GenieGO was found on your network.");
		screen.spinner.setVisibility(View.INVISIBLE);
		screen.searchButton.setEnabled(true);
		screen.searchButton.setVisibility(View.VISIBLE);
	}

	/**
	 * A device was chosen: the search stops.
	 */
	public static void onDeviceFound(AddDeviceScreen screen) {
		screen.connecting = false;
		screen.inProgress = false;
		screen.deviceManager.reload();
	}

	/**
	 * The user goes to manual setup: the search stops.
	 */
	public static void prepareManualSetup(AddDeviceScreen screen) {
		screen.connecting = false;
		screen.inProgress = false;
		screen.pending = false;
		screen.deviceManager.reload();
	}

	public static boolean isScanning(AddDeviceScreen screen) {
		return screen.connecting;
	}

	/** An HR44 receiver is searched for as a player rather than as a GenieGO. */
	public static boolean isQewPlayerMode(AddDeviceScreen screen) {
		StationDevice current = screen.deviceManager.getCurrentConfig();
		return current != null && current.hr44;
	}

	/**
	 * The device found is not the one the phone was set up with (its stored uuid), unless the
	 * user asked to add a new one (NewDeviceScreen's Add New GenieGO).
	 */
	public static boolean isNewDevice(AddDeviceScreen screen, NamedItem item) {
		String stored = screen.qewEngine.getVideoCodec();
		return !TextUtils.isEmpty(stored) && !stored.equalsIgnoreCase(item.getCategory())
				&& !screen.getIntent().getBooleanExtra("ADDDEVICE_NEW_DEVICE_PARAM", false);
	}

	public static boolean hasPairedDevices(AddDeviceScreen screen) {
		return screen.deviceManager.getCurrentConfig() != null;
	}

	/** Live activation signs in before the device is activated. */
	public static boolean isLoginRequired(AddDeviceScreen screen) {
		return screen.activation.isLive();
	}

	public static EditText getSearchField(AddDeviceScreen screen) {
		return screen.searchField;
	}

	public static DeviceListAdapter getDeviceAdapter(AddDeviceScreen screen) {
		return screen.deviceAdapter;
	}

	public static AddDeviceCallback getDeviceSelector(AddDeviceScreen screen) {
		return screen.deviceSelector;
	}

	public static View.OnClickListener getRetryListener(AddDeviceScreen screen) {
		return screen.retryListener;
	}

	public static Logger getDiagnosticsLogger(AddDeviceScreen screen) {
		return screen.logger;
	}

	public static StationConfigManager getDeviceStore(AddDeviceScreen screen) {
		return screen.deviceManager;
	}

	public static NetworkManager getNetworkManager(AddDeviceScreen screen) {
		return screen.networkManager;
	}

	// The engine, under the names its callers use.

	public static PlaybackControl getQewEngine(AddDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static PlaybackControl getPlaybackControl(AddDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static PlaybackControl getRegistrationController(AddDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static PlaybackControl getActivationManager(AddDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static PlaybackControl getRegistrationManager(AddDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static PlaybackControl getController(AddDeviceScreen screen) {
		return screen.qewEngine;
	}

	public static PlaybackControl getProgressIndicator(AddDeviceScreen screen) {
		return screen.qewEngine;
	}
}
