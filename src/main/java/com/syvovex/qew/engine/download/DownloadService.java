package com.syvovex.qew.engine.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.syvovex.qew.R;
import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.download.DownloadNotificationHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.AllContentManager;
import unnamed.ContentDownloadRunnable;
import unnamed.ContentDownloadTask;
import unnamed.ContentDownloadWithCallback;
import unnamed.ContentDownloader;
import unnamed.ContentObserver;
import unnamed.DeviceManager;
import unnamed.DownloadRunnable;
import unnamed.DownloadRunnable2;
import unnamed.MediaStatus;
import unnamed.DownloadServiceTask;
import unnamed.DownloadServiceTask2;
import unnamed.DownloadTask;
import unnamed.FeaturesConfiguration;
import unnamed.ListenerRegistry;
import unnamed.Logger;
import unnamed.MediaItemInfo3;
import unnamed.PersistentDownloadQueue;
import unnamed.ProgramSettings;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.ServiceState;
import unnamed.StorageManager;

/**
 * The download service: an Android Service, started and bound by QewEngineManager.start3, that
 * keeps the download queue and downloads each queued Content from the home media device, one at a
 * time, on its own thread. Every step of a download (queued, started, progress, waiting, paused,
 * cancelled, complete) is told to the registered ContentObservers on the main thread.
 */
public class DownloadService extends Service {

    /** Guards the queue and the waiting and failed lists. */
    public static final Object lock = new Object();

    private static DownloadService instance;

    private static final ListenerRegistry<ContentObserver> listeners = new ListenerRegistry<>("DownloadServiceListeners");

    /** Content taken from the queue that ends the download thread. */
    private static Content poisonPill;

    /** Result codes of getState. */
    public static final class StatusCode {
        public static final int FOUND = 1;
        public static final int NOT_FOUND = 0;
    }

    /** Result codes of checkSpace. */
    public static final class SpaceCheckResult {
        public static final int ENOUGH_SPACE = 0;
        public static final int NOT_ENOUGH_SPACE = 1;
        public static final int ERROR = 2;
    }

    /** State of one content (getStatus) or of a trim (trimOldFiles). */
    public enum Status {
        UNKNOWN, PENDING, COMPLETE, COMPLETED
    }

    /** The binder handed to DownloadServiceConnection. */
    public final class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public Logger logger;
    public PersistentDownloadQueue downloadQueue;
    public final ArrayList<Content> waitingList = new ArrayList<>();
    public final ArrayList<Content> failedList = new ArrayList<>();
    public boolean enabled = true;
    public boolean downloadEnabled = true;
    public String statusText;

    private final LocalBinder binder = new LocalBinder();
    private Handler handler;
    private Thread worker;
    private Content currentContent;
    private boolean cancelRequested;
    private final HashMap<String, Integer> progressById = new HashMap<>();
    private final HashMap<String, Long> speedById = new HashMap<>();
    private final HashSet<String> completedIds = new HashSet<>();

    public static DownloadService getInstance() {
        return instance;
    }

    public static ListenerRegistry<ContentObserver> getListeners() {
        return listeners;
    }

    public static void addNotificationHandler(DownloadNotificationHandler handler) {
        listeners.add(handler);
    }

