/*
 * Closes playback and then finishes the playback screen, logging any exception from either step
 * instead of rethrowing it.
 */
package unnamed;

final class FinishRunnable implements Runnable {
    
    private ScreenOffReceiver receiver;

    FinishRunnable(ScreenOffReceiver r) {
        receiver = r;
    }

    @Override
    public final void run() {
        // Both calls share one try block, so if closePlayback throws, finish is skipped.
        try {
            receiver.screen.closePlayback();
            receiver.screen.finish();
        } catch (final Exception e) {
            LogUtil.logException("NexPlaybackScreen", "Caught exception finishing NexPlaybackScreen on ACTION_SCREEN_OFF", e);
        }
    }
}
