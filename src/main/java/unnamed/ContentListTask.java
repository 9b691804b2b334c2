/*
 * Abstract loader that fetches content-list XML for a device, parses it, and rebuilds the media
 * and DVR managers from the result. loadContentList retries getXml and the parse up to the
 * configured count. After a successful parse it caches the raw XML, gives each parsed media a
 * download status, and registers a helper built on this task with both managers. It then starts
 * the media and DVR rebuilds, and after each one busy-waits until the finished flag becomes true.
 * listeners holds the parsed entries and pendingMedia holds the media handed to the media manager;
 * both lists are copy-on-write, so they can be iterated while other threads change them.
 */
package unnamed;

import com.syvovex.qew.engine.content.ContentListLoader;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xml.sax.SAXException;

public abstract class ContentListTask {
    private StationDevice currentSource;
    public Boolean finished;
    public ContentListLoader loader;
    private int attempts;
    public String lastError;
    private long timeoutMs;
    private NexClosedCaptionHelper listener;
    public boolean enabled;
    public CopyOnWriteArrayList listeners;
    public CopyOnWriteArrayList pendingMedia;
    private DeviceManager cache;

    public ContentListTask() {
    }

    /**
     * Injects members through the injector held by the QewActivityAction singleton.
     */
    public static void injectInto(Object o) {
        QewActivityAction.getInstance().injector.injectMembers(o);
    }

    /**
     * Resolves an instance of the type from the same shared injector.
     */
    public static <T> T getInstance(Class<T> type) {
        return QewActivityAction.getInstance().injector.getInstance(type);
    }

    public ContentListTask(ContentListLoader loader, DeviceManager cache) {
        this.loader = loader;
        this.attempts = 0;
        this.lastError = "";
        this.timeoutMs = 1000;
        // This helper is built on this task and is registered with both managers only while a
        // successful load runs.
        this.listener = new NexClosedCaptionHelper(this);
        this.enabled = true;
        this.listeners = new CopyOnWriteArrayList();
        this.pendingMedia = new CopyOnWriteArrayList();
        this.cache = cache;
    }

    /**
     * Must return the XML for the device. A null return counts as a failed attempt, and the text
     * registered for code 113 stops loading at once.
     */
    public abstract String getXml(StationDevice arg1);

    /**
     * Called before every non-exception return, twice on the success path.
     */
    public abstract void onRetryNeeded();

