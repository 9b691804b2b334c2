/*
 * Shows a static manual-setup help layout whose help text has its links made clickable.
 */
package com.syvovex.qew.ui.activation;


import com.syvovex.qew.R;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.TextView;

import com.syvovex.qew.application.QewActivity;

public class ManualSetupHelpScreen extends QewActivity {
	
	

	private TextView helpText;

	
    public ManualSetupHelpScreen() {
        super();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        // Must come before setContentView to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(2130903157);
        
        helpText = (TextView)this.findViewById(R.id.help_link_text);
        // Linkify.ALL turns web, email, phone and map patterns in the text into tappable links.
        Linkify.addLinks(helpText, Linkify.ALL);
	}
}
