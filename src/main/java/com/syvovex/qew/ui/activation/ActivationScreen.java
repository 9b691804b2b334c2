/*
 * Runs the device activation flow. onCreate reads activation flags and a client name from the
 * intent, empties a temp directory, and then takes one of two paths. If the screen is not yet
 * activated and the engine reports live, it logs in to the named client through the session.
 * Otherwise, if not registered, it starts DeviceSearchTask; that task stores the DVR address and
 * chains into RegistrationTask, which polls registration status. On success RegistrationTask posts
 * a message to handler; on failure it shows an error panel with a retry button. The busy and
 * registering flags are shared with the back-key handling and with the listener objects built from
 * this screen through the static accessors.
 */
package com.syvovex.qew.ui.activation;


import com.syvovex.qew.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.syvovex.qew.ui.screens.HelpScreen;

import java.net.URI;
import java.util.Date;

import unnamed.ActivationButtonListener;
import unnamed.ActivationCallback;
import unnamed.ActivationCallback2;
import unnamed.ActivationClickListener;
import unnamed.ActivationMessageHandler;
import unnamed.ActivationRestartListener;
import unnamed.ActivityLauncher;
import unnamed.PreferencesManager;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.CustomDialog;
import unnamed.ErrorMessages;
import unnamed.FileHelper;
import unnamed.Logger;
import unnamed.LoggingAsyncTask;
import unnamed.NamedItem;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.PlaybackState2;
import unnamed.RegistrationResult;
import unnamed.ReleaseChannel;
import unnamed.Session;
import unnamed.StationConfigManager;
import unnamed.StationDevice;
import unnamed.StorageManager2;
import unnamed.StringStore;

public class ActivationScreen extends Activity {

	@Inject
	public Session client;
	
	private TextView titleText;
	private TextView detailText;
	private ProgressBar progressBar;
	private TextView statusText;
	private Button retryButton;									
	private TextView helpLinkText;
	private RelativeLayout bottomPanel;
	private Button helpButton;
	
	@Inject
	private ContentItem activation;
	
	@Inject
	private ContentItem activtion;		/* doesn't seem to be used*/
	
	@Inject
	public ActivityLauncher defaultActivityManager;
	@Inject public NetworkManager networkManager;
	/**
	 * One listener instance serves the retry button both when views are bound and whenever an
	 * error panel re-arms it.
	 */
	private ActivationRestartListener clickListener = new ActivationRestartListener(this);
	
	@Inject
	public PlaybackControl qewEngine;

	private String targetClientFriendlyName;
	/**
	 * Both flags come only from intent extras; when extras are absent they stay false and the
	 * device search path is taken.
	 */
	private boolean isActivated = false;
	private boolean isRegistered = false;
	public boolean isQewEngineRegistered = false;

	@Inject
	public PlaybackState2 contingencyPlan;
	@Inject
	private StationConfigManager deviceManager;
	
	@Inject
	private StorageManager2 storageManager;
	
	/**
	 * Holds the running registration; cleared in both outcomes of onPostExecute.
	 */
	RegistrationTask registrationTask = null;
	
	@Inject private StringStore account;
	
	private String dvrAddress;
	
//  Activation Screen's Enum type
	public enum ActivationStep {
		SINGLE
	}
	
	/**
	 * Set while the client login is pending, and cleared by bindViews, clearBusy and a failed
	 * registration. While it is set, the back key opens a confirmation dialog instead of leaving.
	 */
	public boolean busy;
	/**
	 * While true, back does nothing, so the screen cannot be finished mid-registration.
	 */
	public boolean registering;
	public ActivationCallback contentListener = new ActivationCallback(this);
	@Inject private Logger logger;

	/**
	 * Built at the end of onCreate; a successful registration posts what=0 with arg1 set to the
	 * SINGLE ordinal (0).
	 */
	ActivationMessageHandler handler = null;
	private boolean isOnline = false;
	/**
	 * Tracks resume and pause so outside callbacks can ask isInForeground before touching the UI.
	 */
	private boolean isActivities = true;
	/**
	 * Static, so the count is shared by every instance in the process; it is only ever
	 * incremented, and showActivationError uses it to pick its wording.
	 */
	private static int failureCount = 0;
	
	public ActivationScreen() {
		super();
	}

	/**
	 * Static accessors let the listener and callback objects constructed here with this reach
	 * private state and methods.
	 */
	public static void restartDeviceSearch(ActivationScreen screen) {
		screen.startDeviceSearch();
	}

	public static boolean isInForeground(ActivationScreen screen) {
		return screen.isActivities;
	}