    /**
     * Only sources[0] is used; an empty array throws, and the outer handler turns that into FALSE.
     */
    public Boolean loadContentList(StationDevice... sources) {
        Boolean success;
        String xml;
        try {
            // Drops entries left from an earlier run before parsing fills the list again.
            this.listeners.clear();
            this.currentSource = sources[0];
            Thread.currentThread().setName("ContentListLoader");
            xml = "";
            ContentListLoader.getFeaturesConfiguration(loader);
            // With a count of zero or less the loop body never runs, so success stays true while
            // xml is still empty.
            int i = FeaturesConfiguration.getRetryCount();
            success = true;
            // Each attempt resets success. A parse that completes breaks out with success true, so
            // the outcome of the last attempt decides the result.
            while (i-- > 0) {
                success = true;
                xml = getXml(sources[0]);
                if (xml == null) {
                    ContentListLoader.getLogger(loader).warn("Exception getXML implementation returned null, not able to get content list");
                    success = false;
                } else if (xml.equals(ErrorCodeRegistry.describeCode(113))) {
                    onRetryNeeded();
                    return Boolean.FALSE;
                }
                if (xml != null) {
                    ContentListListener listener = new ContentListListener(this);
                    try {
                        XmlParser.parseStbContent(listener, sources[0], xml);
                        break;

                    } catch (SAXException ex) {
                        LogUtil.verbose("ContentListLoader", "SaxException while parsing XML: " + ex.getMessage());
                        success = false;
                    } catch (Exception ex) {
                        LogUtil.errorWithException("ContentListLoader", "Exception while parsing XML", ex);
                        success = false;
                    }
                    // Reached only after a parse exception. A non-null error code marks the
                    // attempt as failed, and code "101", compared ignoring case, removes the
                    // current device from the device cache.
                    String sessionId = XmlParser.getError(xml);
                    this.lastError = sessionId;
                    if (sessionId != null) {
                        success = false;
                        if (this.lastError.equalsIgnoreCase("101")) {
                            StationDevice currentDevice = this.cache.currentDevice;
                            if (currentDevice != null) {
                                this.cache.removeDevice(currentDevice);
                            }
                        }
                    }
                }
            }
            if (success) {
                LogUtil.debug("ContentListLoader", "No errors while parsing xml string. Writing content to cache.");
                // Only a successful parse writes the raw XML to the cache file.
                FileHelper.writeFile(xml, FeaturesConfiguration.getInstance().storage.getCacheFile());
                // The update time is saved and the reload flag cleared only when the content did
                // not come from the cache.
                if (!ContentListLoader.isCacheLoaded()) {
                    LogUtil.debug("ContentListLoader", "Updating last updated time");
                    QewSettings.saveLastPlaylistUpdateTime();
                    AllContentManager.getInstance().needsReload = false;
                }
                this.finished = false;
                attempts = 2;
                DvrPlaylistManager dvrPlaylistManager = DvrPlaylistManager.getInstance();
                ContentListLoader.getLogger(this.loader).info("[ContentLoader] onPostExecute():", "MediaListManager.getInstance().addListener( this.mListener );");
                MediaObjectManager contentListManager = MediaListManager.getInstance();
                ((ListenerRegistry) contentListManager.listeners).add(this.listener);
                ContentListLoader.getLogger(this.loader).info("[ContentLoader] onPostExecute():", "dvrManager.addListener( this.mListener );");
                ((ListenerRegistry) dvrPlaylistManager.listeners).add(this.listener);
                List items = new ArrayList();
                Set contentIds = new HashSet();
                Iterator iterator = this.listeners.iterator();
                // Gathers the media of every non-null parsed entry into one flat list.
                while (iterator.hasNext()) {
                    ContentListEntry contentListEntry = (ContentListEntry) iterator.next();
                    if (contentListEntry != null) {
                        items.addAll(new ArrayList(contentListEntry.medias));
                    }
                }
                DownloadedFilesManager currentDownloadedFiles = DownloadedFilesManager.getInstance();
                Iterator media_item = items.iterator();
                while (media_item.hasNext()) {
                    Media currentMedia = (Media) media_item.next();
                    if (currentMedia != null) {
                        // Each media is marked DOWNLOADED when its MP4 content has downloaded
                        // files, otherwise ORIGINAL, and its id is recorded once in contentIds.
                        if (currentDownloadedFiles.hasDownloadedFiles((MediaFileInfo) currentMedia.findMp4Content())) {
                            currentMedia.setStatus(MediaStatus.DOWNLOADED);
                        } else {
                            currentMedia.setStatus(MediaStatus.ORIGINAL);
                        }
                        if (!contentIds.contains(currentMedia.getId())) {
                            contentIds.add(currentMedia.getId());
                        }
                    }
                }
                Iterator pendingMediaIter = pendingMedia.iterator();
                List mediaToRemove = new ArrayList();
                while (pendingMediaIter.hasNext()) {
                    Media entry2 = (Media) pendingMediaIter.next();
                    if (entry2 == null) {
                        continue;
                    }
                    // Pending media whose id is in the new list and is not yet DOWNLOADED become
                    // DOWNLOADED if files exist, WAITDOWNLOAD if the engine's tracks contain the
                    // id, and TRANSCODED otherwise; media with unlisted ids keep their status.
                    if (!contentIds.contains(entry2.getId())) {
                        FeaturesConfiguration.isPlaybackBlocked();
                    } else
                    if (entry2.getStatus() != MediaStatus.DOWNLOADED) {
                        if (currentDownloadedFiles.hasDownloadedFiles((MediaFileInfo) entry2.findMp4Content())) {
                            entry2.setStatus(MediaStatus.DOWNLOADED);
                        } else if (ContentListLoader.getQewEngine(this.loader).getTracks().contains(entry2.getId())) {
                            entry2.setStatus(MediaStatus.WAITDOWNLOAD);
                        } else {
                            entry2.setStatus(MediaStatus.TRANSCODED);
                        }
                    }
                }
                if (mediaToRemove.size() > 0) {
                    Iterator iterator3 = mediaToRemove.iterator();
                    while (iterator3.hasNext()) {
                        Media keysToRemove = (Media) iterator3.next();
                        if (keysToRemove == null) {
                            continue;
                        }
                        pendingMedia.remove(keysToRemove);
                    }
                }
                // finished is reset before each phase, so each wait ends only on that phase's
                // completion, which must be signalled by another thread.
                this.finished = false;
                // The cache is turned off before the media manager is rebuilt from pendingMedia.
                MediaListManager.getInstance().disableCache();
                MediaListManager.getInstance().initializeAsync(this.pendingMedia);
                // Polls once a second; an interruption is printed and the wait continues.
                while (!this.finished) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                finished = false;
                // The DVR list is emptied, then rebuilt from the parsed entries, followed by a
                // second wait of the same kind.
                dvrPlaylistManager.clearItems();
                dvrPlaylistManager.reinitializeDvrList(this.listeners);
                while (!this.finished) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ContentListLoader.getLogger(this.loader).logThrowable("Exeption", ex);
                    }
                }
                onRetryNeeded();
                MediaObjectManager currentContentListManager = MediaListManager.getInstance();
                // The helper is unregistered on this path and on the exception path, so it does
                // not stay attached to either manager.
                currentContentListManager.listeners.remove(this.listener);
                dvrPlaylistManager.listeners.remove(this.listener);
                onRetryNeeded();
                return Boolean.TRUE;
            } else {
                onRetryNeeded();
                return Boolean.FALSE;
            }
        } catch (Exception ex) {
            // Any exception returns FALSE; unlike the other exits, this path does not call
            // onRetryNeeded.
            ContentListLoader.getLogger(this.loader).logThrowable("Exception Got an exception GetContentListTask ", ex);
            MediaListManager.getInstance().listeners.remove(this.listener);
            DvrPlaylistManager.getInstance().listeners.remove(this.listener);
            return Boolean.FALSE;
        }
    }
}
