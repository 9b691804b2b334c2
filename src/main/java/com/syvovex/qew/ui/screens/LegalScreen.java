/*
 * Shows the legal notice from a string resource, with the current year filled into its format
 * placeholder. The text is rendered as HTML so its links can be followed. The menu key opens
 * settings when a client identifier is stored.
 */
package com.syvovex.qew.ui.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.inject.Inject;
import com.syvovex.qew.R;
import com.syvovex.qew.ui.settings.SettingsScreen;

import java.util.Calendar;

import unnamed.PreferencesManager;
import unnamed.ContentListTask;
import unnamed.Logger;
import unnamed.PlaybackControl;

public class LegalScreen extends Activity {
  
  private TextView legalText = null;
  private LegalScreen activity = this;
  
  @Inject
  private Logger logger;
  
  @Inject
  private PlaybackControl qewEngine;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ContentListTask.injectInto (this);
    
    setContentView(R.layout.legal_screen);

    legalText = (TextView) findViewById(R.id.legal_text);
    
      // Get the current year
      String currentYear = "" + Calendar.getInstance().get(Calendar.YEAR);
      // String.format puts the year text into the legal_text resource's placeholder before the
      // HTML is parsed.
      String legalMessage =
          String.format(getResources().getString(R.string.legal_text),
              currentYear);
      legalText.setText(Html.fromHtml(legalMessage));

      legalText.setClickable(false);
      // LinkMovementMethod makes the links in the HTML tappable even though the view is marked as
      // neither clickable nor focusable.
      legalText.setMovementMethod(LinkMovementMethod.getInstance());
      legalText.setFocusable(false);
      legalText.setTextColor(getResources().getColor(android.R.color.primary_text_dark_nodisable));
  }  

  @Override
  public boolean onKeyDown (int keyCode, KeyEvent event) {
    switch(keyCode) {
      case KeyEvent.KEYCODE_MENU:
        // Menu is always consumed here and never reaches super.onKeyDown, whether or not settings
        // opens.
        if (null != PreferencesManager.getClientUuid()) {
          Intent i = new Intent(this, SettingsScreen.class);
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(i);
        }
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
