package com.syvovex.qew.application;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.directv.application.android.go.production.R;
import com.syvovex.qew.engine.download.AutoDownloadManager;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.ui.ContentListScreen;
import com.syvovex.qew.ui.DvrPlaylistScreen;
import com.syvovex.qew.ui.LoadingScreen;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.widget.CustomTab;

import java.util.HashMap;

import javax.inject.Inject;

import unnamed.ContentListTask;
import unnamed.LaunchTabFactory;
import unnamed.LogUtil;
import unnamed.Logger;
import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.PlaybackControl;
import unnamed.StationConfigManager;
import unnamed.StringUtils;
import unnamed.TabChangeListener;
import unnamed.TabNavigationManager;
import unnamed.PreferencesManager;

/**
 * Hosts three tabs. Each is backed by a TabNavigationManager stored in tabActivities under the
 * tab's tag.
 */
@Deprecated
public class Launch extends TabActivity
{
    private LoadingScreen.ScreenStateHolder loadingScreenFactory;
    private TabHost tabHost;
    @Inject private MediaRepository allContentManager;
    @Inject private StationConfigManager deviceManager;
    private StringUtils tabSupport;
    private boolean tabsInitialized = false; // Have we performed one-time tab initialization?
    private TabChangeListener tabChangeListener = new TabChangeListener(this);

    // Navigation manager for each tab, by tag.
    private HashMap<String, TabNavigationManager> tabActivities =
        new HashMap<String, TabNavigationManager>();

    @Inject private Logger logger;
    @Inject private MediaLibrary downloadFileManager;
    @Inject private PlaybackControl qewEngine;

    /**
     * Sets up the tabs and selects the starting tab.
     * @param savedInstanceState Activity's old state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ContentListTask.injectInto(this);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903152);

        loadingScreenFactory = new LoadingScreen.ScreenStateHolder(
            this, deviceManager, downloadFileManager, allContentManager);

        tabSupport = new StringUtils(this);

        getResources();
        tabHost = getTabHost();

        tabHost.setOnTabChangedListener(tabChangeListener);

        final LaunchTabFactory tabFactory = new LaunchTabFactory(this);

        // ===================1==================//
        Intent intent = new Intent().setClass(this, DvrPlaylistScreen.class);
        TabNavigationManager dvrPlaylistActivity = new TabNavigationManager(this, getLocalActivityManager(), intent);
        dvrPlaylistActivity.navigationListener = tabSupport;
        // Tags "dvrplaylist", "nomad" and "yourphone" must match the strings used by
        // setCurrentTabByTag, the saved most-recent tab and the tabTagSelected extra.
        tabActivities.put("dvrplaylist", dvrPlaylistActivity);
        TabHost.TabSpec tabSpecDvrList = tabHost.newTabSpec("dvrplaylist")
        .setIndicator(new CustomTab(this,"DVR Playlist", 2130837717))
        .setContent(tabFactory);
        // Tabs are added in a fixed order. The first one added, dvrplaylist, becomes the current
        // tab by default.
        tabHost.addTab(tabSpecDvrList);



        // ===================2==================//
        intent = new Intent().setClass(this, ContentListScreen.class);
        TabNavigationManager allContentActivity = new TabNavigationManager(this, getLocalActivityManager(), intent);
        allContentActivity.navigationListener = tabSupport;
        tabActivities.put("nomad", allContentActivity);
        TabHost.TabSpec on_hdr_ngo = tabHost.newTabSpec("nomad").setIndicator(new CustomTab(this,"GenieGO", 2130837720))
        .setContent(tabFactory);
        tabHost.addTab(on_hdr_ngo);



         //===================3===================//
        intent = new Intent().setClass(this, MediaDetailsScreen.class);
        TabNavigationManager phoneNode = new TabNavigationManager(this, getLocalActivityManager(), intent);
        phoneNode.navigationListener = tabSupport;
        tabActivities.put("yourphone", phoneNode);
        TabHost.TabSpec currentSettings = tabHost.newTabSpec("yourphone").setIndicator(new CustomTab(this,"Your Device", 2130837727))
            .setContent(tabFactory);
        tabHost.addTab(currentSettings);

        // 0 restores the last-used tab, 1 selects dvrplaylist and 2 selects yourphone. Any other
        // value keeps the first added tab.
        switch (PreferencesManager.getStartUpView())
        {
        case 0:
            String tagOfTabSelectedLast = PreferencesManager.getMostRecentTab();
            LogUtil.verbose(getClass().getSimpleName(), "setting current tab according to user preference, the one most recently used: " + tagOfTabSelectedLast);
            this.getTabHost().setCurrentTabByTag(tagOfTabSelectedLast);
            break;
        case 1:
            LogUtil.verbose(getClass().getSimpleName(), "setting current tab according to user preference, DVR Playlist");
            this.getTabHost().setCurrentTabByTag("dvrplaylist");
            break;
        case 2:
            LogUtil.verbose(getClass().getSimpleName(), "setting current tab according to user preference, Watch Now");
            this.getTabHost().setCurrentTabByTag("yourphone");
            break;
        default:
            break;
        }
    }

    // *** STATIC POKERS ***
    public static TabNavigationManager getTabActivity(Launch inSelf, String key) { return inSelf.tabActivities.get(key); }
  /**
     * Set header-text.
     * @param inText Text to show in the header.
     */
    public static void setHeaderText(Launch inSelf, CharSequence inText)
    {
        ( (TextView) inSelf.getWindow().findViewById(R.id.header_text)).setText(inText);
    }
    /**
     * tabsInitialized only goes from false to true; nothing in this class resets it.
     */
    public static boolean isTabsInitialized(Launch inSelf){ return inSelf.tabsInitialized; }
    /**
     * Always returns true.
     */
    public static boolean markTabsInitialized(Launch inSelf){
        inSelf.tabsInitialized = true;
        return true;
    }

