/*
 * Shows a failure message with an action button whose listener gets this screen. Menu and search
 * keys are swallowed, and the activation item is exposed to that listener through a static
 * accessor. On destroy it resets orientation and requests garbage collection.
 */
package com.syvovex.qew.ui.activation;


import com.syvovex.qew.R;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.FailureRetryListener;
import unnamed.Logger;

public class FailureScreen extends QewActivity {
	
	private TextView messageText;
	private Button actionButton;
	
	@Inject private Logger logger;
	@Inject
	private ContentItem activation;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);				

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);


		setContentView(2130903126);
		actionButton =(Button)findViewById(R.id.action_button);
		messageText = (TextView)findViewById(R.id.message_text);
		actionButton.setOnClickListener(new FailureRetryListener(this));
		
	}

	@Override
	public void onResume() {
		super.onResume();

		logger.error("[FailureScreen]-----------------------ActivationScreen----onResume() was called--------------");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			logger.info("FailureScreenActivationScreen was destroy!");
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );


		} catch (Exception ex) {
			logger.error("[FailureScreen]----------------Error while destroying AllContent activity.", ex);
		} catch (Throwable ex) {
			logger.error("onDestroy:  caught exception", ex);
		}
		// Runs after the try block whether or not teardown threw.
		System.gc();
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
		// Menu and search are consumed; every other key, back included, falls through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static accessor so the retry listener can read the injected activation item.
	 */
	public static ContentItem getActivation(FailureScreen failureScreen) {
		return failureScreen.activation;
	}
	
	
}
