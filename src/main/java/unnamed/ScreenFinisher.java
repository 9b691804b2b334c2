/*
 * Dialog action that closes playback and then finishes the screen held by its ScreenOffRunnable.
 */
package unnamed;

final class ScreenFinisher implements Action {
    private ScreenOffRunnable owner;

    ScreenFinisher(ScreenOffRunnable outer) {
        owner = outer;
    }

    @Override
    public final void perform() {
        owner.screen.closePlayback();
        owner.screen.finish();
    }
}
