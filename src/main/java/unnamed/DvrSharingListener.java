/*
 * Media parse listener for the DVR sharing screen that ignores every per-media and text event and,
 * when parsing ends, hands the list refresh and empty message to NoDvrsFoundRunnable.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.DvrSharingScreen;

public final class DvrSharingListener implements MediaParseListener {
    /**
     * Package-visible so NoDvrsFoundRunnable can reach the screen.
     */
    final DvrSharingScreen screen;

    @Override
    public final void begin() {

    }

    @Override
    public final void end() {
        // View changes must run on the UI thread, so the work is posted rather than done here.
        screen.runOnUiThread(new NoDvrsFoundRunnable(this));
    }

    @Override
    public final void beginMedia(Media media) {

    }

    @Override
    public final void endMedia(Media media) {

    }

    @Override
    public final void beginText(String text) {

    }

    @Override
    public final void endText(String text) {

    }

    public DvrSharingListener(DvrSharingScreen sharingScreen) {
        screen = sharingScreen;
    }


}
