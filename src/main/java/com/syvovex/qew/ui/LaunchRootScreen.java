package com.syvovex.qew.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.PlaybackControl;

/**
 * The launcher entry. It tells the engine that the app was launched, starts MainScreen for a
 * result and finishes once MainScreen returns.
 */
public class LaunchRootScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlaybackControl qewEngine = ContentListTask.getInstance(PlaybackControl.class);
        Logger logger = ContentListTask.getInstance(Logger.class);
        qewEngine.launch(this, logger);

        // Only on the first creation: a recreated launcher waits for the MainScreen it started.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, MainScreen.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
