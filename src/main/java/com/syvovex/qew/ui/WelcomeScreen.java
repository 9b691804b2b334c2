/*
 * Welcome screen that fills its header and labels from string resources and sends continue clicks
 * to WelcomeScreenClickListener. launchAllContentScreen redirects the intent that started this
 * screen to AllContentScreen, adds an offline flag and two fixed extras, and starts it. Back asks
 * the engine to pop the screen, and menu and search keys are consumed.
 */
package com.syvovex.qew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import javax.inject.Inject;

import unnamed.NetworkManager;
import unnamed.WelcomeScreenClickListener;

public class WelcomeScreen extends QewActivity
{
    /**
     * The views are kept as fields after onCreate looks them up.
     */
    private TextView headerText, subheaderText, firstLabel, secondLabel;
    private Button continueButton;
    @Inject private NetworkManager networkManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setContentView(R.layout.welcome_screen);
        
        //instantiate text views
        headerText = (TextView)findViewById(R.id.welcome_screen_header_text);
        headerText.setText(getString(R.string.welcome_screen_header_text));
        subheaderText = (TextView)findViewById(R.id.welcome_screen_subheader_text);
        subheaderText.setText(getString(R.string.welcome_screen_subheader_text));
        
        firstLabel = (TextView)findViewById(R.id.welcome_screen_first_label);
        firstLabel.setText(getString(R.string.welcome_screen_first_label_text));
        secondLabel = (TextView)findViewById(R.id.welcome_screen_second_label);
        secondLabel.setText(getString(R.string.welcome_screen_second_label_text));
        
        continueButton = (Button)findViewById(R.id.welcome_screen_continue_button);
        continueButton.setClickable(true);
        // The listener receives this screen and can call launchAllContentScreen with it.
        continueButton.setOnClickListener(new WelcomeScreenClickListener(this));
    }

    /**
     * Reuses the intent that started this screen, so any extras it already carries go along, and
     * changes only its target class. The offline flag comes from the injected NetworkManager at
     * call time, and the scenario and launch status extras are the literal values 0 and 5.
     */
    public static void launchAllContentScreen(WelcomeScreen welcomeScreen)
    {
        int resultCode = ContentScreen.ResultCode.RESULT_OK;
        Intent intent = welcomeScreen.getIntent();
        intent.setClass(welcomeScreen, AllContentScreen.class);
        intent.putExtra("AllContentScreen_OfflineMode", welcomeScreen.networkManager.isOfflineMode());
        int launcherScenario = AllContentScreen.LauncherScenario.SCENARIO_DEFAULT;
        intent.putExtra("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", 0);        
        intent.putExtra("allcontent_launch_status_key", 5);
        welcomeScreen.startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Back sets result code 1 and requests an engine pop. Menu and search return true so their
     * default handling is skipped. Every other key returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(1, null);
            qewEngine.requestPop(false, 0);
            ret = true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            ret = true;
        }
        return ret;

    }

    

}
