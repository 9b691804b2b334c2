package com.syvovex.qew.ui.outhomeaccess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.DismissProgressListener;
import unnamed.ConfigureNomadClickListener;
import unnamed.Logger;
import unnamed.LogUtil;
import unnamed.NetworkManager;
import unnamed.NomadResult;
import unnamed.OutHomeAccessNavListener;
import unnamed.PlaybackControl;
import unnamed.RemoteAccessVerifyCallback;
import unnamed.VerifyRemoteAccessClickListener;
import unnamed.WhatOutHomeAccessClickListener;

/**
 * Guides the user through Out of Home Access setup. The launch scenario decides whether remote
 * access is checked at once and where the Next button leads.
 */
public class OutHomeAccessSetup extends QewActivity {
		// ---------- UI controls ----------

		/** Button that triggers a test of Out of Home Access. */
		private Button testButton;

		private Button nextButton;

		private RelativeLayout rootLayout;

		private LinearLayout stepLayout1;
		private LinearLayout stepLayout2;
		private LinearLayout stepLayout3;
		private LinearLayout stepLayout4;
		private TextView statusTextView;
		private TextView instructionsTextView;
		private TextView titleTextView;
		private TextView messageTextView;
		private TextView stepNumber1TextView;
		private TextView stepNumber2TextView;
		private TextView stepNumber3TextView;
		private TextView stepBody1TextView;
		private TextView stepBody2TextView;
		private TextView stepBody3TextView;

		private TextView helpLinkTextView;

		private int scenario; // To decide how to behave when test is OK

		// ---------- configuration ----------

		/* Set during onCreate() to the step number text from the layout,
		 * reused as the bullet of the success list.
		 */
		private String connectedMessage;

		/* Click listener for the "Test" button. */
		private VerifyRemoteAccessClickListener testClickListener;

		/* Click listener for the "Next" button. */
		private ConfigureNomadClickListener setupClickListener;

		/* UI - click listener for "Next" from "Configuring GenieGo finished" */
		private OutHomeAccessNavListener continueClickListener;

		private ProgressDialog progressDialog;

		/* Callback for the remote access check. */
		public RemoteAccessVerifyCallback networkListener =
			new RemoteAccessVerifyCallback(this);

		// Logger
		@Inject private Logger logger;
		@Inject private NetworkManager networkManager;

		/**
		 * Set to true once the router is known to be set up
		 * for Out of Home Access.
		 */
		private boolean routerConfigured;

		/** The scenario in which this activity was launched. */
		public static final class LaunchScenario {
			public static final int SCENARIO_1 = 1;
			public static final int SCENARIO_2 = 2;
			public static final int SCENARIO_3 = 3;

			/** An array for iteration. */
			private static final int[] SCENARIO_VALUES = {
				SCENARIO_1, SCENARIO_2, SCENARIO_3
			};

			/** Disallowed instantiation that makes this a pure "namespace". */
			protected LaunchScenario() {
			}

			/**
			 * Returns a copy, so callers cannot alter the shared array.
			 */
			public static int[] getValues() { return SCENARIO_VALUES.clone(); }
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			int extra = extras.getInt("LAUNCHER_SCENARIO_PARAM");
			// The extra is an index, not a scenario value: 0 gives SCENARIO_1, 1 gives SCENARIO_2,
			// 2 gives SCENARIO_3. A missing key reads as 0. Values outside 0..2 throw
			// ArrayIndexOutOfBoundsException.
			this.scenario = LaunchScenario.getValues()[extra];
		} else {
			// Without extras scenario stays 0, which matches no LaunchScenario constant. The
			// switches then fall to their default branches or to no branch at all.
			this.logger.debug("[OutHomeAccessSetup] extras were null");
		}


		setContentView(R.layout.oohsetup);

		// UI: find all needed controls.
		this.testButton = (Button) this.findViewById(R.id.testButton);
		

		this.nextButton = (Button) findViewById(R.id.nextButton);
		

		this.messageTextView = (TextView) findViewById(R.id.messageTextView);


