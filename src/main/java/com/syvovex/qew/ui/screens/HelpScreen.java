/*
 * Lists four help topics and opens the matching screen when one is tapped. Every target intent
 * carries the offline-mode flag this screen was started with. Leaving with back returns a result
 * that marks a resume from help, and the menu key opens settings once a client identifier is
 * stored.
 */
package com.syvovex.qew.ui.screens;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.settings.SettingsScreen;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import unnamed.PreferencesManager;
import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.HelpScreenItemClickListener;
import unnamed.Logger;
import unnamed.PlaybackControl;

public class HelpScreen extends ListActivity {
  @Inject
  private Logger logger;

  @Inject
  private PlaybackControl qewEngine;

  @Inject
  private ContentItem activation;

  private boolean offlineMode = false;

  private String[] items;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ContentListTask.injectInto (this);
    // The order of these titles is the order of the rows shown; the adapter reads the titles back
    // from this array.
    items = new String[] {
        getString(R.string.help_screen_answer_center_item),
        getString(R.string.help_screen_network_scan_item),
        getString(R.string.help_screen_device_info_item),
        getString(R.string.help_screen_legal_item)
      };
      
    setContentView(R.layout.help_screen);    
    Bundle extras = getIntent().getExtras();
    if (null != extras) {
      // With no extras, offlineMode keeps its default of false, and false is what the targets
      // receive.
      offlineMode = extras.getBoolean("AllContentScreen_OfflineMode", false);
    } else {
      logger.error("[HelpScreen] extras were null");
    }

    setListAdapter(new HelpItemAdapter(this, items));

    ListView lv = getListView();
    lv.setTextFilterEnabled(true);

    Intent answerCenterIntent  = new Intent(this, AnswerCenterScreen.class);
    Intent legalIntent         = new Intent(this, LegalScreen.class);
    Intent systemInfoIntent    = new Intent(this, SystemInfoScreenCustom.class);
    Intent networkDiagIntent   = new Intent(this, NetworkAssistantScreen.class);
    
    // Both branches put the value of offlineMode, so every target intent carries the flag
    // explicitly.
    if (offlineMode) {
      answerCenterIntent.putExtra("AllContentScreen_OfflineMode", true);
      legalIntent.putExtra("AllContentScreen_OfflineMode", true);
      systemInfoIntent.putExtra("AllContentScreen_OfflineMode", true);
      networkDiagIntent.putExtra("AllContentScreen_OfflineMode", true);
    } else {
      answerCenterIntent.putExtra("AllContentScreen_OfflineMode", false);
      legalIntent.putExtra("AllContentScreen_OfflineMode", false);
      systemInfoIntent.putExtra("AllContentScreen_OfflineMode", false);
      networkDiagIntent.putExtra("AllContentScreen_OfflineMode", false);
    }
    
    lv.addStatesFromChildren();
    // The listener gets all four intents and decides which one a tapped row starts.
    lv.setOnItemClickListener(new HelpScreenItemClickListener(this, answerCenterIntent, 
    		networkDiagIntent, systemInfoIntent, legalIntent));
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent ();
    intent.putExtra ("AllContentScreen_ResumeFromHelp", true);
    // The result, code 0x7 with the resume flag, is set before super.onBackPressed finishes the
    // activity, so the caller receives it.
    setResult (0x7, intent);

    super.onBackPressed ();
  }
 

  @Override
  public boolean onKeyDown (int keyCode, @NotNull KeyEvent event) {
    switch(keyCode) {
      case KeyEvent.KEYCODE_MENU:
        if (null != PreferencesManager.getClientUuid()) {
          startActivity(new Intent(this, SettingsScreen.class));
        }
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

 
  /**
   * Inner, non-static adapter that builds one row per help title from the help_screen_option
   * layout.
   */
  public final class HelpItemAdapter extends ArrayAdapter<String> {
    private HelpScreen screen;

    public HelpItemAdapter(HelpScreen screen, String[] items) {
      super(screen, R.layout.help_screen_option, items);
      // The stored screen comes from the enclosing instance, not the argument; onCreate passes
      // that same instance.
      this.screen = HelpScreen.this;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // A row is inflated only when no recycled view is given. The title is set every time, so a
      // reused row never shows a stale topic.
      if (null == convertView) {
        LayoutInflater inflater = screen.getLayoutInflater();

        convertView = inflater.inflate(R.layout.help_screen_option, parent, false);
      }

      TextView title = (TextView) convertView.findViewById(R.id.help_option_title);
      title.setText(screen.items[position]);

      return convertView;
    }
  }
}
