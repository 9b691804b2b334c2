/*
 * Turns a download failure report into a new download request for the same media's MP4 content.
 * onFailed treats its argument as a media id, looks the media up in AllContentManager, picks its
 * MP4 content, marks it requested and asks TranscodeManager to download it, logging the result.
 * Every other callback has an empty body.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class MediaDownloadCallback implements DownloadEventListener {

    private ImportDownloadManager manager;

    public MediaDownloadCallback(ImportDownloadManager importDownloadManager) {
        this.manager = importDownloadManager;
    }

    public final void onProgress(String mediaId, long transferedByted, String contentUrl) {}

    @Override
    public final void onFailed(@Nullable String error) {
        // A null id, unknown media or media without MP4 content each ends with an info log and no
        // request.
        if (error == null) {
            ImportDownloadManager.getLogger(manager).info(ImportDownloadManager.getLogTag() + "MediaId is null");
            return;
        }

        Media media = AllContentManager.getInstance().findMediaById(error);
        if (media == null) {
            ImportDownloadManager.getLogger(manager).info(ImportDownloadManager.getLogTag() + "Media could not be found:" + error);
            return;
        }
        Content content = media.findMp4Content();
        if (content == null) {
            ImportDownloadManager.getLogger(manager).info(ImportDownloadManager.getLogTag() + "Content is null. MediaId" + error);
            return;
        }
        // The flag is set before the request, so it stays true even when requestDownload returns
        // false.
        content.requested = true;
        ImportDownloadManager.getTranscodeManager(manager);
        // The request passes false as its second argument, and its success is only logged, not
        // acted on.
        boolean requested = TranscodeManager.requestDownload(content, false);
        ImportDownloadManager.getLogger(manager).info(ImportDownloadManager.getLogTag() + "requested download for content: " + content.id + ", success: " + requested);
    }

    public final void onLoaded(String contentUrl) {}

    public final void onCancelled(String cuid1) {}

    @Override
    public final void onItemLoaded(PlaybackControl.DrmStatus drmStatus) {}

    @Override
    public final void onListLoaded(ArrayList arrayList) {}
}
