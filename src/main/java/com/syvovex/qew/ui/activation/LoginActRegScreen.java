/*
 * Shows a fixed layout; the button fields are never assigned or read.
 */
package com.syvovex.qew.ui.activation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class LoginActRegScreen extends Activity {
	private Button loginButton = null;
	private LoginActRegScreen selfRef = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        
	    	setContentView(2130903149);

	    
	}
}
