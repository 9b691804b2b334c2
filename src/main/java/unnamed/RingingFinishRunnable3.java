/*
 * Closes the playback of the receiver's PlaybackScreen, finishes that screen and logs it; any
 * exception from these steps is logged rather than thrown.
 */
package unnamed;

import com.syvovex.qew.ui.playback.PlaybackScreen;

/**
 * closes playback and finishes the screen when the phone is ringing.
 */
public final class RingingFinishRunnable3 implements Runnable {

    private PlaybackScreen.PlayerEventReceiver screenTask;

    public RingingFinishRunnable3(PlaybackScreen.PlayerEventReceiver screenTask) {
        this.screenTask = screenTask;
    }

    @Override
    public void run() {
        try {

            // Playback is closed before finish() is called on the same screen.
            PlaybackScreen.closePlaybackOf(screenTask.screen);

            screenTask.screen.finish();
            
            // Reached only when both closing and finishing succeed, so the message confirms both.
            PlaybackScreen.getLogger(screenTask.screen).debug("[PlaybackScreen] Phone is ringing:  finish() called.");
        } catch (Exception iae) {
            LogUtil.logException("PlaybackScreen",
                    "Caught exception finishing NexPlaybackScreen on EXTRA_STATE_RINGING", iae);
        }
    }

}