		titleTextView=(TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("Out of Home Access");

		this.statusTextView = (TextView) findViewById(R.id.statusTextView);
		
		this.instructionsTextView=(TextView) findViewById(R.id.instructionsTextView);
		
		this.stepLayout1=(LinearLayout) findViewById(R.id.stepLayout1);
		this.stepNumber1TextView=(TextView) findViewById(R.id.stepNumber1TextView);
		// Stash the standard step 1 number text.
		this.connectedMessage = this.stepNumber1TextView.getText().toString();
		this.stepBody1TextView=(TextView) findViewById(R.id.stepBody1TextView);
		
		this.stepLayout2=(LinearLayout) findViewById(R.id.stepLayout2);
		this.stepNumber2TextView=(TextView) findViewById(R.id.stepNumber2TextView);
		this.stepBody2TextView=(TextView) findViewById(R.id.stepBody2TextView);
		
		this.stepLayout3=(LinearLayout) findViewById(R.id.stepLayout3);
		this.stepNumber3TextView=(TextView) findViewById(R.id.stepNumber3TextView);
		this.stepBody3TextView=(TextView) findViewById(R.id.stepBody3TextView);
		
		this.stepLayout4=(LinearLayout) findViewById(R.id.stepLayout4);

		


		this.rootLayout = (RelativeLayout) this.findViewById(R.id.OutOfHomeAccess);

		this.helpLinkTextView = (TextView) findViewById(R.id.help_link);
		this.helpLinkTextView.setOnClickListener(new WhatOutHomeAccessClickListener(this));

		// UI - click listeners - test and finish.
		this.testClickListener = new VerifyRemoteAccessClickListener(this);
		this.setupClickListener = new ConfigureNomadClickListener(this);
		this.continueClickListener = new OutHomeAccessNavListener(this);

		NomadResult ignored = NomadResult.NONE;
		ConnectionState oops = ConnectionState.NOINTERNET;
		boolean proceed;

		ConnectionState connectionState = this.getConnectionState();
		
		LogUtil.debug("OutHomeAccessSetup", "checkOffline: " + connectionState.name());
		// Only ONLINE or TRYINGTOCONNECT starts configuration. Any other state shows its specific
		// message and stops here.
		if (connectionState == ConnectionState.ONLINE
				|| connectionState == ConnectionState.TRYINGTOCONNECT) {
			proceed = true;
		} else {
			this.showState(connectionState);
			proceed = false;
		}

		// If online, start the configuration
		if (proceed) {
			this.startConfiguration();
		} // end if - internet okay
	}

		


	



		/**
		 * Given a possible connection state, make the UI reflect the
		 * problem specifically.
		 *
		 * @param connection Connection state to use.
		 */
		private void showState(ConnectionState connection) {
			this.hideAll();

			switch (connection) {
			case NOINTERNET: {
				String status = this.getString(R.string.network_error_no_access_short);
				String details = this.getString(R.string.network_error_no_access_long);
				this.messageTextView.setText(details);
				this.statusTextView.setText(status);
				this.messageTextView.setVisibility(View.VISIBLE);
				this.statusTextView.setVisibility(View.VISIBLE);
				break;
			} // end case - no internet

			case NOMADNOTFOUND: {
				String status = this.getString(R.string.network_error_no_nomad2_found_short);
				String details = this.getString(R.string.network_error_no_nomad2_found_long);
				this.messageTextView.setText(details);
				this.statusTextView.setText(status);
				this.messageTextView.setVisibility(View.VISIBLE);
				this.statusTextView.setVisibility(View.VISIBLE);
				break;
			} // end case - no Nomad detected

			case OHNOLONGERWORKING: {
				// Every scenario, known or not, ends in the not-set-up view.
				switch (this.scenario)
				{
					case LaunchScenario.SCENARIO_3: {
						this.showNotSetUp();
						break;
					} // end case - scenario 3

					case LaunchScenario.SCENARIO_1: case LaunchScenario.SCENARIO_2:
					default: {
						this.showNotSetUp();
					} // end default - scenario not known
				} // end switch - scenario
				break;
			} // end case - OOH no longer working

			case OHREQUIRED: {
				this.showNotSetUp();
				break;
			} // end case - OOH is not set up

			case NOREMOTEACCESS: {
				switch (this.scenario)
				{
					case LaunchScenario.SCENARIO_1: case LaunchScenario.SCENARIO_2:
					default: {
						if (this.routerConfigured) {
							this.showConfiguredState();
						} else {
							this.showNotSetUp();
						}

						// The suffix is appended to the status text just set above, for example
						// "GenieGO Out of Home Access is not set up. " followed by the remote
						// error. It does not pile up, because that base text is reset on each
						// call.
						String detail = this.statusTextView.getText().toString();
						detail += ". " + this.getString(R.string.out_of_home_access_remote_error);
						this.statusTextView.setText(detail);
					}
				}
				break;
			} // end case - Out of Home Access not set up

		} // end switch - connection state

	} // end method - showState

