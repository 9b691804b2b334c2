/*
 * Cancels the import of one media item. The constructor stores the media id as the command value
 * and adds it to the import target's blacklist, saving the list. execute looks the media up again
 * and cancels it through the download manager. It takes one of two paths, depending on whether the
 * transcode manager filters the media's series. A failed cancel posts CancelImportFailedRunnable
 * to the engine handler, and every return path calls super.execute() first.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;
import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CancelImportMediaCommand extends AlwaysEnabledSetting {
   private BlackListHolder importTarget;
   private final ImportDownloadManager downloadManager;
   private final TranscodeManager cancelTracker;

   public CancelImportMediaCommand(@NotNull Media media,@NotNull BlackListHolder importTarget,@NotNull ImportDownloadManager downloadManager,@NotNull TranscodeManager cancelTracker) {

      this.importTarget = importTarget;
      this.downloadManager = downloadManager;
      this.cancelTracker = cancelTracker;
      this.setValue(media.getId());
      // The list is changed and saved only when the id is missing, so building two commands for
      // one media still leaves a single entry.
      if(!importTarget.blackList.contains(media.getId()) && !importTarget.blackList.contains(media.getId())) {
         importTarget.blackList.add(media.getId());
         PreferencesManager.setLocalBlacklist(importTarget.blackList);
      }

   }

   @Override
   public final boolean execute() {
      if(this.value == null) {
         super.execute();
         return false;
      } else {
         LogUtil.verbose(this.getClass().getSimpleName(), "execute CancelImportMediaCommand with mediaId: " + this.value);
         boolean result = false;
         Media m = AllContentManager.getInstance().findMediaById(this.value);
         // Media removed since construction returns false and cancels nothing.
         if(m == null) {
            super.execute();
            return false;
         } else {
            if(this.cancelTracker.isSeriesFiltered(m.getSeriesTitle())) {
               LogUtil.verbose(this.getClass().getSimpleName(), "CancelImportEpisode() for " + this.value);
               String mediaId = this.value;
               ArrayList<String> mediaIds = new ArrayList<String>();
               mediaIds.add(mediaId);
               // Example: the media cancel succeeds but the media has no MP4 content. result stays
               // false and the failure runnable is posted. The transcoding record is removed only
               // when both cancels succeed.
               if(this.downloadManager.blockingCancelImport2(mediaIds)) {
                  Media media = AllContentManager.getInstance().findMediaById(mediaId);
                  if(media != null) {
                     Content content = media.findMp4Content();
                     // the episode only counts as cancelled once its content import is cancelled too
                     if(content != null && this.downloadManager.cancelContentImport(content.id)) {
                        this.cancelTracker.removeTranscoding(media.getId());
                        result = true;
                     }
                  }
               }
               if(!result) {
                  this.downloadManager.qewEngine.handler.post(new CancelImportFailedRunnable(this.downloadManager, mediaId));
               }
            } else {
               LogUtil.verbose(this.getClass().getSimpleName(), "CancelImportMedia() for " + this.value);
               String mediaId = this.value;
               ArrayList<String> mediaIds = new ArrayList<String>();
               mediaIds.add(mediaId);
               // On success, this path takes the id back off the blacklist that the constructor
               // added it to, and saves the list again.
               if(this.downloadManager.blockingCancelImport2(mediaIds)) {
                  Media media = AllContentManager.getInstance().findMediaById(mediaId);
                  if(this.importTarget.blackList.contains(media.getId())) {
                     this.importTarget.blackList.remove(media.getId());
                     PreferencesManager.setLocalBlacklist(this.importTarget.blackList);
                  }
                  result = true;
               } else {
                  this.downloadManager.qewEngine.handler.post(new CancelImportFailedRunnable(this.downloadManager, mediaId));
               }
            }
            super.execute();
            return result;
         }
      }
   }
}
