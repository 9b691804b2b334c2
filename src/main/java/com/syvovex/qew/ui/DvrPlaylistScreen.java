/*
 * Lists the playlist held by the DvrPlaylistManager singleton through a GroupingShowAdapter, with
 * click handling passed to DvrPlaylistItemClickListener. The empty view is fixed to "Empty"
 * without a spinner, since nothing here waits for a load. On a first run, a one-time welcome
 * dialog is shown and the first-time flag is cleared. The menu and search keys are swallowed.
 * Static accessors give other classes the adapter and the playlist manager.
 */
package com.syvovex.qew.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.EmptyListItem;

import javax.inject.Inject;

import unnamed.PreferencesManager;
import unnamed.PlaybackState2;
import unnamed.MediaLibrary;
import unnamed.DvrPlaylistItemClickListener;
import unnamed.DvrPlaylistManager;
import unnamed.GroupingShowAdapter;
import unnamed.NetworkManager;
import unnamed.NoOpDialogClickListener;
import unnamed.StorageListener;

public class DvrPlaylistScreen extends QewActivity {
    
    private CustomListView listView;
    private GroupingShowAdapter adapter;
    private TextView emptyText; 

    private DvrPlaylistManager playlistManager;
    private boolean dialogShown = false;
    
    
    @Inject private PlaybackState2 contingencyPlan;
    @Inject private NetworkManager networkManager;
    @Inject private MediaLibrary downloadFileManager;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directvplaylist);
        this.logger.error("[DvrPlaylistScreen] -------------------DvrPlaylistScreen");
        setTitle("Videos on Your DVR");
        
        // The same singleton is passed to the adapter and returned by getPlaylistManager, so both
        // work on one playlist.
        this.playlistManager = DvrPlaylistManager.getInstance();

        // Set up the empty list view
        EmptyListItem emptyList = (EmptyListItem)this.findViewById(R.id.dvr_playlist_emptyItem);
        this.emptyText = (TextView)this.findViewById(R.id.dvr_playlist_emptyText);
        emptyList.setProgressBarVisible(false);
        getResources();
        this.emptyText.setText("Empty");
        this.listView = (CustomListView)findViewById(R.id.dvr_playlist_list);
        // The list view swaps to this item whenever the adapter has no rows.
        this.listView.setEmptyView(emptyList);
        this.adapter  = new GroupingShowAdapter(this, 2130903067, this.playlistManager, StorageListener.createTaskRunner(this), this.logger, this.networkManager, this.allContentManager, this.downloadFileManager, this.contingencyPlan);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new DvrPlaylistItemClickListener(this));
        
        // Show the welcome dialog (first time users only).
        if (PreferencesManager.isFirstTimeUser()) {
            AlertDialog welcomeDialog = new AlertDialog.Builder(this).setTitle("Getting Started is Easy").setMessage("1. Import Videos* from your DVR to the GenieGO.\n* Select auto-download on your favorite shows.\n\n2. Download to your Android device.\n\n3. Watch Videos.").setNeutralButton("Get Started", new NoOpDialogClickListener(this)).create();
            welcomeDialog.show();
            PreferencesManager.setFirstTimeUser(false);
        }
    }
    
    @Override
    protected void onDestroy() {
            super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
        // Returning true consumes menu and search, so no options menu or search UI opens; every
        // other key goes to the default handling.
        case KeyEvent.KEYCODE_MENU:
        case KeyEvent.KEYCODE_SEARCH:
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

	public static GroupingShowAdapter getAdapter( DvrPlaylistScreen caller ) {
		return caller.adapter;
	}
	/**
	 * Static access for helpers that receive only the screen, such as the item click listener.
	 */
	public static DvrPlaylistManager getPlaylistManager( DvrPlaylistScreen caller ) {
		return caller.playlistManager;
	}

}
