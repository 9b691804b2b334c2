/*
 * Lists the DVRs that can be enabled for sharing and saves each choice. onCreate sets up the
 * adapter and empty view, and registers a DvrSharingListener with the content repository. Each
 * onResume checks the network: when online it runs DvrLoadTask, which has the repository fill a
 * map that becomes dvrMap. refreshDvrList then keeps only the recent entries whose content id is a
 * key in that map. Selection changes mark refreshNeeded. The Back key then asks the repository to
 * refresh before finishing.
 */
package com.syvovex.qew.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.MediaRepository;
import unnamed.ContentListEntry;
import unnamed.DvrPlaylistManager;
import unnamed.DvrSharingAdapter;
import unnamed.DvrSharingListener;
import unnamed.DvrStatusUpdateTask;
import unnamed.FeaturesConfiguration;
import unnamed.LoggingAsyncTask;
import unnamed.Logger;
import unnamed.MediaListManager;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;

public class DvrSharingScreen extends QewActivity {

    private ListView listView = null;
    private DvrSharingAdapter adapter;
    private EmptyListItem emptyItem;

    /**
     * The intent extra only sets the starting value; onResume overwrites it from the network
     * manager every time.
     */
    private boolean offlineMode = false;
    /**
     * The keys are content ids; each finished DvrLoadTask replaces the whole map.
     */
    private Map<String,ContentListEntry> dvrMap = new HashMap<String,ContentListEntry>();
    
