/*
 * Shows a title-less screen headed "Add DVR" with an address field, and makes any web, email,
 * phone or map text in its help label clickable.
 */
package com.syvovex.qew.ui;


import com.syvovex.qew.R;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.Logger;

public class ManualAddDvrScreen extends QewActivity{
	private TextView titleText;
	private EditText addressField;
	private TextView linkText;
	@Inject private Logger logger;
	@Override
    public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; calling it after the content is set
		// makes Android throw an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903156);

		logger.error("------------------ManualSetupScreen");
		titleText = (TextView)findViewById(R.id.titleTitle);
		addressField = (EditText)findViewById(R.id.editTextIp);
		titleText.setText("Add DVR");
		
		linkText = (TextView)findViewById(R.id.textView1);
	 	Linkify.addLinks(linkText,Linkify.ALL);

	}
}
