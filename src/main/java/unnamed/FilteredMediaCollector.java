/*
 * Callback that picks media ready for import into a shared results list: a media qualifies when
 * its id is not excluded, some candidate has the same id ignoring case, the player database does
 * not mark it downloaded, it is not already listed, and its MP4 content reports a completed
 * download. After the pass it unregisters from the downloaded-files manager and notifies the lock,
 * so a thread waiting there can read the results.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.download.DownloadService;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class FilteredMediaCollector implements Callback2 {
    private List mediaList;
    private ArrayList results;
    private Set excludedIds;
    private List candidates;
    private DownloadedFilesManager manager;
    private Object lock;
    /** Set under lock once the collection has run, so a waiter that comes late does not wait. */
    public boolean done;

    public FilteredMediaCollector(ArrayList arrayList, ArrayList arrayList2, Set set, ArrayList arrayList3, DownloadedFilesManager manager, Object obj) {
        this.mediaList = arrayList;
        this.results = arrayList2;
        this.excludedIds = set;
        this.candidates = arrayList3;
        this.manager = manager;
        this.lock = obj;
    }

    @Override
    public final void invoke() {
        boolean matched;
        PlayerDatabase instance = PlayerDatabase.getInstance();
        for (Media media : (List<Media>) this.mediaList) {
            if (media != null) {
                // Thread.interrupted also clears the flag; on interruption the results list is
                // cleared and the loop stops, so the waiter gets an empty list.
                if (Thread.interrupted()) {
                    this.results.clear();
                    break;
                } else if (!this.excludedIds.contains(media.getId())) {
                    matched = false;
                    for (Media media2 : (List<Media>) this.candidates) {
                        if (media2 != null && media2.getId().equalsIgnoreCase(media.getId())) {
                            matched = true;
                            break;
                        }
                    }
                    Content findMp4Content = media.findMp4Content();
                    // The null check on the MP4 content also guards the id read below.
                    if (!(instance.getMediaBoolean(media, "have_downloaded") || !matched || this.results.contains(media) || findMp4Content == null)) {
                        ImportDownloadManager instance2 = ImportDownloadManager.getInstance();
                        String str = findMp4Content.id;
                        DownloadService downloadService = instance2.downloadServiceHolder.service;
                        DownloadService.Status status;
                        // With no download service bound the status is UNKNOWN, so the media is
                        // not added.
                        if (downloadService != null) {
                            status = downloadService.getStatus(str);
                        } else {
                            status = DownloadService.Status.UNKNOWN;
                        }
                        if (status == DownloadService.Status.COMPLETED) {
                            this.results.add(media);
                        }
                    }
                }
            }
        }
        // Reached on the interrupted path too, so the observer is removed there as well.
        this.manager.removeObserver(this);
        synchronized (this.lock) {
            this.done = true;
            this.lock.notify();
        }
    }
}