    @Inject private MediaRepository allContentManager;
    @Inject private DvrPlaylistManager dvrPlaylistManager;
    @Inject private MediaListManager contentListManager;
    @Inject private NetworkManager networkManager;
    @Inject private FeaturesConfiguration featuresConfiguration;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvrsharing);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            this.offlineMode = extras.getBoolean("AllContentScreen_OfflineMode", false);
        }        

        this.listView      = (ListView)findViewById(R.id.dvrsharing_list);
        this.emptyItem     = (EmptyListItem)findViewById(R.id.dvrsharing_emptyItem);
        this.adapter       = new DvrSharingAdapter(this, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setEmptyView(this.emptyItem);
        
        
        // default when switching tabs or starting off in offline mode
        if(this.networkManager.isOffline()) {
            getResources();
            this.emptyItem.setText("No DIRECTV DVRs found.");
            this.emptyItem.setProgressBarVisible(false);
        }
        else {
            getResources();
            this.emptyItem.setText("Loading\u2026");
            this.emptyItem.setProgressBarVisible(true);
        }
        
        
        setTitle("DVR Sharing");
        
        // register with the allContentManager
        this.allContentManager.setFilter(this.allContentListener);

    }
    
    public static FeaturesConfiguration getFeaturesConfiguration( DvrSharingScreen caller) {
    	return caller.featuresConfiguration;
    }
   
    @Override
    public void onResume() {
        super.onResume();

        
        
        // fetch the latest preference set for offline settings
        this.offlineMode = this.networkManager.isOffline();
        // Online, every resume starts a new load, so returning to the screen always asks for the
        // DVR list again.
        if(!this.offlineMode) {
            getResources();
            this.emptyItem.setText("Looking for DIRECTV DVRs");
            new DvrLoadTask().executeTask();
        }
        else {
            getResources();
            this.emptyItem.setText("No DIRECTV DVRs found.");
            this.emptyItem.setProgressBarVisible(false);
        }
    }
    
    /**
     * Set by updateDvrSelection and notifyDataChanged and read only on Back.
     */
    private boolean refreshNeeded = false;

    public static Logger getLogger( DvrSharingScreen caller ) {
    	return caller.logger;
    }

    public static Logger getLoggerInstance( DvrSharingScreen caller ) {
    	return caller.logger;
    }

    public static MediaRepository getAllContentManager( DvrSharingScreen caller ) {
    	return caller.allContentManager;
    }


    /**
     * Pressing the back button refreshes the all content list when a DVR
     * setting was changed on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
        // Back calls the repository's isEmpty as the refresh step only after a setting changed,
        // then finishes. Returning true skips the default back handling. Keys other than back,
        // menu and search return false without reaching super.
        case KeyEvent.KEYCODE_BACK:
            if (this.refreshNeeded) {
                logger.error(String.format("[%s] BACK key pressed:  refreshing All Content List", "DvrSharingScreen"));
                
                allContentManager.isEmpty();
            }
            this.finish();
            return true;
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_SEARCH:
            return true;
        default:
            return false;
        }
    }

    
    /**
     * Loads the set of available DVRs into a fresh map and hands it to refreshDvrList.
     */
    final class DvrLoadTask extends LoggingAsyncTask
    {
        @Override
        protected final Object doInBackgroundLocal(Object[] params)
        {
            // The repository fills this new map through setParameters; the filled map is the
            // task's result.
            HashMap dvrs = new HashMap();
            DvrSharingScreen.getAllContentManager(this.screen).setParameters(dvrs);
            return dvrs;
        }


        @Override
        protected final void onPostExecute(Object result)
        {
            // The loaded map replaces dvrMap before the list is rebuilt, so the filter below uses
            // the latest keys.
            screen.dvrMap = (Map) result;
            DvrSharingScreen.refreshDvrList(this.screen);
        }
        
        private DvrSharingScreen screen;
        
        /**
         * Captures the enclosing screen, so the task always updates the instance that started it.
         */
        private DvrLoadTask()
        {
            screen = DvrSharingScreen.this;
        }
    }

    /**
     * Rebuilds the list from scratch. For example, recent entries [A, B, null, C] with map keys
     * {A, C} leave A and C in the adapter. If content is not loaded yet, or nothing matches, the
     * count is 0 and the "no DVRs found" text is shown without a spinner.
     */
    public static void refreshDvrList(DvrSharingScreen caller) {
        caller.adapter.clear();
        if (MediaListManager.isContentLoaded()) {
            ArrayList<ContentListEntry> allDvrs = (ArrayList<ContentListEntry>) caller.allContentManager.getRecent();
            for (ContentListEntry d : allDvrs) {
                if (d != null) {
                    if (caller.dvrMap.containsKey(d.getContentId())) {
                        caller.adapter.add(d);
                    }
                }
            }
        }
        if (caller.adapter.getCount() == 0) {
            caller.getResources();
            caller.emptyItem.setText("No DIRECTV DVRs found.");
            caller.emptyItem.setProgressBarVisible(false);
        }
    }
    
    public static Map getDvrMap( DvrSharingScreen caller ) {
    	return caller.dvrMap;
    }

    /**
     * Stores the enabled flag per content id in preferences, marks that Back must refresh the
     * content list, and redraws the rows.
     */
    public static void updateDvrSelection(DvrSharingScreen caller, ContentListEntry dvr, boolean enabled) {
        PreferencesManager.setDvrEnabled(dvr.getContentId(), enabled);
        caller.refreshNeeded = true;
        caller.adapter.notifyDataSetChanged();
    }

    private DvrSharingListener allContentListener = new DvrSharingListener(this);

	public static PlaybackControl getQewEngine( DvrSharingScreen caller ) {
		return caller.qewEngine;
	}

	public static EmptyListItem getEmptyItem( DvrSharingScreen caller ) {
		return caller.emptyItem;
	}

	/**
	 * Passes the key of the selected DVR to the engine, or an empty key when it
	 * was deselected, and rebinds the list adapter.
	 * 
	 * @param dvr
	 * @param enabled
	 */
	public static void applyDvrSelection(DvrSharingScreen caller, ContentListEntry dvr, boolean enabled) {
	    if (enabled) {
	        caller.qewEngine.isSupported(dvr.getContentId());
	    }
	    else{
	    	caller.qewEngine.isSupported("");
	    }
	    // Setting the adapter again rebinds the list, and notify-on-change makes later adapter
	    // edits redraw it at once.
	    caller.listView.setAdapter(caller.adapter);
	    caller.adapter.setNotifyOnChange(true);
	}

    /**
     * Hands the screen, entry and flag to a DvrStatusUpdateTask and starts it.
     */
    public static void saveDvrSettingAsync(DvrSharingScreen caller, ContentListEntry dvr, boolean enabled) {
        DvrStatusUpdateTask statusUpdate = new DvrStatusUpdateTask(caller, dvr, enabled);
        statusUpdate.executeTask();
    }

    /**
     * Same as updateDvrSelection, but without writing the preference.
     */
    public static void notifyDataChanged(DvrSharingScreen caller) {
        caller.refreshNeeded = true;
        caller.adapter.notifyDataSetChanged();
    }
}
