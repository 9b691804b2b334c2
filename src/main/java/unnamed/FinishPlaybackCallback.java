/*
 * Dialog action that finishes the playback screen held by the creating MediaStreamAbortedRunnable.
 */
package unnamed;

final class FinishPlaybackCallback implements Action {
    private final MediaStreamAbortedRunnable outer;

    FinishPlaybackCallback(MediaStreamAbortedRunnable ufb) {
        this.outer = ufb;
    }

    public final void perform() {
        this.outer.screen.finish();
    }
}
