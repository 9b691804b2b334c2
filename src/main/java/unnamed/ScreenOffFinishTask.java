/*
 * Runnable that exits the PlaybackScreen held by its ScreenOffReceiver2 owner, logging any
 * exception from the exit instead of throwing it.
 */
package unnamed;

import com.syvovex.qew.ui.playback.PlaybackScreen;

final class ScreenOffFinishTask implements Runnable {
    private ScreenOffReceiver2 owner;

    ScreenOffFinishTask(ScreenOffReceiver2 owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            PlaybackScreen.exitFromScreen(owner.screen);
        } catch (Exception e) {
            String tag = "PlaybackScreen";
            LogUtil.logException(tag, "Caught exception finishing PlaybackScreen on ACTION_SCREEN_OFF", e);
        }
    }
}
