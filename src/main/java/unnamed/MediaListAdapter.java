/*
 * Abstract media list adapter that binds each row to the Media found in the download repository
 * for that row's item, and lazily supplies the listener objects the base class asks for. Each
 * getter creates its listener on the first call and caches it in a field, so repeated calls return
 * one instance bound to this adapter. Listeners such as MediaListener2, AdapterRefreshListener and
 * DownloadCallback refresh the list or edit its items; the downloaded-files listener does nothing.
 * Subclasses supply createViewHolder, which getView uses when a row view has no holder yet.
 */
package unnamed;


import com.syvovex.qew.R;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.MediaObjectActivity;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;
import com.syvovex.qew.ui.download.ImportNotificationHandler;

import java.util.ArrayList;

public abstract class MediaListAdapter extends MediaObjectAdapterBase {

    public DownloadRepository mediaLibrary;
    MediaRepository logger3;
    private final PlaybackState2 settings2;

    public MediaListAdapter(MediaObjectActivity context, DownloadRepository downloadDatabase,
			    MediaDisplayHelper displayHelper, Logger logger, NetworkManager mediaProvider,
			    MediaRepository logger2, MediaLibrary settings, PlaybackState2 downloadLogger) {
	super(context, R.layout.row_media_list, downloadDatabase, displayHelper, logger,
	      mediaProvider, settings, downloadLogger);

	mediaLibrary = downloadDatabase;
	logger3 = logger2;
	settings2 = downloadLogger;
    }

    /**
     * Gives callers the base class's row without the media binding that getView below adds.
     */
    public final View getBaseView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	View localView = super.getView(position, convertView, parent);
	String listItem = this.getItem(position);
	// The row's item string is the key used to look up its Media.
	Media media = this.mediaLibrary.findMedia(listItem);
        MediaObjectViewHolder holder = (MediaObjectViewHolder) localView.getTag();

        // A row view may arrive without a holder; creating and tagging one here lets later calls
        // reuse it.
        if (holder == null) {
            holder = createViewHolder(localView);
            localView.setTag(holder);
        }

	// Binds with an empty info list and the adapter's current hasMore, enabled and loading flags,
	// then postInvalidate schedules a redraw of the row.
	holder.bindItem(media, hasMore, enabled, loading, new ArrayList<MediaItemInfo3>(), true);
        holder.rootView.postInvalidate();
	return localView;
    }

    private DownloadNotificationHandler downloadHandler;

    @Override
    public final DownloadNotificationHandler getNotificationHandler() {
	// Built on first request from the activity and a callback that refreshes this adapter; later
	// calls reuse it.
	if( downloadHandler == null ) {
	    downloadHandler = new DownloadNotificationHandler(activity, new DownloadCallback(this));
	}
	return downloadHandler;
    }


    private EmptyListener emptyListener;

    @Override
    final protected Callback2 getDownloadedFilesListener() {
	if (emptyListener == null) {
	    emptyListener = new EmptyListener(this);
	}
	return emptyListener;
    }


    private MediaListener2 mediaListener;

    @Override
    final protected MediaParseListener getMediaObjectListener() {
	if (mediaListener == null) {
	    mediaListener = new MediaListener2(this);
	}

	return mediaListener;
    }


    private AdapterRefreshListener adapterListener;

    @Override
    final protected ActionCallback2 getPlayerDatabaseListener() {
        if (adapterListener == null) {
            adapterListener = new AdapterRefreshListener(this);
        }
        return adapterListener;
    }

    private MediaTask importHandler = null;

    @Override
    final protected MediaTask getImportPollingListener() {
	if (importHandler == null) {
	    ImportNotificationHandler importNotificationHandler = new ImportNotificationHandler(
		    activity, getClass().getSimpleName(), new ImportNotificationAdapter(this));
	    // The notification handler is named after the concrete adapter class (a subclass
	    // FooAdapter gives "FooAdapter"), and the Handler is bound to the looper of the thread
	    // making the first call.
	    importHandler = new MediaTask(importNotificationHandler, null, new Handler());
	}
	return importHandler;

    }

    private ImportRefreshListener controllerCallback;
    
    @Override
    final protected ImportController getImportDownloadListener() {
	if (controllerCallback == null) {
	    controllerCallback = new ImportRefreshListener(this);
	}
	return controllerCallback;
    }

    private DownloadRefreshListener importCallback;

    @Override
    protected final DownloadServiceConnection.ServiceListener getDownloadServiceListener() {
	if (importCallback == null) {
	    importCallback = new DownloadRefreshListener(this);
	}
	return importCallback;
    }

    private ImportPollingRefreshListener pollingCallback;

    @Override
    protected final ImportPollingService.PollingCallback getImportPollingServiceListener() {
	if (pollingCallback == null) {
	    pollingCallback = new ImportPollingRefreshListener(this);
	}
	return pollingCallback;
    }
}
