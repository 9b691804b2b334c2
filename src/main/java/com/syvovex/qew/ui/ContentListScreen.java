/*
 * Shows the media content list in a custom list view and reports whether content is still loading
 * or the list is empty. onCreate builds a GroupingShowAdapter from the injected repositories and
 * binds it to the list view, with an empty-view item behind it. It logs the repository's names and
 * items, then registers a loader listener with the MediaListManager singleton. The import polling
 * listener is registered with the media library. onDestroy unregisters both listeners. Static
 * helpers that take the screen as an argument expose the adapter and the "Empty" state to other
 * classes.
 */
package com.syvovex.qew.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.content.ContentListLoader;
import com.syvovex.qew.ui.download.ImportNotificationHandler;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import unnamed.MediaRepository;
import com.syvovex.qew.engine.media.Media;
import unnamed.ContentListCallback2;
import unnamed.ContentListItemClickListener;
import unnamed.PlaybackState2;
import unnamed.MediaLibrary;
import unnamed.DownloadRepository;
import unnamed.GroupingShowAdapter;
import unnamed.ImportHandlerCallback2;
import unnamed.ListenerRegistry;
import unnamed.MediaListManager;
import unnamed.MediaTask;
import unnamed.NetworkManager;
import unnamed.SortedArrayList;
import unnamed.StorageListener;

/**
 * The content list screen controller. Shows the media content list and binds
 * events for the content list GUI elements.
 */
public class ContentListScreen extends QewActivity {
    private GroupingShowAdapter adapter;
	private CustomListView listView;
    private EmptyListItem mEmptyItem;

    /**
     * Both are filled in onCreate from the media repository; in this class they are only iterated
     * for logging.
     */
    private ArrayList mediaList = null;
    private SortedArrayList contentNames = null;

    /** The listener for media list loading events. */
    private final ContentListCallback2 loaderListener = new ContentListCallback2(this);


    /**
     * The polling task wraps the import handler with a Handler created at construction, so it is
     * bound to the looper of the thread that builds the activity.
     */
    private final ImportNotificationHandler importHandler = new ImportNotificationHandler(this, new ImportHandlerCallback2(this));
    private final MediaTask importPollingListener = new MediaTask(importHandler, null, new Handler());

    /**
     * onCreate reads all of these right after super.onCreate, so they must already be injected by
     * then.
     */
    @Inject @Named("all_content_manager") private DownloadRepository medialGroupingShowAdapter;
    @Inject private MediaRepository mManager;
    @Inject private MediaLibrary downloadFileManager;
    @Inject private NetworkManager networkManager;
    @Inject private PlaybackState2 contingencyPlan;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is already set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.all_content);
        this.adapter = new GroupingShowAdapter(this, 2130903067, this.medialGroupingShowAdapter, StorageListener.createTaskRunner(this), this.logger, this.networkManager, this.allContentManager, this.downloadFileManager, this.contingencyPlan);
        
        listView = (CustomListView)findViewById(R.id.all_content_customListView);
        listView.setAdapter(adapter);
        setProgressBarIndeterminateVisibility(false);
        listView.setOnItemClickListener(new ContentListItemClickListener(this));
        this.mEmptyItem = (EmptyListItem)findViewById(R.id.all_content_emptyItem);
        // The list view shows this item in place of the list whenever the adapter has no rows.
        this.listView.setEmptyView(this.mEmptyItem);
         
    	this.contentNames = mManager.getAccount();
          
        // The cast is unchecked; any non-String element would fail here with a ClassCastException.
        for (String iterator : (SortedArrayList<String>) contentNames) {
       		logger.error("[ContentListScreen] ------------------------------------------------------------------------------------------" + iterator.toString());
		}
       
        logger.error("[ContentListScreen] ==============================================================================================invoking getMediaListCopy");
        mediaList = mManager.getAllItems();
        
        for (Media iterator : (ArrayList<Media>) mediaList) {
       		logger.error("[ContentListScreen] ------------------------------------------------------------------------------------------" + iterator.toString());
		}
        logger.error("[ContentListScreen] ------------------------------------------------------------mAdapter empty---------------------------------" + mManager.getAllItems());


        // Add listener for content load
        MediaListManager loader = MediaListManager.getInstance();
        logger.info("[ContentListScreen] onCreate():", "loader.addListener(this.mLoaderListener);");
        loader.addListener(this.loaderListener);
        logger.info("[ContentListScreen] Content loading: " + loader.isContentLoading());
        // Passing 0 shows "Loading..." with a spinner, and passing 1 shows "Empty"; the loader
        // listener can switch to "Empty" later through showEmptyState.
        if (loader.isContentLoading())
        {
            updateEmptyView(0);
        }
        else
        {
            updateEmptyView(1);
        }
        logger.info("[ContentListScreen] onCreate():", "this.mImportConnection.addListener(this.mImportPollingListener);");
        // This registration has a matching removeCallback in onDestroy.
        this.downloadFileManager.addCallback(this.importPollingListener);
	}
    

    /**
     * Only Boolean.TRUE is carried across a configuration change; no adapter or list state is kept
     * through it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
            return true;
    }



    /**
     * Event 1 shows "Empty" without a spinner; any other value, for example 0, shows "Loading..."
     * with the spinner visible.
     */
    private void updateEmptyView(int event) {
    	switch (event) {
		case 1:
			mEmptyItem.setText("Empty");
			mEmptyItem.setProgressBarVisible(false);
			break;
		default:
			mEmptyItem.setText("Loading...");
			mEmptyItem.setProgressBarVisible(true);
			break;
		}
    }

    @Override
    protected void onDestroy() {
            super.onDestroy();

            logger.info("[ContentListScreen] onDestroy()");
            // Unregistering stops the media library from calling back into an activity that has
            // been destroyed.
            this.downloadFileManager.removeCallback(this.importPollingListener);
            ((ListenerRegistry) ContentListLoader.getInstance().listeners).remove(this.loaderListener);
    }

    /**
     * Gives classes that hold only the screen a way to switch the empty view to "Empty".
     */
    public static void showEmptyState(ContentListScreen this2) {
    	this2.updateEmptyView(1);
    }


	public static GroupingShowAdapter getAdapter( ContentListScreen caller ) {
		return caller.adapter;
	}
}
