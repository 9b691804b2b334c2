/*
 * Shows the remote access screen, whose link text, help, action and secondary buttons each get a
 * listener built with this activity. onCreate reads the launch scenario from an intent extra,
 * wires the views and then loads the inherited engine. The listeners reach the activity's engine
 * and scenario through the static accessors below. The stored scenario decides what the back key
 * does.
 */
package com.syvovex.qew.ui.outhomeaccess;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.WelcomeScreen;
import com.syvovex.qew.ui.screens.HelpScreen;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.PlaybackControl;
import unnamed.RegistrationRemoteAccessClickListener;
import unnamed.RegistrationRemoteAccessDoneClickListener;
import unnamed.RegistrationRemoteAccessSetupClickListener;
import unnamed.RegistrationWhatListener;

/**
 * Button screen for remote access: leads to remote access setup, help and an
 * explanation of remote access.
 */
public class RegistrationRemoteAccess extends QewActivity {

    /**
     * Describes the scenario under which the remote access screen is being shown.
     */
    public static final class Scenario {
        /**
         * Scenario codes start at 1, so the default int 0 matches none of them.
         */
        public static final int SCENARIO_ONE = 1;
        public static final int SCENARIO_TWO = 2;
        public static final int SCENARIO_THREE = 3;
        public static final int SCENARIO_FOUR = 4;

        /**
         * Position in this array is what the launch extra selects: index 0 gives SCENARIO_ONE (1)
         * and index 3 gives SCENARIO_FOUR (4).
         */
        private static final int[] VALUES = {
            SCENARIO_ONE,
            SCENARIO_TWO,
            SCENARIO_THREE,
            SCENARIO_FOUR
        };
        protected Scenario() { }
        /**
         * Returns a copy, so callers cannot change the shared table.
         */
        public static int[] getValues() { return VALUES.clone(); }
    }

    @Inject private ContentItem activation;
    @Inject private Logger logger;

    private TextView linkText;
    private RelativeLayout rootLayout;

    private Button helpButton;

    private Button actionButton;
    private Button secondaryButton;   

    /**
     * Scenario this screen was launched for.
     */
    private int scenario;
    
    /**
     * Static accessors let the listener classes read private or inherited state. getEngine,
     * getEngineForHelp and getEngineForBack all return the same qewEngine.
     */
    public static PlaybackControl getEngine(RegistrationRemoteAccess tv){
    	return tv.qewEngine;
    }
    
    public static int getScenario(RegistrationRemoteAccess tv){
    	return tv.scenario;
    }
    
    public static PlaybackControl getEngineForHelp(RegistrationRemoteAccess RegistrationRemoteAccess){
    	return RegistrationRemoteAccess.qewEngine;
    }
    public static PlaybackControl getEngineForBack(RegistrationRemoteAccess RegistrationRemoteAccess){
    	return RegistrationRemoteAccess.qewEngine;
    }
    /**
     * Opens HelpScreen on top of this activity, which stays on the back stack.
     */
    public static void openHelp(RegistrationRemoteAccess RegistrationRemoteAccess){    		
    	RegistrationRemoteAccess.startActivity(new Intent(RegistrationRemoteAccess,HelpScreen.class));
    }
    /**
     * Creates the screen, setting up the views and listeners.
     *
     * @param savedInstanceState saved instance state
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This injects into QewActivity, any @Inject fields/variables

        ContentListTask.injectInto(this);

        // no title bar, indeterminate progress
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // optionally set the scenario
        final Bundle extras = getIntent().getExtras();
        // The extra is an index into Scenario.getValues(), not a scenario code, so it must be 0 to
        // 3. If the key is missing, getInt returns 0, which maps to SCENARIO_ONE.
        if (extras != null) {
            scenario =
                    Scenario.getValues()[extras.getInt("LAUNCHER_SCENARIO_PARAM")];
        } else {
            // With no extras the scenario stays 0, so the back key takes the default path.
            logger.debug("extras were null");
        }

        // set the content view
        setContentView(R.layout.outhomeaccess_beans);

        actionButton = (Button) findViewById(R.id.action_button);
        secondaryButton = (Button) findViewById(R.id.secondary_button);
       // Will be used to present the help overlay.
        helpButton = (Button) findViewById(R.id.help_btn);
       
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);

        // link text listener
        linkText = (TextView) findViewById(R.id.link_text);
        // Each listener is given this activity and reads its state through the static accessors.
        linkText.setOnClickListener(new RegistrationWhatListener(this));

        // help button presents help
        helpButton.setClickable(true);
        helpButton.setOnClickListener(new RegistrationRemoteAccessClickListener(this));

        // action button listener
        actionButton.setOnClickListener(new RegistrationRemoteAccessSetupClickListener(this));
        
        secondaryButton.setOnClickListener(new RegistrationRemoteAccessDoneClickListener(this));        

        // The engine is loaded only after every view and listener is in place.
        qewEngine.load();
    }  
       

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only SCENARIO_ONE overrides back. It refreshes the engine, goes to WelcomeScreen and
        // finishes this screen so it is not left on the stack. The true return consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (scenario) {
                case Scenario.SCENARIO_ONE:
                	qewEngine.refresh();
                    final Intent backToAuth = new Intent(this, WelcomeScreen.class);
                    startActivity(backToAuth);
                    finish();
                    return true;
                default:
                    // do nothing
            }
        }
        // Every other key, and back in any other scenario, gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
