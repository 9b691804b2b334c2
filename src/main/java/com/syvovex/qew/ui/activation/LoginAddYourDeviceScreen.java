/*
 * Collects a device name for activation. An error code passed in the intent switches the screen
 * into a retry state showing a message. Listeners built from this screen watch text, the enter key
 * and the submit and help buttons, reaching private views through the static accessors. submitName
 * stores the name in the session and moves on to the client list, and back returns to the login
 * screen.
 */
package com.syvovex.qew.ui.activation;


import com.syvovex.qew.R;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.LoginScreen;
import com.syvovex.qew.ui.screens.HelpScreen;

import javax.inject.Inject;

import unnamed.ActivationCodeTextWatcher;
import unnamed.ActivityLauncher;
import unnamed.DeviceAddClickListener;
import unnamed.EnterKeyListener;
import unnamed.ErrorMessages;
import unnamed.LogUtil;
import unnamed.Session;
import unnamed.StringHelper;
import unnamed.SubmitClickListener2;

public class LoginAddYourDeviceScreen extends QewActivity {
	@Inject
	private Session client;
	private EditText nameInput = null;
	private Button submitButton;
	private TextView errorText = null;
	/**
	 * Nonzero only when the launching intent carries an add-device failure code; zero means the
	 * screen opens in its normal state.
	 */
	private long unableAddDeviceCode = 0;
	private RelativeLayout errorPanel;

	public LoginAddYourDeviceScreen() {
		super();
	}

	private TextView tryAgainText;
	@Inject
	private ActivityLauncher defaultActivityManager;
	
	private String deviceUuid;
	
	public static void showHelp(LoginAddYourDeviceScreen screen) {
		screen.startActivity(new Intent(screen, HelpScreen.class));
	}

	public static EditText getNameInput(LoginAddYourDeviceScreen screen) {
		return screen.nameInput;
	}

	public static Button getSubmitButton(LoginAddYourDeviceScreen screen) {
		return screen.submitButton;
	}

	public static TextView getErrorText(LoginAddYourDeviceScreen screen) {
		return screen.errorText;
	}

	public static RelativeLayout getErrorPanel(LoginAddYourDeviceScreen screen) {
		return screen.errorPanel;
	}

	public static long getUnableAddDeviceCode(LoginAddYourDeviceScreen screen) {
		return screen.unableAddDeviceCode;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		Bundle extras = this.getIntent().getExtras();

		// Without extras the UUID stays null and is forwarded as null.
		if (extras != null) {
			deviceUuid = extras.getString("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM");
			unableAddDeviceCode = extras.getLong("LOGINADDYOURDEVICESCREEN_UNABLE_ADD_DEVICE_PARAM");
		} else {
			unableAddDeviceCode = 0;
			LogUtil.error("LoginAddYourDeviceScreen", "extras were null");
		}
		
		

		setContentView(2130903150);
		logger.error("[LoginAddYourDeviceScreen] ------------------LoginAddYourDeviceScreen");
		submitButton = (Button)this.findViewById(R.id.submit_button);
		nameInput = (EditText)this.findViewById(R.id.name_input);
		String hint = (String)this.getString(2131099948);
		errorText = (TextView)this.findViewById(R.id.error_text);
		tryAgainText = (TextView)this.findViewById(R.id.try_again_text);

		
		nameInput.addTextChangedListener(new ActivationCodeTextWatcher(this, hint));
		nameInput.setOnKeyListener(new EnterKeyListener(this));
		submitButton.setOnClickListener(new SubmitClickListener2(this));
		
		errorPanel = (RelativeLayout)this.findViewById(R.id.error_panel);
		
		
		TextView helpLinkText = (TextView)this.findViewById(R.id.help_link_text);
		Linkify.addLinks(helpLinkText, Linkify.ALL);
		
		Button helpButton = (Button)this.findViewById(R.id.menu_help);
		helpButton.setClickable(true);
		helpButton.setOnClickListener(new DeviceAddClickListener(this));
		
		// The code is narrowed to int for the lookups. If no specific message exists, a
		// system-requirements message is used, and the submit button becomes a try-again action.
		if (unableAddDeviceCode != 0) {
			String customMessage = ErrorMessages.getErrorMessage((int)unableAddDeviceCode, getResources());
			
			if (customMessage == null) {
				Resources resources = getResources();
				customMessage = ErrorMessages.getSystemRequirementsMessage((int)unableAddDeviceCode);
			}
			
			submitButton.setText("Try Again");
			tryAgainText.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.VISIBLE);
			errorPanel.setVisibility(View.VISIBLE);
			errorText.setText(customMessage);
		}
	
}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * Trims the input; blank input only swaps the hint and stays on the screen.
	 */
	public final void submitName() {
		String deviceName = nameInput.getText().toString().trim();

       if(deviceName.equals("")) {
			nameInput.setHint("Please enter name");
			
		} else {
			//Device name provided. Continue to go to the activation
			String filteredName = StringHelper.uniqueJoin(deviceName, "");
			
			if(filteredName.length() > 0) {
				return;
			}
			
			// The raw name becomes the session token before the client list opens. Both activation
			// flags are sent as false, and FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
			// existing client list in the task.
			client.setToken(deviceName);
			Intent activationClientListIntent = new Intent(this,ActivationClientList.class);
			activationClientListIntent.putExtra("ACTIVATIONCLIENTLIST_DEVICE_UUID_PARAM", deviceUuid);
			 activationClientListIntent.putExtra("ACTIVATIONSCREEN_ACTIVATED_PARAM", false);
			 
			 activationClientListIntent.putExtra("ACTIVATIONSCREEN_REGISTERED_PARAM", false);
			  
			 activationClientListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(activationClientListIntent);
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the login screen through the launcher and finishes this one; menu and
		// search are swallowed, and other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			defaultActivityManager.closeToActivity(this, LoginScreen.class);
	        finish();
		    return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}


}