    public static void removeNotificationHandler(DownloadNotificationHandler handler) {
        listeners.remove(handler);
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, DownloadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        logger = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        handler = new Handler(Looper.getMainLooper());
        downloadQueue = new PersistentDownloadQueue();
        QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).downloadService = this;
        logger.info("[DownloadService] created");
        startWorker();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        new DownloadServiceTask2(this, "DownloadServiceShutdown").start();
        super.onDestroy();
    }

    private void startWorker() {
        if (worker == null || !worker.isAlive()) {
            worker = new DownloadServiceTask(this, "DownloadService");
            worker.start();
        }
    }

    /**
     * The download loop, run on the service's own thread: takes each queued content and downloads
     * it, until the poison pill comes out of the queue.
     */
    public static void runService(DownloadService service) {
        service.logger.info("[DownloadService] download thread started");
        while (true) {
            Content content = service.downloadQueue.takeContent();
            if (content == null) {
                continue;
            }
            if (content == poisonPill) {
                break;
            }
            if (!service.enabled || !service.downloadEnabled) {
                // Downloads are off: the content waits until startQueue.
                synchronized (lock) {
                    service.waitingList.add(content);
                }
                continue;
            }
            service.download(content);
        }
        service.logger.info("[DownloadService] download thread stopped");
    }

    /** Stops the download thread and forgets this service. */
    public static void shutdown(DownloadService service) {
        service.enabled = false;
        service.addPoisonPill();
        if (instance == service) {
            instance = null;
        }
    }

    private void download(Content content) {
        StorageManager storage = StorageManager.getInstance();
        if (!storage.isStorageAvailable()) {
            synchronized (lock) {
                waitingList.add(content);
            }
            post(new ContentDownloadWithCallback(this, content, ServiceState.UNAVAILABLE));
            return;
        }
        synchronized (lock) {
            currentContent = content;
            cancelRequested = false;
            progressById.put(content.id, 0);
        }
        statusText = content.id;
        setMediaStatus(content, MediaStatus.DOWNLOADING);
        post(new ContentDownloadRunnable(this, content));

        DeviceCommunicationManager device = DeviceCommunicationManager.getInstance();
        DeviceManager deviceManager = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
        ProgramSettings settings = new ProgramSettings();
        DongleResponse response = new DongleResponse();
        long start = System.currentTimeMillis();
        // While the copy runs, its progress (the device's) is told to the media and the listeners each second.
        new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(1000);
                    int progress = getProgress(content.id);
                    synchronized (lock) {
                        if (currentContent != content) {
                            return;
                        }
                        speedById.put(content.id, content.sizeKb * 1024L * progress / 100 / Math.max(1, (System.currentTimeMillis() - start) / 1000));
                    }
                    Media media = AllContentManager.getInstance().findMediaById(content.parentId);
                    if (media != null) {
                        media.setDownloadingProgress(progress);
                    }
                    post(new DownloadTask(this, progress, content, getAverageSpeed(content.id) / 1024));
                }
            } catch (InterruptedException e) {
                // the copy's end is reported by the download itself
            }
        }, "DownloadProgress").start();
        String result;
        File partial = null;
        try {
            content.setFile(storage.getContentFile(content));
            partial = content.getFile(); // the partial file the copy writes
            result = device.getDownloadItem(settings, settings.url, deviceManager.currentDevice, content, content.id, response);
        } catch (Exception e) {
            logger.error("[DownloadService] download of " + content.id + " failed", e);
            result = null;
        }
        // A finished download is the content's file from now on, no longer its partial file.
        content.setFile(storage.getContentFile(content));
        File file = storage.getContentFile(content);
        long bytes = file != null && file.exists() ? file.length() : 0;
        long seconds = Math.max(1, (System.currentTimeMillis() - start) / 1000);
        boolean cancelled;
        synchronized (lock) {
            cancelled = cancelRequested;
            currentContent = null;
            speedById.put(content.id, bytes / seconds);
        }
        statusText = null;

        if (cancelled) {
            // A cancelled download starts again from the beginning: its partial file goes.
            if (file != null) {
                file.delete();
            }
            if (partial != null) {
                partial.delete();
            }
            synchronized (lock) {
                progressById.remove(content.id);
            }
            setMediaStatus(content, MediaStatus.TRANSCODED);
            post(new DownloadRunnable2(this, content));
        } else if ("OK".equals(result)) {
            synchronized (lock) {
                progressById.put(content.id, 100);
            }
            completedIds.add(content.id);
            downloadQueue.removeContent(content, true);
            post(new DownloadTask(this, 100, content, bytes / seconds / 1024));
            Media media = AllContentManager.getInstance().findMediaById(content.parentId);
            post(new DownloadRunnable(this, media, content));
        } else {
            logger.error("[DownloadService] download of " + content.id + " failed: " + result);
            synchronized (lock) {
                progressById.remove(content.id);
                failedList.add(content);
            }
            setMediaStatus(content, MediaStatus.DOWNLOADERROR);
            post(new ContentDownloadTask(this, content));
        }
    }

    /** The state of a content's media as the lists read it: waiting, downloading, failed or back to downloadable. */
    private static void setMediaStatus(Content content, MediaStatus status) {
        Media media = AllContentManager.getInstance().findMediaById(content.parentId);
        if (media != null) {
            media.setStatus(status);
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** Queues the content that ends the download thread. */
    public final void addPoisonPill() {
        if (poisonPill == null) {
            poisonPill = new Content("", "", "poison");
        }
        downloadQueue.offer(poisonPill);
    }

    /** Turns downloads on again and queues every content that was waiting. */
    public final void startQueue() {
        enabled = true;
        downloadEnabled = true;
        ArrayList<Content> waiting;
        synchronized (lock) {
            waiting = new ArrayList<>(waitingList);
            waitingList.clear();
            downloadQueue.remove(poisonPill);
        }
        for (Content content : waiting) {
            downloadQueue.addContent(content);
        }
        startWorker();
    }

    /** Called after files were deleted: the downloads waiting for room are queued again. */
    public final void stopScan() {
        startQueue();
    }

    /** Forgets a failed or waiting content before it is queued again. */
    public final void prepareDownload(Content content, boolean isPlayback) {
        if (content == null) {
            return;
        }
        synchronized (lock) {
            removeById(failedList, content.id);
            removeById(waitingList, content.id);
        }
        completedIds.remove(content.id);
    }

    /** Queues a content; true when it is queued or already downloading. */
    public final boolean startDownload(Content content) {
        if (content == null) {
            return false;
        }
        synchronized (lock) {
            if (isQueued(content.id)) {
                return true;
            }
            // Waiting before it is queued: the download thread may take it (DOWNLOADING) at once.
            setMediaStatus(content, MediaStatus.WAITDOWNLOAD);
            downloadQueue.addContent(content);
        }
        post(new ContentDownloader(this, content));
        startWorker();
        return true;
    }

    /** Cancels one content, downloading or queued. */
    public static boolean cancelDownload(Content content) {
        DownloadService service = instance;
        if (service == null || content == null) {
            return false;
        }
        boolean found = false;
        boolean current = false;
        synchronized (lock) {
            if (service.currentContent != null && service.currentContent.id.equals(content.id)) {
                service.cancelRequested = true;
                found = current = true;
            }
            for (Iterator it = service.downloadQueue.iterator(); it.hasNext(); ) {
                Content queued = (Content) it.next();
                if (queued != poisonPill && queued.id.equals(content.id)) {
                    service.downloadQueue.removeContent(queued, true);
                    found = true;
                    break;
                }
            }
            found |= removeById(service.waitingList, content.id);
            found |= removeById(service.failedList, content.id);
        }
        if (current) {
            DeviceManager deviceManager = QewActivityAction.getInstance().injector.getInstance(DeviceManager.class);
            DeviceCommunicationManager.getInstance().cancelDownload(content, deviceManager.currentDevice);
        } else if (found) {
            setMediaStatus(content, MediaStatus.TRANSCODED);
            service.post(new DownloadRunnable2(service, content));
        }
        return found;
    }

    /** Cancels the contents of every listed media id. */
    public static boolean cancelDownloads(ArrayList mediaIds) {
        DownloadService service = instance;
        if (service == null || mediaIds == null) {
            return false;
        }
        boolean cancelled = true;
        for (Content content : (List<Content>) service.getQueuedContents()) {
            if (mediaIds.contains(content.parentId)) {
                cancelled &= cancelDownload(content);
            }
        }
        return cancelled;
    }

    /** Cancels the contents of every episode of a series. */
    public final void cancelDownload(String seriesId) {
        if (seriesId == null) {
            return;
        }
        for (Content content : (List<Content>) getQueuedContents()) {
            Media media = AllContentManager.getInstance().findMediaById(content.parentId);
            if (media != null && seriesId.equals(media.getSeriesId())) {
                cancelDownload(content);
            }
        }
    }

    private static boolean removeById(List<Content> list, String id) {
        for (Iterator<Content> it = list.iterator(); it.hasNext(); ) {
            if (it.next().id.equals(id)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private boolean isQueued(String id) {
        for (Content content : (List<Content>) getQueuedContents()) {
            if (content.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The content downloading now, then the queued ones, in queue order. */
    public final ArrayList getQueuedContents() {
        ArrayList<Content> contents = new ArrayList<>();
        synchronized (lock) {
            if (currentContent != null) {
                contents.add(currentContent);
            }
            for (Object queued : downloadQueue) {
                if (queued != poisonPill) {
                    contents.add((Content) queued);
                }
            }
        }
        return contents;
    }

    public final ArrayList getDownloadingItems() {
        return getQueuedContents();
    }

    public final ArrayList getFailedItems() {
        synchronized (lock) {
            return new ArrayList(failedList);
        }
    }

    /** The media ids of the contents waiting to be queued again. */
    public final ArrayList<String> getMediaIds() {
        ArrayList<String> ids = new ArrayList<>();
        synchronized (lock) {
            for (Content content : waitingList) {
                ids.add(content.parentId);
            }
        }
        return ids;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final String getCurrentMediaId() {
        Content content = currentContent;
        return content != null ? content.parentId : null;
    }

    public final int getState(String contentId) {
        return isQueued(contentId) ? StatusCode.FOUND : StatusCode.NOT_FOUND;
    }

    public final Status getStatus(String contentId) {
        if (isQueued(contentId)) {
            return Status.PENDING;
        }
        // Completed once its file is ready: copied by this phone, or transcoded on the device's drive, ready to copy.
        Media media = AllContentManager.getInstance().findByContentName(contentId).orNull();
        return completedIds.contains(contentId) || media != null && media.getStatus() == MediaStatus.TRANSCODED
                ? Status.COMPLETED : Status.UNKNOWN;
    }

    public final String getPath(String contentId) {
        for (Content content : (List<Content>) getQueuedContents()) {
            if (content.id.equals(contentId)) {
                File file = StorageManager.getInstance().getContentFile(content);
                return file != null ? file.getAbsolutePath() : null;
            }
        }
        return null;
    }

    /** Percent done of a content, -1 when unknown; the running download is asked of the device. */
    public final int getProgress(String contentId) {
        Content content = currentContent;
        if (content != null && content.id.equals(contentId)) {
            int progress = DeviceCommunicationManager.getInstance().getLastProgress();
            synchronized (lock) {
                progressById.put(contentId, progress);
            }
            return progress;
        }
        Integer progress;
        synchronized (lock) {
            progress = progressById.get(contentId);
        }
        return progress != null ? progress : -1;
    }

    /** Bytes per second of a content's download, -1 when unknown. */
    public final long getAverageSpeed(String contentId) {
        Long speed;
        synchronized (lock) {
            speed = speedById.get(contentId);
        }
        return speed != null ? speed : -1;
    }

    /** Seconds left for a download of sizeBytes at progress percent and speed bytes per second. */
    public static long estimateRemaining(long sizeBytes, int progress, long speed) {
        if (progress < 0 || speed <= 0) {
            return -1;
        }
        return (sizeBytes * (100 - progress) / 100) / speed;
    }

    /** The downloaded file of a content and its control file. */
    public final File[] getFiles(Content content, FeaturesConfiguration config) {
        File file = config.storage.getContentFile(content);
        if (file == null) {
            return null;
        }
        return new File[]{file, new File(file.getPath() + ".kfe")};
    }

    private static long freeBytes(FeaturesConfiguration config) {
        File dir = config.storage.getTempDir();
        return dir != null ? dir.getUsableSpace() : -1;
    }

    /** PENDING while less than freeThresholdInBytes is free, COMPLETE once it is. */
    public final Status trimOldFiles(long freeThresholdInBytes, FeaturesConfiguration config) {
        long free = freeBytes(config);
        if (free < 0) {
            return Status.UNKNOWN;
        }
        return free >= freeThresholdInBytes ? Status.COMPLETE : Status.PENDING;
    }

    public final int checkSpace(long bytes, FeaturesConfiguration config) {
        if (!config.storage.isStorageAvailable()) {
            return SpaceCheckResult.ERROR;
        }
        long free = freeBytes(config);
        if (free < 0) {
            return SpaceCheckResult.ERROR;
        }
        return free >= bytes ? SpaceCheckResult.ENOUGH_SPACE : SpaceCheckResult.NOT_ENOUGH_SPACE;
    }

    /** True when the storage has no room left for the media's download. */
    public final boolean isMediaPresent(MediaItemInfo3 mediaItemInfo) {
        Content content = ((Media) mediaItemInfo).findMp4Content();
        long size = content != null ? content.sizeKb * 1024L : 0;
        FeaturesConfiguration config = QewActivityAction.getInstance().injector.getInstance(FeaturesConfiguration.class);
        return checkSpace(size, config) == SpaceCheckResult.NOT_ENOUGH_SPACE;
    }

    public final void showNotEnoughSpace(FeaturesConfiguration config) {
        Toast.makeText(this, "Not enough space on your device to download these shows.", Toast.LENGTH_LONG).show();
    }

    public static void showDisabled(Context context) {
        Toast.makeText(context, "Downloads are disabled.", Toast.LENGTH_LONG).show();
    }

    public static void showError() {
        DownloadService service = instance;
        if (service != null) {
            Toast.makeText(service, service.getString(R.string.download_failed), Toast.LENGTH_LONG).show();
        }
    }
}
