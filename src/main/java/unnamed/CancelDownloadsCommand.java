/*
 * Cancels downloads for a series. It finds the episodes by media id, cancels the MP4 content of
 * each queued or failed episode straight away, and cancels the episode found downloading after the
 * loop. It then cancels the series import and returns that result.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CancelDownloadsCommand extends AlwaysEnabledSetting {

   private String mediaId;
   public CancelDownloadsCommand(String mediaId) {
      super.setValue(mediaId);
      this.mediaId = mediaId;
   }

   @Override
   public final boolean execute() {
      Media inProgress = null;
      List<MediaItemInfo3> episodes = AllContentManager.getInstance().findTags(this.mediaId);
      ArrayList<String> downloadIds = new ArrayList<String>();

      for(Iterator<MediaItemInfo3> iterator = episodes.iterator(); iterator.hasNext(); ) {
         Media episode = (Media)iterator.next();
         if(episode != null) {
            downloadIds.add(episode.getId());
            // Queued (WAITDOWNLOAD) and failed (DOWNLOADERROR) episodes are cancelled at once. A
            // DOWNLOADING episode is only remembered, and if several are downloading, only the
            // last one seen is kept.
            if(episode.getStatus() != MediaStatus.WAITDOWNLOAD && episode.getStatus() != MediaStatus.DOWNLOADERROR) {
               if(episode.getStatus() == MediaStatus.DOWNLOADING) {
                  inProgress = episode;
               }
            } else {
               ImportDownloadManager.cancelDownload2(episode.findMp4Content());
            }
         }
      }

      // The status is read again here, so the remembered episode is cancelled only if it is still
      // downloading, queued or failed.
      if(inProgress != null && (inProgress.getStatus() == MediaStatus.DOWNLOADING || inProgress.getStatus() == MediaStatus.WAITDOWNLOAD || inProgress.getStatus() == MediaStatus.DOWNLOADERROR)) {
         ImportDownloadManager.cancelDownload2(inProgress.findMp4Content());
      }

      boolean cancelled = ImportDownloadManager.getInstance().cancelSeriesImport(mediaId);
      // The base execute runs whatever cancelSeriesImport returned.
      super.execute();
      return cancelled;
   }
}
