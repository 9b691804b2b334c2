/*
 * Keeps a list adapter of show keys, filled in the constructor from the download repository's
 * favorites before its notification handler is registered with the media library. addItem,
 * removeItem and clear keep a key set, a concatenation of added keys and its MD5 digest in step
 * with the rows under one static lock. getView binds rows past the placeholder range to the
 * repository's item and tags for that key. Each listener getter creates its callback once, and
 * every callback holds this adapter.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Optional;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter whose rows are string keys: the first loadedCount rows are empty strings and each
 * real key follows at most once. The keys set, the joined string and the digest are guarded by
 * LOCK.
 */
public class GroupingShowAdapter
    extends MediaObjectAdapterBase
{
    DownloadRepository mediaSource = null;
    /**
     * MediaListener posts its UI tasks only while this is true; the constructor leaves it false.
     */
    boolean notifyEnabled = true;
    MediaRepository showSource;
    MediaLibrary notifier;
    private NetworkManager mediaStore;
    /**
     * Static, so the key bookkeeping of every GroupingShowAdapter instance shares one monitor
     * rather than one per adapter.
     */
    private static final Object LOCK = new Object();
    private final String logTag2 = "GroupingShowAdapter";
    /**
     * Mirrors the real keys in the rows, so isNonEmpty answers without scanning and addItem can
     * skip a key already present.
     */
    private HashSet keys = new HashSet();
    private String digest = "";
    /**
     * Grows with each appended key and is reset only by clear, so removeItem leaves it and the
     * digest unchanged.
     */
    private String joinedKeys = "";
    Logger logger;

    @Override
    public void add(String object)
    {
    	// Routed through addItem and removeItem so the keys set stays in step with the rows.
    	addItem(object);
    }
    
    @Override
    public void remove(String object) 
    { 
    	removeItem(object); 
    }

    public GroupingShowAdapter(QewActivity parentActivity, int resourceId, DownloadRepository mediaSource, MediaDisplayHelper mediaDisplayHelper, Logger logger,
        NetworkManager networkManager, MediaRepository showIndexer, MediaLibrary networkListener, PlaybackState2 playbackItemSource)
    {
        super(parentActivity, resourceId, mediaSource, mediaDisplayHelper, logger, networkManager, networkListener, playbackItemSource);
        this.logger = logger;
        mediaStore = networkManager;
        showSource = showIndexer;
        notifier = networkListener;
        // addItem reads neither mediaSource nor notifyEnabled, so the favorites can be loaded
        // before those two fields are set.
        for (Iterator iterator = mediaSource.getFavorites().iterator(); iterator.hasNext(); ) {
            addItem((String)iterator.next());
        }
        this.mediaSource = mediaSource;
        notifyEnabled = false;
        networkListener.addNotificationHandler(getNotificationHandler());
    }

    public final void addItem(String item)
    {
    	 boolean addedItem = false;
         synchronized (LOCK) {
             int size = super.getCount();
             // An empty list is padded first so real keys start at index loadedCount. For
             // example, with loadedCount 2 and no rows, a key lands at index 2 after two
             // empty strings. A list with some rows, but fewer than loadedCount, is not
             // padded.
             if (size <= loadedCount) {
            	 // the first rows of the list are empty placeholders
            	 if(size==0){
            		 for(int i=0;i<loadedCount;i++){
            			 super.add("");
            		 }
            	 }
                 // keys.add returns false for a key already present, so a duplicate adds neither a
                 // row nor a digest change.
                 if (keys.add(item)) {
                     appendKey(item);
                 }
             } else if (keys.add(item)) {
            	 appendKey(item);
             }
         }
    }


	@Override
	public final void onEmptyRefresh() {
		// Applies the same padding as addItem to an empty list, so the placeholder rows exist
		// before any key arrives; a non-empty list is left as is.
		int size = super.getCount();
		
		if(size==0){
   		 for(int i=0;i<loadedCount;i++){
   			 super.add("");
   		 }
   	 }
	}
	
	// adds the item and updates the MD5 digest of all keys added so far
	private void appendKey(String item){
		// The row is added before hashing; if MD5 is unavailable, the row and joinedKeys are still
		// updated but digest keeps its previous value.
		super.add(item);
        try {
            joinedKeys += item;
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] joinedBytes = joinedKeys.getBytes();
            messageDigest.update(joinedBytes, 0, joinedBytes.length);
            // Signum 1 reads the 16 digest bytes as a non-negative number, and toString(16) gives
            // lowercase hex without leading zeros.
            digest = (new BigInteger(1, messageDigest.digest())).toString(16);
        }
        catch(NoSuchAlgorithmException e) {
        	LogUtil.logException("GroupingShowAdapter", "Unexpected Error", e);
        	e.printStackTrace();
        }
	}

    @Override
    public void clear()
    {
        synchronized (LOCK) {
            keys.clear();
            joinedKeys = "";
            digest = "";
        }
        super.clear();
    }

	@Override
	public final boolean isNonEmpty(String item) {
		boolean keyexist = false;
		synchronized (LOCK) {
			keyexist = keys.contains(item);
		}
		return keyexist;
	}

    /**
     * Created on first call and reused afterwards; the getters below follow the same pattern, so
     * repeated registrations pass one instance.
     */
    @Override
    protected final Callback2 getDownloadedFilesListener()
    {
        if (scanListener == null) {
            scanListener = new ScanCallback(this);
        }
        return scanListener;
    }

    @Override
    protected final DownloadServiceConnection.ServiceListener getDownloadServiceListener()
    {
        if (downloadServiceListener == null) {
            downloadServiceListener = new ServiceCallback(this);
        }
        return downloadServiceListener;
    }

    @Override
    protected final DownloadNotificationHandler getNotificationHandler()
    {
        if (notificationHandler == null) {
            notificationHandler = new DownloadNotificationHandler(activity, getClass().getSimpleName(), new DownloadHandlerCallback(this));
        }
        return notificationHandler;
    }

    @Override
    protected final ImportController getImportDownloadListener()
    {
        if (importListener == null) {
            importListener = new ImportEventListener(this);
        }
        return importListener;
    }

    @Override
    protected final MediaTask getImportPollingListener()
    {
        if (importTask == null)
        {
            ImportNotificationHandler h = new ImportNotificationHandler(activity, 
                    getClass().getSimpleName(), 
                    new ImportHandlerCallback(this));
            // The no-argument Handler binds to the calling thread's looper; PollingServiceCallback
            // adds this task to the media library when the polling service connects.
            importTask = new MediaTask(h, null, new Handler() );
        }
        return importTask;
    }

    @Override
    protected final ImportPollingService.PollingCallback getImportPollingServiceListener()
    {
        if (pollingServiceListener == null) {
            pollingServiceListener = new PollingServiceCallback(this);
        }
        return pollingServiceListener;
    }

    @Override
    protected final MediaParseListener getMediaObjectListener()
    {
        if (mediaObjectListener == null) {
            mediaObjectListener = new MediaListener(this);
        }
        return mediaObjectListener;
    }

    @Override
    protected final ActionCallback2 getPlayerDatabaseListener()
    {
        if (watchedListener == null) {
            watchedListener = new WatchedCallback(this);
        }
        return watchedListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The superclass builds or recycles the row; a holder is created and attached only if the
        // row has none.
        View row = super.getView(position, convertView, parent);
        try
        {
        	MediaObjectViewHolder viewHolder = (MediaObjectViewHolder)row.getTag();
            if (viewHolder == null) {
                viewHolder = createViewHolder(row);
                row.setTag( viewHolder);
            }
            
            if (position < getLoadedCount()) {
                return row;
            }
            
            String id = getItem(position);
            // The item and its tag list are both looked up by the row's key; an absent item is
            // logged and the row is returned unbound.
            Optional<MediaItemInfo3> info = mediaSource.findItem(id);
            List<MediaItemInfo3> list = mediaSource.findTags(id);
            if(info.isPresent()){
            	viewHolder.bindItem(info.get(), hasMore,
                        enabled, loading, list, false);
            } else {
            	logger.error("FixME", new IllegalArgumentException());
            }
        }  catch(Exception e) {
        	logger.error("Exception", e);
        }
        
        return row;
    }

    protected final void resetView(View v) {
        Object obj = (MediaObjectViewHolder)v.getTag();
        if (obj == null) {
            obj = createViewHolder(v);
        }
        ((MediaObjectViewHolder) (obj)).hideOptionalViews();
    }

    public final void removeItem(String item) {
        synchronized (LOCK) {
            keys.remove(item);
        }
        super.remove(item);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        notifier.removeNotificationHandler(notificationHandler);
        notifier.removeCallback(importTask);
        super.loadMore();
    }
    
    @Override
    public final void loadMore() throws Throwable
    {
    	finalize();
    }
}