	public static ActivationMessageHandler getHandler(ActivationScreen screen) {
		return screen.handler;
	}

	public static void showHelp(ActivationScreen screen) {
		screen.startActivity(new Intent(screen, HelpScreen.class));
	}

	public static PlaybackControl getQewEngine(ActivationScreen screen) {
		return screen.qewEngine;
	}

	public static void showActivationError(ActivationScreen screen, String title, String message, String errorCode) {
		screen.showActivationError(title, message, errorCode);
	}

	/**
	 * Returns the assigned value so the caller can use it inline.
	 */
	public static boolean setRegistering(ActivationScreen screen, boolean registering) {
		screen.registering = registering;
		return registering;
	}

	public static ActivityLauncher getDefaultActivityManager(ActivationScreen screen) {
		return screen.defaultActivityManager;
	}

	public static ContentItem getActivation(ActivationScreen screen) {
		return screen.activation;
	}

	public static boolean isOnline(ActivationScreen screen) {
		return screen.isOnline;
	}

	public static boolean isRegistered(ActivationScreen screen) {
		return screen.isRegistered;
	}

	/**
	 * Always returns false, mirroring the new value of busy.
	 */
	public static boolean clearBusy(ActivationScreen screen) {
		screen.busy = false;
		return false;
	}

	public static boolean isQewEngineRegistered(ActivationScreen screen) {
		return screen.isQewEngineRegistered;
	}

	public static Session getClient(ActivationScreen screen) {
		return screen.client;
	}

	//called from once DeviceSearchTask completes onPostExecute
	final class RegistrationTask extends LoggingAsyncTask {
		private final int maxRetries = 2;
		private final int timeoutMs = 60000;
		
		@Override
		protected final void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected final Object doInBackgroundLocal(Object... params) {
			return registerDevice((NamedItem[]) params);
		}
		
		@Override
		protected final void onPostExecute(Object rawResult) {
			RegistrationResult result = (RegistrationResult) rawResult;
			// Every failure uses the same heading; DVRNOMATCH uses a fixed code instead of the
			// lookup. Clearing busy and registering lets the back key finish the screen again.
			if (result != RegistrationResult.OK) {
				Resources resources = getResources();
				switch (result) {
				case ALREADYREGISTERED:
					showActivationError("We could not activate your DIRECTV GenieGO",
							ErrorMessages.getActivationErrorMessage(result), ErrorMessages.getActivationErrorCode(result));
					break;
				case WRONGACCOUNT:
					showActivationError("We could not activate your DIRECTV GenieGO",
							ErrorMessages.getActivationErrorMessage(result), ErrorMessages.getActivationErrorCode(result));
					break;
				case DVRNOMATCH:
					showActivationError("We could not activate your DIRECTV GenieGO",
							ErrorMessages.getActivationErrorMessage(result), "AR/4005");
					break;
				default:
					showActivationError("We could not activate your DIRECTV GenieGO",
							ErrorMessages.getActivationErrorMessage(result), ErrorMessages.getActivationErrorCode(result));
					break;
				}
				busy = false;
				registering = false;
				registrationTask = null;
			} else {
				registrationTask = null;
				// Success hands the next step to the handler instead of touching the UI directly
				// here.
				handler.sendMessage(handler.obtainMessage(0, ActivationStep.SINGLE.ordinal(), 0));
			}
		}
		/**
		 * Uses only params[0]. It retries only on NOCERTIFICATE, sleeping 30 s between tries,
		 * until more than two whole minutes have elapsed. Ignoring call time, attempts run at 0,
		 * 30, … 180 s: at 150 s elapsed truncates to 2, so one more try follows; at 180 s it is 3,
		 * so the loop stops after seven attempts. Any other result ends the loop at once.
		 */
		private RegistrationResult registerDevice(NamedItem... params) {
			NamedItem stationDevice = params[0];

			RegistrationResult result = RegistrationResult.OTHER;
			try {
				if(networkManager.isConnected()){
					logger.error("[ActivationScreen] -------RegistrationTask doInBackground NetworkAvailable pre Register------------------");
				}else {
					logger.error("[ActivationScreen] -------RegistrationTask doInBackground !NetworkAvailable pre Register------------------");
				}
				long startAttemptTime = new Date().getTime();
				do {
					// try to register; object's status will be updated
					result = deviceManager.getStatusFor(stationDevice); 
					
					// have we succeeded?
					if(result == RegistrationResult.OK) {
						break;
					}
						
					if (result == RegistrationResult.NOCERTIFICATE) {
						long nowTime = new Date().getTime();
						// Integer division truncates to whole minutes, so 119 s counts as 1.
						long elapsedTime = (nowTime - startAttemptTime) / (1000*60);
						if (elapsedTime > 2) {
							// we've done all the retries. quit here.
							break;
						}
						
						// wait for a bit
						try {
							Thread.sleep(30000);
						} catch (InterruptedException ex) {
							logger.error("Errregisterregisteror while attempting wait during register retry", ex);
						}
					} else {
						break;
					}
				} while(true);

				if(networkManager.isConnected()){
					logger.error("-------RegistrationTask doInBackground NetworkAvailable post Register------------------");
				}else {
					logger.error("-------RegistrationTask doInBackground !NetworkAvailable post Register------------------");
				}
				
			} catch (Exception ex) {
				// Any exception becomes OTHER, so onPostExecute shows the default error panel.
				result = RegistrationResult.OTHER;
			}
			
			return result;
		}
	}
	
