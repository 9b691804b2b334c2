/*
 * Shows a list of settings entries built from string labels and opens the matching screen when one
 * is tapped. onCreate fills the shared label list, adding two entries only when the injected
 * PlaybackState2 reports ready, and hands that same list to an adapter that adds a status text
 * beside some rows. Clicks go through SettingsItemClickListener to the static openSettingsItem,
 * which looks up the label at the tapped position and starts the activity matched by that exact
 * string. When debug is enabled and the release channel is S2, three hidden checkbox rows are
 * shown, and their listeners reach the boxes through the static getters.
 */
package com.syvovex.qew.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.DvrSharingScreen;
import com.syvovex.qew.ui.StorageManagementScreen;
import com.syvovex.qew.ui.outhomeaccess.OutHomeAccessSetup;
import com.syvovex.qew.ui.parentalcontrols.ParentalControlsScreen;
import com.syvovex.qew.ui.screens.ManageAutoDownloadScreen;
import com.syvovex.qew.ui.widget.CustomListView;

import java.util.ArrayList;

import javax.inject.Inject;

import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.FeaturesConfiguration;
import unnamed.NetworkManager;
import unnamed.PlaybackState2;
import unnamed.PreferencesManager;
import unnamed.ReleaseChannel;
import unnamed.Scenario;
import unnamed.SettingsCheckedListener;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsScreenAutoPlayListener;
import unnamed.SettingsScreenCheckListener;
import unnamed.StationConfigManager;

@SuppressWarnings("deprecation")
public class SettingsScreen extends QewActivity implements QewActivity.BroadcastData {

  @Inject
  private FeaturesConfiguration featuresConfiguration;
  @Inject
  private ContentItem activation;

  @Inject
  private StationConfigManager deviceManager;

  @Inject
  private NetworkManager networkManager;

  @Inject
  private PreferencesManager preferenceManager;

  @Inject
  private PlaybackState2 contingencyPlan;

  private CustomListView listView;
  private SettingsListAdapter settingsAdapter;

  /**
   * Row labels in display order. Both the adapter and openSettingsItem read this list by position,
   * and each label must match the string compared in openSettingsItem exactly, or a tap on that
   * row does nothing.
   */
  private ArrayList<String> items;
  /**
   * Set from the launching intent in onCreate, then replaced with the network manager's value each
   * time the DVR entry is opened.
   */
  private boolean offlineMode;

  /**
   * The three checkbox fields stay null unless the debug rows are set up in onCreate.
   */
  private CheckBox firstCheckBox;
  private RelativeLayout firstRow;

  private CheckBox secondCheckBox;
  private RelativeLayout secondRow;

  private CheckBox thirdCheckBox;
  private RelativeLayout thirdRow;

