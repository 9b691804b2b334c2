/*
 * Runnable that removes a media id from the list and then adds it again through the adapter behind
 * its MediaListener2 owner.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class MediaReplaceRunnable implements Runnable {
        private Media media;
        private MediaListener2 owner;

        MediaReplaceRunnable(MediaListener2 owner, Media media) {
            this.owner = owner;
            this.media = media;
        }

        @Override
        public final void run() {
            // Removing first means an id already listed once is not listed twice after this runs.
            owner.owner.remove(media.getId());
            owner.owner.add(media.getId());
        }
    }
