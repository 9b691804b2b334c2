/*
 * Base list adapter that, while being constructed, asks its subclass for up to eight listeners and
 * registers each non-null one. The targets are the content library, the media repository, the
 * downloaded-files manager and the player database. loadMore undoes those registrations in the
 * same order, either by removing the listener or, for the filter and polling slots, by setting
 * null. A subclass turns a hook off by returning null from its getter. The constructor also reads
 * the default display's metrics. createViewHolder builds per-row holders that share the network
 * manager, library and playback state.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

/**
 * MediaObjectAdapterBase adapts media objects for display.
 */
public abstract class MediaObjectAdapterBase extends CustomerListAdapter 
{
    /**
     * Media repository, which may be null. When it is null, the media-object listener is neither
     * registered nor removed.
     */
    private final DownloadRepository mediaObjectManager;

    /**
     * Handed to every view holder that createViewHolder builds.
     */
    private final NetworkManager customerInfo;

    /**
     * Receives most registrations: the filter, notification handler, polling listener, callback
     * and content listener. It is also passed to each view holder.
     */
    private final MediaLibrary allContentManagerHelper;

    protected QewActivity activity = null;

    protected ServiceCallback downloadServiceListener;

    protected WatchedCallback watchedListener;

    protected ScanCallback scanListener;

    protected MediaListener mediaObjectListener;

    protected MediaTask importTask;

    protected PollingServiceCallback pollingServiceListener;

    protected ImportEventListener importListener;

    /**
     * Starts as null. Registration uses getNotificationHandler, not this field.
     */
    protected DownloadNotificationHandler notificationHandler = null;

    final Logger logger;

    /**
     * MediaObjectAdapterBase constructor
     *
     * @param activity activity to attach
     * @param mediaObjectResourceID layout file to use to display media objects
     * @param mediaObjectManager the MediaObjectManager to access the media object store
     * @param screenHolder reference to ScreenHolder to launch dialogs
     * @param logger Logger to use to log method calls
     * @param customerInfo CustomerInfo to access customer information
     * @param allContentManagerHelper helper to access the download queue
     */
    public MediaObjectAdapterBase(QewActivity activity, int mediaObjectResourceID, DownloadRepository mediaObjectManager,
                                  MediaDisplayHelper screenHolder, Logger logger, NetworkManager customerInfo,
                                  MediaLibrary allContentManagerHelper, PlaybackState2 player2Helper) {
        // Passes the row layout id and the title view id on to the parent adapter.
        super(activity, mediaObjectResourceID, R.id.content_title, logger);

        // Stored in a field inherited from CustomerListAdapter; getScreenHolder later reads it for
        // view holders.
        this.screenHolder = screenHolder;

        this.activity = activity;
        this.mediaObjectManager = mediaObjectManager;
        this.logger = logger;
        this.customerInfo = customerInfo;
        this.allContentManagerHelper = allContentManagerHelper;
        this.settings = player2Helper;

        // The abstract getters run from this constructor, before any subclass field initializers.
        // A getter that returns a subclass field therefore sees null here and skips that
        // registration.
        DownloadServiceConnection.ServiceListener listener = getDownloadServiceListener();
        if (listener != null) {
            this.allContentManagerHelper.addFilter(listener);
        }
        DownloadNotificationHandler h = getNotificationHandler();
        if (h != null) {
            logger.error("[MediaObjectAdapter] initialize:  adding DownloadServiceListener");
            this.allContentManagerHelper.addNotificationHandler(h);
        }

        ImportPollingService.PollingCallback importCallback = getImportPollingServiceListener();
        if (importCallback != null) {
            this.allContentManagerHelper.addPollingListener(importCallback);
        }
        MediaTask importDownloadListener = getImportPollingListener();
        if (importDownloadListener != null) {
            logger.error("[MediaObjectAdapter] initialize:  adding ImportPollingServiceListener");
            this.allContentManagerHelper.addCallback(importDownloadListener);
        }

        MediaParseListener listener2 = getMediaObjectListener();
        if (null != this.mediaObjectManager && null != listener2) {
            logger.error("[MediaObjectAdapter] initialize:  adding MediaObjectManagerListener");
            this.mediaObjectManager.addListener(listener2);
        }

        // Unlike the other hooks, this observer goes to the process-wide DownloadedFilesManager
        // instance rather than to an injected manager.
        Callback2 listener3 = getDownloadedFilesListener();
        if (listener3 != null) {
            DownloadedFilesManager dfm = DownloadedFilesManager.getInstance();
            logger.error("[MediaObjectAdapter] initialize:  adding DownloadedFilesManagerListener");
            dfm.addObserver(listener3);
        }

        // The database listener is likewise registered on the shared PlayerDatabase instance.
        ActionCallback2 dbListener = getPlayerDatabaseListener();
        if (dbListener != null) {
            logger.error("[MediaObjectAdapter] initialize:  adding QewPlayerDatabaseHelperListener");
            PlayerDatabase db = PlayerDatabase.getInstance();
            db.addListener(dbListener);
        }

        ImportController listener4 = getImportDownloadListener();
        if (listener4 != null) {
            logger.error("[MediaObjectAdapter] initialize:  adding ImportDownloadManagerListener");
            this.allContentManagerHelper.addContent(listener4);
        }

        // Fills displayMetrics from the default display of the window service. displayRect starts
        // as an empty rectangle.
        this.displayMetrics = new DisplayMetrics();
        WindowManager wMgr = (WindowManager) activity.getSystemService("window");
        Display display = wMgr.getDefaultDisplay();
        display.getMetrics(this.displayMetrics);
        this.displayRect = new Rect();
    }