	/**
	 * Needs bindViews to have run, because hideAllViews touches every bound view.
	 */
	private void startDeviceSearch() {
		Resources resources = getResources();
		hideAllViews();
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText("Searching for HD DVRs");
		new DeviceSearchTask().executeTask(new Void[0]);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);				

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		// Inject Dependencies
		ContentListTask.injectInto(this);
		
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			isActivated = extras.getBoolean("ACTIVATIONSCREEN_ACTIVATED_PARAM");
			isRegistered = extras.getBoolean("ACTIVATIONSCREEN_REGISTERED_PARAM");
			targetClientFriendlyName = extras.getString("ACTIVATIONCLIENTLIST_TRANSFER_CLIENT_FIRENDLYNAME_PARAM");
		} else {
			logger.debug("[ActivationScreen] extras were null");
		}
		
		setContentView(2130903063);

		if (activation.getConfig() == ReleaseChannel.S5) {
			isOnline = true;
		}

		isQewEngineRegistered = activation.isLive();
		
		bindViews();
		try{
			// The temp directory is emptied on every creation; a failure is logged and creation
			// continues.
			FileHelper.deleteRecursively(storageManager.getTempDir());
		}catch(Exception e){
			logger.error("[ActivationScreen]-------error deleteing QewVideos-------", e);
		}
		// When not activated but the engine is live, it logs in directly and marks busy so back
		// asks for confirmation. Otherwise it searches only if not registered, so an activated and
		// registered launch starts nothing.
		if (isActivated == false && isQewEngineRegistered) {
			Resources resources = getResources();
			hideAllViews();
			progressBar.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("Activating your GenieGO");
			ActivationCallback2 callback = new ActivationCallback2(this);
			client.login(targetClientFriendlyName, callback);
			registering = false;
			busy = true;
		} else {
			if (!isRegistered) {
				startDeviceSearch();
			}
		}

		// Created last. RegistrationTask's success path posts to it.
		handler = new ActivationMessageHandler(this);

	}

	@Override
	protected void onResume() {
		isActivities = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isActivities = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			logger.debug("[ActivationScreen] ActivationScreen was destroyed!");
			// The return inside try skips both catch blocks on the normal path.
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
		return;
		} catch (Exception ex) {
			logger.error("----------------Error while destroying AllContent activity", ex);
		} catch (Throwable ex) {
			logger.error("Failure to delete mAdapter", ex);
		}
	}	
	
	/**
	 * Also called from DeviceSearchTask.onPreExecute, so each search re-fetches the views,
	 * re-attaches listeners and clears busy again.
	 */
	private void bindViews() {
		titleText = (TextView) this.findViewById(R.id.main_message);
		detailText = (TextView) this.findViewById(R.id.description);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);
		statusText = (TextView) this.findViewById(R.id.progress_text);
		retryButton = (Button) this.findViewById(R.id.retry);
		retryButton.setClickable(true);
		retryButton.setOnClickListener(clickListener);
		bottomPanel = (RelativeLayout) this.findViewById(R.id.activity_bottom);
		helpLinkText = (TextView) this.findViewById(R.id.help_link_text);
		Linkify.addLinks(helpLinkText, Linkify.ALL);
		helpButton = (Button) this.findViewById(R.id.menu_help);
		helpButton.setClickable(true);
		helpButton.setOnClickListener(new ActivationClickListener(this));
		helpButton.setVisibility(View.GONE);
		busy = false;
	}
	
	//called from RegistrationTask.onPostExecute
	final void showActivationError(String title, String message, String errorCode) {
		hideAllViews();
		
		titleText.setText(message);
		detailText.setText(title);
		retryButton.setText(2131100186);
		retryButton.setClickable(true);
		retryButton.setOnClickListener(clickListener);
		retryButton.setVisibility(View.VISIBLE);
		
		Resources resources = getResources();
		if (failureCount == 1) {
			resources = getResources();
			String customMessage = ErrorMessages.getSystemUnavailableMessage(errorCode, failureCount);
			titleText.setText(customMessage);
			detailText.setText("We could not activate your DIRECTV GenieGO");
		}
		else if (failureCount == 2) {
			resources = getResources();
			String customMessage = ErrorMessages.getSystemUnavailableMessage(errorCode, failureCount);
			titleText.setText(customMessage);
			detailText.setText("We could not activate your DIRECTV GenieGO");
			retryButton.setClickable(false);
			retryButton.setVisibility(View.GONE);
		}
		
		titleText.setVisibility(View.VISIBLE);
		detailText.setVisibility(View.VISIBLE);
		helpButton.setVisibility(View.VISIBLE);
		helpLinkText.setVisibility(View.VISIBLE);
		bottomPanel.setVisibility(View.VISIBLE);
		// Incremented after display, so the first failure sees 0.
		failureCount++;
	}
	
	private void hideAllViews() {
		progressBar.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		detailText.setVisibility(View.GONE);
		helpButton.setVisibility(View.GONE);
		helpLinkText.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (busy) {
				CustomDialog dialog = new CustomDialog();
				dialog.showTwoButtonActivityDialog(this, getString(2131099705), 
						getString(2131100143), new ActivationButtonListener(this), null, getString(2131100380), getString(2131100039));
			} else {
				if (!registering) {
				setResult(1, null);
				qewEngine.setFullscreen(false, 9);
				finish();
				}
			}
			return true;
		}

		return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the client name is saved; the activation flags are re-read from the intent on
		// recreation.
		outState.putString("ActivationScreen.TransferClientFriendlyName", this.targetClientFriendlyName);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.targetClientFriendlyName = savedInstanceState.getString("ActivationScreen.TransferClientFriendlyName");
	}
	
	final class DeviceSearchTask extends LoggingAsyncTask {

		@Override
		protected final void onPreExecute() {
			// Rebinding here also resets busy to false.
			bindViews();
			Resources resources = getResources();
			hideAllViews();
			progressBar.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("Searching for HD DVRs");
			progressBar.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
		}

		@Override
		protected final Object doInBackgroundLocal(Object... params) {
			return searchDevices();
		}
		
		private Void searchDevices() {
			try {
				// Failures are logged at debug level and swallowed, so onPostExecute always runs
				// and registration is always attempted.
				qewEngine.removeFilter(deviceManager);
				dvrAddress = deviceManager.getCurrentConfig()
						.getDescription();
				PreferencesManager.setIpAddress(dvrAddress);
				
			} catch (Exception e) {
				logger.debug("[ActivationScreen] Error message: "
						+ e.getMessage());
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object deviceList) {
			StationDevice stationDevice = deviceManager.getCurrentConfig();
			String serverUrl = qewEngine.getServerUrl();
			String deviceAddress = qewEngine.getPath();
			URI regDeviceAddress = null;

			// When live, the path is parsed only if a server URL exists; otherwise the path is
			// parsed unconditionally.
			if (isQewEngineRegistered) {
				if (serverUrl != null) {
					regDeviceAddress = URI.create(deviceAddress);
					String key = qewEngine.getKey();
					logger.error("[ActivationScreen] url[%s] friendlyName[%s]",
							regDeviceAddress, key);
				}
			} else {
				regDeviceAddress = URI.create(deviceAddress);
				logger.error("[ActivationScreen]--------------------------"
						+ regDeviceAddress);
			}
			if (regDeviceAddress != null) {
				// Takes the host between "//" and the port. For scheme http, host box and port
				// 8080, splitting on ":" gives "http", "//box", "8080/…"; splitting the second
				// piece on "//" gives "" and "box", which is then stored.
				String[] dvrAddr = regDeviceAddress.toString().split(":");
				dvrAddr = dvrAddr[1].split("//");
				if (dvrAddr[1] != null) {
					dvrAddress = dvrAddr[1];
					PreferencesManager.setIpAddress(dvrAddress);
				}
			}
			// Registration uses the station config read at the start of this method.
			registrationTask = new RegistrationTask();
			registrationTask.executeTask(new NamedItem[]{stationDevice});
		}
	}

	}
