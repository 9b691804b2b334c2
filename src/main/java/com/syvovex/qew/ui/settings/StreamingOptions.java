/*
 * Shows one checkbox whose starting state comes from the engine's isMuted() result, where the
 * engine is the qewEngine field inherited from QewActivity. Taps go to
 * StreamingOptionsClickListener, which can reach the engine through the static getQewEngine and
 * the checkbox through its public field.
 */
package com.syvovex.qew.ui.settings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

import unnamed.PlaybackControl;
import unnamed.StreamingOptionsClickListener;

public class StreamingOptions extends QewActivity {

  private TextView infoText;
  /**
   * This field is public so the click listener can read and update the box.
   */
  public CheckBox streamingCheckBox;

  private Button button = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView, and throws if they
    // are requested after it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.streaming_options_screen);

    infoText = (TextView) findViewById(R.id.streamingOptionsInfoText);
    streamingCheckBox = (CheckBox) findViewById(R.id.enableStreamingCheckBox);
    streamingCheckBox.setChecked(qewEngine.isMuted());
    streamingCheckBox
        .setOnClickListener(new StreamingOptionsClickListener(this));
  }

  public static PlaybackControl getQewEngine(StreamingOptions options) {
    return options.qewEngine;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes the screen, while Menu and Search are swallowed. Any other key returns false
    // without reaching the superclass.
    boolean consumed = false;
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      finish();
      consumed = true;
    } else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
      consumed = true;
    } else if ((keyCode == KeyEvent.KEYCODE_SEARCH)) {
      consumed = true;
    }
    return consumed;
  }

}
