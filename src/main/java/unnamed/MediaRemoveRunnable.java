/*
 * Runnable that removes one media id from the adapter it reaches through its MediaListener2 owner.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class MediaRemoveRunnable implements Runnable {
        private Media media;
        private MediaListener2 owner;

        MediaRemoveRunnable(MediaListener2 owner, Media media) {
            this.owner = owner;
            this.media = media;
        }

        @Override
        public final void run() {
            // The id is read when the runnable runs, not when it is created.
            owner.owner.remove(media.getId());
        }
    }
