package com.syvovex.qew.ui.screens;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.EmptyListItem;
import com.syvovex.qew.ui.widget.SlidingPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import unnamed.AutoDownloadAdapter;
import unnamed.AutoDownloadItemClickListener;
import unnamed.ManageAutoDownloadDeleteListener;
import unnamed.MediaDisplayHelper;
import unnamed.MediaItemInfo3;
import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.Logger;
import unnamed.NetworkUtility;
import unnamed.PlaybackState2;
import unnamed.StorageListener;

/**
 * Controls the Manage Auto Download activity (and view).
 */
public class ManageAutoDownloadScreen extends QewActivity implements QewActivity.BroadcastData
{
	@Inject private PlaybackState2 contingencyPlan;
	@Inject private MediaLibrary downloadFileManager;
	@Inject private MediaRepository allContentManager;
	@Inject 
	private Logger logger;
	
    /* each entry in 'items' holds a reference to media to be shown in the list.
    /* the key assures we don't show duplicate entries in the list. */
	
    /** List of items to be shown in the list. */
    private ArrayList items;
    
    /** Map shared with the list listeners. */
    private HashMap map = new HashMap();

    /** Items retained across configuration changes. */
    private HashSet<AutoDownloadItem> retainedSet;
    
    /** Adapter that shows the items in the list. */
    private AutoDownloadAdapter adapter;
    
    /** Holder for views that will change based on content/state. */
    private CustomListView listView;
    private EmptyListItem emptyView;
    private TextView      emptyText;
    private Button        button;
    private SlidingPanel  slidingPanel;

	/**
	* Called when the activity is first created. 
	*/
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set before the retained set is restored and before initViews() runs,
		// because initViews() looks up views in this layout.
		super.onCreate(savedInstanceState);
		
		// remove the title from the screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_auto_download_screen);
		try 
		{
			// The set comes back from onRetainNonConfigurationInstance() after a rotation. It is
			// null on a first start. If the object has another type, the error is logged and an
			// empty set is used instead.
			retainedSet = (HashSet) getLastNonConfigurationInstance();
		} 
		catch (ClassCastException e) 
		{
			logger.error("error casting last non config instance: ", e);
		}
		
		if (retainedSet == null) 
		{
			retainedSet = new HashSet<>();
		}
		
		// change the title of the window
		setTitle("Manage Auto-download");
		initViews();

      }
	 /*
	  * the data to be remembered after rotation
	  */
    @Override
    public Object onRetainNonConfigurationInstance() 
    {
        // This returns the same set instance that onCreate reads back, so entries added by the
        // listeners survive a rotation.
        return retainedSet;
    }
    
   /*
    * initialize all of the views and add behavior to the buttons on this screen.
    */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() 
	{
    	listView = (CustomListView)findViewById(R.id.manage_auto_download_listView);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE); // change behavior to allow people to choose content
        
        slidingPanel = (SlidingPanel)findViewById(R.id.manage_auto_download_sliding_panel);
        slidingPanel.setVisibility(View.GONE);
        slidingPanel.setOpen(false);
        

        // put the media info in to the 'items' holder for display in the list
        // remove any duplicates.
        List computerHistory;
        // History is loaded only while isPlaying() is true. Otherwise the list starts empty, and
        // the empty view and empty text are shown.
        if(contingencyPlan.isPlaying())
        {
        	computerHistory = allContentManager.getHistory();
        }
        else computerHistory = new ArrayList();
        items = new ArrayList(computerHistory.size());
        ArrayList keysToRemove = new ArrayList();
        
        MediaDisplayHelper screenInfo = StorageListener.createTaskRunner(this);
        // Null entries are skipped. For a repeated key, only the first entry and its title are
        // kept. For example, keys A, B, A give two rows, A and B.
        for (Object object : computerHistory) 
        {
        	MediaItemInfo3 mediaItemInfo = (MediaItemInfo3)object;
        	if(mediaItemInfo != null)
        	{
        		String key = mediaItemInfo.getSeriesTitle();
        		if(!keysToRemove.contains(key))
        		{
        			items.add(new AutoDownloadItem(screenInfo.getTitle(mediaItemInfo),key));
        			keysToRemove.add(key);
        		}
        	}
		}

        // configure the adapter
        adapter = new AutoDownloadAdapter(this, items);
        
        emptyView = (EmptyListItem) findViewById(R.id.manage_autodownload_emptyListItem);
        ((EmptyListItem)emptyView).setProgressBarVisible(false);
        // set the adapter to the list view
        listView.setAdapter(adapter);
      	
        listView.setEmptyView(emptyView);
        
        // The list is disabled only when the service is not ready and there is something to pick.
        // An empty list stays enabled and shows its empty view.
        if(!NetworkUtility.isServiceReady() && !adapter.isEmpty()) {
        	listView.setEnabled(false);
        }

        // handle the clicks on a particular item
        listView.setOnItemClickListener(new AutoDownloadItemClickListener(this));
        
        button = (Button) findViewById(R.id.manage_auto_download_doneButton);
        button.setOnClickListener(new ManageAutoDownloadDeleteListener(this));
        
        emptyText = (TextView) findViewById(R.id.manage_auto_download_emptyText);
        
        // The empty text follows the item count only at init. Callers that remove items reach it
        // through getEmptyText().
        if (items.size() == 0) {
	         ((TextView) emptyText).setVisibility(View.VISIBLE);
	     } else {
	         ((TextView) emptyText).setVisibility(View.GONE);
	     }
    }
    
    @Override
	protected void onDestroy() 
	{
  		super.onDestroy();
	}



	/**
	* Called when a particular key is pushed on the physical key pad. 
	*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		/* the back button closes this screen */
		if (keyCode == KeyEvent.KEYCODE_BACK) { // BACK button
			// Back is consumed here and closes the screen. Keys other than back, menu and search
			// return false without calling super.
			finish(); // close this activity
			return true;
		}

		/* consume the menu and search keys */
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) 
		{
			return true;
		}
			
		return false;
	}
	
	
	/**
	 * A list entry: the label shown and the key of its content.
	 */
	public final class AutoDownloadItem 
	{
	    /**
	     * The key identifies the content. The label is display text only and is what toString()
	     * returns. Two rows may share a label but never a key.
	     */
	    public String key;
	    private String label;

	    public AutoDownloadItem(String label, String key) 
	    {
	        this.label = label;
	        this.key = key;
	    }

	    public final String toString() {
	        return label;
	    }
	}

	/**
	 * These static accessors give the listeners access to private state. They return the fields
	 * themselves, so any change a caller makes is seen by this screen.
	 */
	public static MediaLibrary getDownloadFileManager(ManageAutoDownloadScreen self)
	{
		return self.downloadFileManager;
	}

	public static ArrayList getItems(ManageAutoDownloadScreen self)
	{
		return self.items;
	}

	public static TextView getEmptyText(ManageAutoDownloadScreen self)
	{
		return self.emptyText;
	}

	public static AutoDownloadAdapter getAdapter(ManageAutoDownloadScreen self)
	{
		return self.adapter;
	}

	public static HashMap getMap(ManageAutoDownloadScreen self)
	{
		return self.map;
	}

	public static HashSet getRetainedSet(ManageAutoDownloadScreen self)
	{
		return self.retainedSet;
	}

	public static SlidingPanel getSlidingPanel(ManageAutoDownloadScreen self)
	{
		return self.slidingPanel;
	}

	public static CustomListView getListView(ManageAutoDownloadScreen self)
	{
		return self.listView;
	}
}
