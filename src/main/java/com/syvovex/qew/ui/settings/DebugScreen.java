/*
 * Builds a plain vertical layout in code, with a status text view and two buttons whose click
 * handling is delegated to separate listener classes.
 */
package com.syvovex.qew.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import unnamed.DebugFirstTimeClickListener;
import unnamed.Logger;
import unnamed.PlaybackControl;
import unnamed.TranscodeDebugClickListener;

public class DebugScreen extends Activity {
  @Inject
  private Logger logger;

  @Inject
  private PlaybackControl qewEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinearLayout linearLayout = new LinearLayout(this);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    
    TextView textView = new TextView(this);
    linearLayout.addView(textView);

    Button becomeFtvButton = new Button(this);
    becomeFtvButton.setText("Become First Time User Again");
    // The listener is handed the text view added above, which is the only place on this screen
    // where output can be displayed.
    becomeFtvButton.setOnClickListener(new DebugFirstTimeClickListener(this, textView));
    linearLayout.addView(becomeFtvButton);

    Button transcodeCommandButton = new Button(this);
    transcodeCommandButton.setText("Manually Send Commands");
    transcodeCommandButton.setOnClickListener(new TranscodeDebugClickListener(this));
    linearLayout.addView(transcodeCommandButton);

    // The layout is built entirely in code, so no layout resource is inflated for this screen.
    setContentView(linearLayout);
  }

}