		@Override
		public void onResume() {
			super.onResume();
			// onResume also runs right after onCreate: an offline state that onCreate showed stays.
			ConnectionState connectionState = this.getConnectionState();
			if (connectionState != ConnectionState.ONLINE && connectionState != ConnectionState.TRYINGTOCONNECT) {
				return;
			}
			// While the remote access check is still running behind the spinner, keep the views hidden.
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				return;
			}
			if (this.routerConfigured) {
				this.showConfiguredState();
			} else {
				this.showNotSetUp();
			}
		} // end method - onResume

		/**
		 * Hide the message, status, instructions, steps and the "Next" button.
		 */
		private void hideAll() {
			this.messageTextView.setVisibility(View.GONE);
			this.statusTextView.setVisibility(View.GONE);
			this.instructionsTextView.setVisibility(View.GONE);
			this.stepLayout1.setVisibility(View.GONE);
			this.stepLayout2.setVisibility(View.GONE);
			this.stepLayout3.setVisibility(View.GONE);
			this.stepLayout4.setVisibility(View.GONE);
			this.nextButton.setVisibility(View.GONE);
		} // end method - hideAll

		/**
		 * Show all of the UI elements required to help the user fix a situation
		 * where Out of Home Access is NOT set up.
		 */
		private void showNotSetUp() {
			// Every state starts from hideAll so views from a previous state do not linger.
			this.hideAll();

			this.statusTextView.setText("GenieGO Out of Home Access is not set up");
			this.instructionsTextView.setText("How to set up Out of Home Access:");
			this.stepNumber1TextView.setText("1. ");
			this.stepBody1TextView.setText("Go to your home computer.");
			this.stepNumber2TextView.setText("2. ");
			this.stepBody2TextView.setText("Your computer must be connected to the same network as your GenieGO and router.");
			this.stepNumber3TextView.setText("3. ");
			this.stepBody3TextView.setText("Open a browser window and go to\nstreamsat.example/routersupport");

			this.statusTextView.setVisibility(View.VISIBLE);

			this.instructionsTextView.setVisibility(View.VISIBLE);

			this.stepLayout1.setVisibility(View.VISIBLE);
			this.stepLayout2.setVisibility(View.VISIBLE);
			this.stepLayout3.setVisibility(View.VISIBLE);
			// Step 4 is shown only in this state. showConfiguredState leaves it hidden.
			this.stepLayout4.setVisibility(View.VISIBLE);

			this.testButton.setText("Test Out of Home Access");
			this.testButton.setOnClickListener(this.testClickListener);
			this.testButton.setVisibility(View.VISIBLE);
			this.nextButton.setVisibility(View.VISIBLE);
			this.nextButton.setOnClickListener(this.setupClickListener);
		} // end method - showNotSetUp


		/**
		 * Show all of the UI elements required to present congratulations to
		 * the user of Out of Home Access has been set up.
		 *
		 */
		private void showConfiguredState() {
			this.hideAll();

			this.statusTextView.setText("Congratulations! Your router is set up for GenieGO Out of Home Access");
			this.instructionsTextView.setText("You can enjoy the following features from outside you home with any Internet connection:");
			this.stepNumber1TextView.setText(this.connectedMessage);
			this.stepBody1TextView.setText("Browse your DVR recordings.");
			this.stepNumber2TextView.setText(this.connectedMessage);
			this.stepBody2TextView.setText("Instantly stream DVR recordings to your device.");
			this.stepNumber3TextView.setText(this.connectedMessage);
			this.stepBody3TextView.setText("Add DVR recordings to your Download List.");

			this.statusTextView.setVisibility(View.VISIBLE);

			this.instructionsTextView.setVisibility(View.VISIBLE);

			this.stepLayout1.setVisibility(View.VISIBLE);
			this.stepLayout2.setVisibility(View.VISIBLE);
			this.stepLayout3.setVisibility(View.VISIBLE);

			this.messageTextView.setVisibility(View.GONE);

			this.testButton.setText("Next");
			// Scenario 2 hides the button. For any scenario other than 1, 2 or 3, the button stays
			// visible and keeps its earlier listener, because hideAll does not hide testButton.
			switch (this.scenario) {
			case LaunchScenario.SCENARIO_1: case LaunchScenario.SCENARIO_3:
				this.testButton.setOnClickListener(this.continueClickListener);
				break;

			case LaunchScenario.SCENARIO_2:
				this.testButton.setVisibility(View.GONE);
				break;
			} // end switch - scenario
			
			qewEngine.setLooping(false);
			qewEngine.setMuted(true);

		} // end method - showConfiguredState




		    /**
	     * Start the configuration of OutOfHome.
	     */
	    private void startConfiguration() {
	        // Scenario 2 checks remote access at once behind a spinner, and the result arrives
	        // through networkListener. Other scenarios pick the view from qewEngine.isPlaying(),
	        // which onResume shows again.
	        if (this.scenario == LaunchScenario.SCENARIO_2) {
	            this.hideAll();
	            this.testButton.setVisibility(View.GONE);
	            this.nextButton.setVisibility(View.GONE);
	            // Show a cancelable spinner while remote access is checked.
	            this.progressDialog = ProgressDialog.show
	                (this, "",
	                    this.getString(R.string.out_of_home_access_try_now),
	                    true, true, new DismissProgressListener(this));
	            // Back can cancel the spinner, but a touch outside it cannot.
	            this.progressDialog.setCanceledOnTouchOutside(false);
	            this.networkManager.startRemoteVerify(this.networkListener, false);
	        }
	        else {
	            this.routerConfigured = this.qewEngine.isPlaying();
	            if (this.routerConfigured) {
	                this.showConfiguredState();
	            }
	            else {
	                this.showNotSetUp();
	            }
	        }
	    }

	    /* Process the callback from Router Config activity */
	    @Override
	    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	        // ConfigureNomadPort always returns RESULT_CANCELED. The OOH_CONFIGURE extra tells a
	        // completed port setup apart from a plain back press.
	        switch (resultCode)
	        {
	            case Activity.RESULT_CANCELED: {
	                if (data != null && data.getBooleanExtra("OOH_CONFIGURE", false)) {
	                    this.startConfiguration();
	                }
	                break;
	            } // end case - canceled

	            default: {
	                break;
	            } // end default - all others
	        } // end switch - result
	    }

		@Override
		public boolean onKeyDown(int theKeyCode, KeyEvent theEvent) {
			switch (theKeyCode) {
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_SEARCH: {
					return true; // Ignore these keys.
				} // end case - MENU, SEARCH

				// Back finishes without setting a result.
				case KeyEvent.KEYCODE_BACK: {
					this.finish();
					return true;
				}// end case - BACK

				default: {
					return false;
				} // end default - all other keystrokes
			} // end switch - key code
		} // end method - onKeyDown

		public static ProgressDialog getProgressDialog(OutHomeAccessSetup setup) {
			return setup.progressDialog;
		}

		public static ProgressDialog setProgressDialog(OutHomeAccessSetup setup, ProgressDialog dialog) {
			setup.progressDialog = dialog;
			return dialog;
		}

		public static void showConnectionState(OutHomeAccessSetup setup, ConnectionState state) {
			setup.showState(state);
		}

		/**
		 * Work out the connection state after a failed remote access test
		 * and show it.
		 */
		public static void checkTestResult(OutHomeAccessSetup setup, NomadResult result) {
			// Refresh first so the isConnected and isWifiConnected checks reflect the current
			// network.
			setup.networkManager.refreshState();
			ConnectionState state;
			// Order matters. No network wins over everything else. NOMADNOTFOUND is reported only
			// on Wi-Fi with RAFAILURE_GGNOFIND.
			if (!setup.networkManager.isConnected()) {
				state = ConnectionState.NOINTERNET;
			} else if (setup.networkManager.isWifiConnected() && result == NomadResult.RAFAILURE_GGNOFIND) {
				state = ConnectionState.NOMADNOTFOUND;
			} else if (setup.qewEngine.isPlaying()) {
				state = ConnectionState.OHNOLONGERWORKING;
			} else {
				state = ConnectionState.OHREQUIRED;
			}
			LogUtil.debug("OutHomeAccessSetup", "checkTestResult: " + state.name());
			// This method never produces ONLINE. OHNOLONGERWORKING and OHREQUIRED both end in the
			// not-set-up view, and all other states get their own message.
			if (state != ConnectionState.ONLINE && state != ConnectionState.OHNOLONGERWORKING
					&& state != ConnectionState.OHREQUIRED) {
				setup.showState(state);
				return;
			}
			setup.showNotSetUp();
			// showNotSetUp hides the message view. Making it visible again shows whatever text it
			// last held.
			setup.messageTextView.setVisibility(View.VISIBLE);
		}

		/**
		 * Returns the value it stores.
		 */
		public static boolean setRouterConfigured(OutHomeAccessSetup setup, boolean configured) {
			setup.routerConfigured = configured;
			return configured;
		}

		public static PlaybackControl getPlaybackEngine(OutHomeAccessSetup setup) {
			return setup.qewEngine;
		}

		public static NetworkManager getNetworkManager(OutHomeAccessSetup setup) {
			return setup.networkManager;
		}

		public static void showConfigured(OutHomeAccessSetup setup) {
			setup.showConfiguredState();
		}

		public static int getScenario(OutHomeAccessSetup setup) {
			return setup.scenario;
		}


}
