/*
 * Parse listener that turns media parse events into list edits on the UI thread. begin refreshes
 * the whole list, beginMedia removes the media's id, and endMedia removes the id and adds it back.
 * The remaining events are ignored.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class MediaListener2 implements MediaParseListener {

        final MediaListAdapter owner;

        MediaListener2(final MediaListAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final void begin() {
            // runOnUiThread runs the edit at once when already on the UI thread and posts it
            // otherwise, so adapter edits always happen there.
            owner.activity.runOnUiThread(new RefreshRunnable(this));
        }

        @Override
        public final void beginMedia(final Media media) {
            owner.activity.runOnUiThread(new MediaRemoveRunnable(this, media));
        }

        @Override
        public final void endMedia(final Media media) {
            owner.activity.runOnUiThread(new MediaReplaceRunnable(this, media));
        }

        @Override
        public final void end() {

        }

        @Override
        public final void beginText(String elementName) {

        }

        @Override
        public final void endText(String elementName) {

        }

    }