    /**
     * Returns the activity's own map, so callers' changes affect tab lookup.
     */
    public static HashMap getTabActivities(Launch inSelf) { return inSelf.tabActivities; }
    public static LoadingScreen.ScreenStateHolder getLoadingScreenFactory(Launch inSelf){ return inSelf.loadingScreenFactory; }

    @Override protected void onDestroy() {
    	// Any failure here is logged and swallowed so super.onDestroy still runs, including when
    	// onCreate never set loadingScreenFactory.
    	try {
    		LoadingScreen.ScreenStateHolder holder = loadingScreenFactory;
    		AutoDownloadManager.getInstance().removeListener(holder.deviceListener);
    		DownloadedFilesManager.getInstance().removeDownloadListener(holder.transcodeListener);
    		holder.downloadManager.removeContent(holder.connectionListener);
    		holder.contentManager.applyFilterMode(holder.mediaListener);
    		// Clearing these references keeps the holder from reaching this activity after
    		// destruction.
    		holder.launch = null;
    		holder.deviceListener = null;
    	} catch (Exception e) {
    		LogUtil.error(this + "", "Error destroying loading-screen factory: " + e);
    		e.printStackTrace();
    	}

        LogUtil.info(getClass().getSimpleName(), "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without setIntent, onResume would keep reading the original launch intent's extras.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        // A tabTagSelected extra overrides the start-up tab and is saved as most recent. The
        // intent is kept, so the tab is re-selected on every resume.
        Bundle extras = getIntent().getExtras();
        String tagOfTabSelected = null;
        if (extras != null) {
            tagOfTabSelected = extras.getString("tabTagSelected");
        }
        if (tagOfTabSelected != null) {
            getTabHost().setCurrentTabByTag(tagOfTabSelected);
            PreferencesManager.setMostRecentTab(tagOfTabSelected);
        }
        super.onResume();
    }
}
