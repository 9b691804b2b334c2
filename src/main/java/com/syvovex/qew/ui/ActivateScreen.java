package com.syvovex.qew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.activation.ActivationScreen;

import unnamed.ActivateClickListener;

/**
 * Asks the user to activate this device. Its button (ActivateClickListener) opens ActivationScreen,
 * which registers the device, and closes this screen.
 */
public class ActivateScreen extends QewActivity {

	/** The screen on show, for the activate that takes no screen. */
	private static ActivateScreen current;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView messageView = new TextView(this);
		messageView.setText("Activate this device to watch your recordings.");
		layout.addView(messageView);

		Button activateButton = new Button(this);
		activateButton.setText("Activate");
		activateButton.setOnClickListener(new ActivateClickListener(this));
		layout.addView(activateButton);

		setContentView(layout);
		current = this;
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	public static void activate(ActivateScreen screen) {
		screen.startActivity(new Intent(screen, ActivationScreen.class));
		screen.finish();
	}

	/**
	 * Does nothing when no activate screen is on show.
	 */
	public static void activate() {
		if (current != null) {
			activate(current);
		}
	}
}
