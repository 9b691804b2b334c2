/*
 * Lets the user pick one start-up view from a single-choice list. Both the list labels and
 * getViewName draw on one static StartUpViewOptions table. The saved index from PreferencesManager
 * is used directly as the list position to check, both on create and on resume. Row taps and the
 * close button are handled by separate listener classes.
 */
package com.syvovex.qew.ui.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.CustomListView;

import java.util.ArrayList;

import unnamed.LogUtil;
import unnamed.PreferencesManager;
import unnamed.StartUpViewCloseListener;
import unnamed.StartUpViewItemClickListener;
import unnamed.StartUpViewOptions;

public class StartUpViewActivity extends QewActivity {
  
  private Button button = null;
  
  private CustomListView listView;

  /**
   * The table is static so that SettingsScreen can call getViewName for a label without this
   * activity running.
   */
  private static final StartUpViewOptions viewNames = new StartUpViewOptions();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.startup_view);

    this.setTitle("Start Up View");

    listView = (CustomListView) findViewById(R.id.startUpViewListvIEW);
    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // List rows follow the order returned by values(), and the saved start-up index is treated as
    // a position in this list, so the two orders must agree.
    ArrayList<String> views = new ArrayList<String>(viewNames.values());
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
        R.layout.single_choice_list_item, views);
    listView.setAdapter(adapter);

    listView
        .setOnItemClickListener(new StartUpViewItemClickListener(
            this));
    
    int selectedStartUpView = PreferencesManager.getStartUpView();

    LogUtil.info(this.getClass().getSimpleName(), "selectedStartUpView: " + selectedStartUpView);
    // Checks the row whose position equals the saved index. For example, a saved value of 2 checks
    // the third row.
    listView.setItemChecked(selectedStartUpView, true);
    
    button = (Button) findViewById(R.id.button1);
    button.setOnClickListener(new StartUpViewCloseListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    int selectedStartUpView = PreferencesManager.getStartUpView();

    LogUtil.info(this.getClass().getSimpleName(), "selectedStartUpView: " + selectedStartUpView);
    // Re-checking on resume shows a preference that changed while this screen was in the
    // background.
    listView.setItemChecked(selectedStartUpView, true);
  }

  public static String getViewName(int startUpViewIndex) {
    String viewName = viewNames.get(startUpViewIndex);
    return viewName;
  }

}
