/*
 * Sends the user on to the answer-center web page when the network manager reports a connection,
 * by starting a view intent for the address in a string resource and closing this screen. With no
 * connection the screen stays open, with the waiting progress bar hidden and the no-network
 * message shown.
 */
package com.syvovex.qew.ui.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.syvovex.qew.R;
import com.syvovex.qew.ui.settings.SettingsScreen;

import unnamed.PreferencesManager;
import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;

public class AnswerCenterScreen extends Activity {

  private TextView noNetworkText;
  private ProgressBar progressBar;

  @Inject
  private Logger logger;

  @Inject
  private PlaybackControl qewEngine;

  @Inject
  private NetworkManager networkManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ContentListTask.injectInto (this);
    setContentView(R.layout.noconnect_screen);
    
    getIntent().getExtras();
    
    noNetworkText = (TextView) findViewById (R.id.noNetworkText);
    progressBar = (ProgressBar) findViewById (R.id.answerCenterWaiting);
    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -1);

    if (!networkManager.isConnected()) {
      progressBar.setVisibility(View.GONE);
      noNetworkText.setVisibility(View.VISIBLE);
    } else {
      noNetworkText.setVisibility(View.GONE);
      startActivity(new Intent(Intent.ACTION_VIEW,  Uri.parse(getString(R.string.answer_center_url))));
      // finish() takes this screen off the back stack, so leaving the browser does not land here
      // again.
      finish();
    }
  }

  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    switch(keyCode) {
      case KeyEvent.KEYCODE_MENU:
        // Settings opens only once a client identifier is stored. The key event still goes to the
        // superclass whether or not settings opened.
        if (null != PreferencesManager.getClientUuid()) {
          Intent i = new Intent(this, SettingsScreen.class);
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(i);
        }
        break;
    }
    return super.onKeyDown(keyCode, event);
  }
}
