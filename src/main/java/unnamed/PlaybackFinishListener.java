/*
 * Completion callback that finishes the playback screen given at construction as soon as
 * onComplete is called.
 */
package unnamed;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

public final class PlaybackFinishListener implements Callback
{
    private com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen screen;

    public PlaybackFinishListener( LanlaZaPlaybackScreen paramLanlaZaPlaybackScreen)
    {
        this.screen = paramLanlaZaPlaybackScreen;
    }

    @Override
    public final void onComplete()
    {
        screen.finish();
    }
}