    /**
     * Stores the new holder as the view's tag. SeriesAdapter.getView then finds it on recycled
     * rows instead of creating another.
     */
    public MediaObjectViewHolder createViewHolder(View view) {
        // No view in the tags; create the holder pattern
        MediaObjectViewHolder holder = new MediaObjectViewHolder(view, getScreenHolder(), settings,
                customerInfo, this.allContentManagerHelper);
        view.setTag(holder);

        return holder;
    }

    @Override
    public void loadMore() throws Throwable {
        // Each getter is called again here. A subclass should return the same instance it returned
        // at construction so that each removal refers to the registered listener.
        DownloadServiceConnection.ServiceListener listener = getDownloadServiceListener();
        if (listener != null) {
            // The filter slot is cleared by passing null, not removed by instance.
            this.allContentManagerHelper.addFilter(null);
        }
        DownloadNotificationHandler h = getNotificationHandler();
        if (h != null) {
            this.allContentManagerHelper.removeNotificationHandler(h);
        }

        ImportPollingService.PollingCallback importCallback = getImportPollingServiceListener();
        if (importCallback != null) {
            // The polling slot is also cleared with null rather than removed.
            this.allContentManagerHelper.addPollingListener(null);
        }
        MediaTask importDownloadListener = getImportPollingListener();
        if (importDownloadListener != null) {
            this.allContentManagerHelper.removeCallback(importDownloadListener);
        }

        MediaParseListener listener2 = getMediaObjectListener();
        // The same null check as at registration, so a null repository is never touched.
        if (null != this.mediaObjectManager && null != listener2) {
            this.mediaObjectManager.removeListener(listener2);
        }

        Callback2 listener3 = getDownloadedFilesListener();
        if (listener3 != null) {
            DownloadedFilesManager dfm = DownloadedFilesManager.getInstance();
            dfm.removeObserver(listener3);
        }

        ActionCallback2 dbListener = getPlayerDatabaseListener();
        if (dbListener != null) {
            PlayerDatabase db = PlayerDatabase.getInstance();
            db.removeListener(dbListener);
        }

        ImportController listener4 = getImportDownloadListener();
        if (listener4 != null) {
            this.allContentManagerHelper.removeContent(listener4);
        }
    }

    /**
     * Each hook getter may return null to skip its hook. It is called once in the constructor and
     * once more in loadMore.
     */
    protected abstract Callback2 getDownloadedFilesListener();

    protected abstract ImportController getImportDownloadListener();

    protected abstract MediaTask getImportPollingListener();

    protected abstract ImportPollingService.PollingCallback getImportPollingServiceListener();

    protected abstract MediaParseListener getMediaObjectListener();

    protected abstract ActionCallback2 getPlayerDatabaseListener();

    protected abstract DownloadServiceConnection.ServiceListener getDownloadServiceListener();

    protected abstract DownloadNotificationHandler getNotificationHandler();

    private DisplayMetrics displayMetrics;

    private Rect displayRect;

    private boolean initialized = false;

    /**
     * Playback state passed to every view holder, taken from the constructor's last argument.
     */
    private final PlaybackState2 settings;
}
