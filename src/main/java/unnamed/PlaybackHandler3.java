/*
 * Handler bound to the Looper of the thread that constructs it; PlaybackUpdateTask sends it
 * message 0 once decoding has been started.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syvovex.qew.ui.playback.PlaybackScreen;

public final class PlaybackHandler3 extends Handler {

    private PlaybackScreen screen;

    public PlaybackHandler3(PlaybackScreen nexPlaybackScreen) {
        super();
        this.screen = nexPlaybackScreen;
    }

    @Override
    public void handleMessage(Message m) {

    }

}