  /**
   * The list is created here so that onCreate can clear and refill it.
   */
  public SettingsScreen() {
    offlineMode = false;
    items = new ArrayList<String>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.settings_screen);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Defaults to false when the intent carries no such key.
      offlineMode = extras.getBoolean("AllContentScreen_OfflineMode", false);
    } else
      logger.debug("[SettingsScreen] extras were null");

    ContentListTask.injectInto(this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      offlineMode = bundle.getBoolean("AllContentScreen_OfflineMode", false);
    }

    listView = (CustomListView) findViewById(R.id.settingsList);
    getResources();

    // Clearing first keeps the list to exactly the entries added below.
    items.clear();
    
    items.add("Manage Auto-Download");
    items.add("DVR Playlist Manager");
    items.add("Parental Controls");
    items.add("Storage Location");
    
    
    // The first four rows are fixed. Streaming Options and GenieGO are appended only when ready,
    // so the list holds 6 rows when ready and 4 when not.
    if (contingencyPlan.isReady()) {
      items.add("Streaming Options");
      items.add("GenieGO Out of Home Access");
    }
    // The adapter wraps this same list instance, so getView and openSettingsItem see the same
    // positions.
    settingsAdapter = new SettingsListAdapter(this, items);
    listView.setAdapter(settingsAdapter);
    listView.setOnItemClickListener(new SettingsItemClickListener(this));

    // The debug rows appear only when both checks pass. Otherwise the rows keep the visibility set
    // in the layout, and the checkbox fields stay null.
    if (ContentItem.isDebugEnabled()) {
      if (activation.getConfig() == ReleaseChannel.S2) {
        firstRow = (RelativeLayout) findViewById(R.id.r1);
        firstCheckBox = (CheckBox) findViewById(R.id.f17);
        firstCheckBox.setChecked(FeaturesConfiguration.isOverrideEnabled());
        firstCheckBox.setOnCheckedChangeListener(new SettingsCheckedListener(
            this));
        firstRow.setVisibility(View.VISIBLE);

        secondRow = (RelativeLayout) findViewById(R.id.r2);
        secondCheckBox = (CheckBox) findViewById(R.id.f334);
        secondCheckBox.setChecked(FeaturesConfiguration.isOverrideSet());
        secondCheckBox
            .setOnCheckedChangeListener(new SettingsScreenAutoPlayListener(
                this));
        secondRow.setVisibility(View.VISIBLE);

        thirdRow = (RelativeLayout) findViewById(R.id.r3);
        thirdCheckBox = (CheckBox) findViewById(R.id.f17a);
        thirdCheckBox.setChecked(FeaturesConfiguration.isOverrideAll());
        thirdCheckBox
            .setOnCheckedChangeListener(new SettingsScreenCheckListener(this));
        thirdRow.setVisibility(View.VISIBLE);
      }
    }

    FeaturesConfiguration.isSimulated();

  }

  @Override
  public void onResume() {
    // Invalidating the data on each return makes the rows redraw, so a status such as Locked or
    // Unlocked reflects changes made on the screen just closed.
    settingsAdapter.notifyDataSetInvalidated();
    super.onResume();
  }

  /**
   * The superclass inflates list_header_item and writes the label into header_text, while getView
   * fills the secondary text view header_item3 with a per-row status.
   */
  final class SettingsListAdapter extends ArrayAdapter<String> {
    private SettingsScreen screen;

    public SettingsListAdapter(Context context,
        ArrayList<String> systemOfMeasurementsList) {
      super(context, R.layout.list_header_item, R.id.header_text,
          systemOfMeasurementsList);
      screen = SettingsScreen.this;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      View view = super.getView(position, convertView, parent);
      screen.getResources();
      // header_item3 holds the status text, which is separate from the label text set by the
      // superclass.
      TextView text2 = (TextView) view.findViewById(R.id.header_item3);
      
      String item = (String) items.get(position);
      
      if ( item.equals("Start Up View") ) {
        // The saved start-up index is turned into a display name through StartUpViewActivity's
        // shared option table.
        int startUpViewMenuIndex = PreferencesManager.getStartUpView();
        text2.setText(StartUpViewActivity.getViewName(startUpViewMenuIndex));
      } else if(item.equals("Parental Controls")) {
        if(PreferencesManager.isParentalControlsLocked()){
          text2.setText("Locked");
        }
        else {
          text2.setText("Unlocked");
        }
      }
      else {
        // Every other row gets an empty string, because recycled views passed as convertView would
        // otherwise keep the status text of a row they showed before.
        text2.setText("");
      }
        
      return view;
    }

  }

  /**
   * Reads the label at the given position and launches the screen tied to it. A label with no
   * match does nothing, and a position outside the list makes ArrayList.get throw.
   */
  public static void openSettingsItem(SettingsScreen settings, int position) {
    String item = (String) settings.items.get(position);
    settings.getResources();

    if (item.equals("Parental Controls")) {
      Intent parentalControlsIntent = new Intent(settings,
          ParentalControlsScreen.class);
      settings.startActivity(parentalControlsIntent);
    } 
    else if (item.equals("Manage Auto-Download")) {
        Intent settingsScreenIntent = new Intent(settings,
            ManageAutoDownloadScreen.class);
        settings.startActivity(settingsScreenIntent);
    } 
    else if (item.equals("DVR Playlist Manager")) {
      // The offline flag is refreshed at click time and passed under the same extra key this
      // screen reads in onCreate.
      settings.offlineMode = settings.networkManager.getOfflineMode();
      Intent intent55 = new Intent(settings, DvrSharingScreen.class);
      intent55.putExtra("AllContentScreen_OfflineMode", settings.offlineMode);
      settings.startActivity(intent55);
    }   
    else if (item.equals("Start Up View")) {
      Intent startupViewScreen = new Intent(settings, StartUpViewActivity.class);
      settings.startActivity(startupViewScreen);
    }
    else if (item.equals("Debug Commands")) {
      Intent debugScreen = new Intent(settings, DebugScreen.class);
      settings.startActivity(debugScreen);
    }   
    else if (item.equals("Storage Location")) {
      Intent storageManagementScreen = new Intent(settings, StorageManagementScreen.class);
      settings.startActivity(storageManagementScreen);
      // Only the storage screen replaces the default transition, with a slide animation.
      settings.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    else if (item.equals("GenieGO Out of Home Access")) {
      Scenario scenario = Scenario.Settings;
      Intent intent = new Intent(settings, OutHomeAccessSetup.class);
      // The scenario code tells the setup screen that it was launched from settings.
      intent.putExtra("LAUNCHER_SCENARIO_PARAM", scenario.getCode());
      settings.startActivity(intent);
    }
    else if (item.equals("Streaming Options")) {
      Intent settingsScreenIntent = new Intent(settings,
          StreamingOptions.class);
      settings.startActivity(settingsScreenIntent);
    }
  }

  /**
   * These static getters expose the debug checkboxes to their listener classes, and return null
   * when the debug rows were not set up.
   */
  public static CheckBox getFirstCheckBox(SettingsScreen screen) {
    return screen.firstCheckBox;
  }

  public static CheckBox getSecondCheckBox(SettingsScreen screen) {
    return screen.secondCheckBox;
  }

  public static CheckBox getThirdCheckBox(SettingsScreen screen) {
    return screen.thirdCheckBox;
  }

  /**
   * Back closes the screen, while Menu and Search are swallowed with no action. Any other key
   * returns false without being passed to the superclass.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      finish();
      consumed = true;
    }
    else if  ((keyCode == KeyEvent.KEYCODE_MENU))
    {
      consumed=true;
    }
   else if ((keyCode == KeyEvent.KEYCODE_SEARCH)) {
      consumed = true;
    }

    return consumed;
  }

}
