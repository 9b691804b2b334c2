/*
 * Dialog action that finishes the playback screen held by its PlayerFileErrorHandler when
 * performed.
 */
package unnamed;

final class PlayerFinishCallback implements Action {
    private PlayerFileErrorHandler owner;

    PlayerFinishCallback(PlayerFileErrorHandler outer) {
        owner = outer;
    }

    @Override
    public final void perform() {
        owner.screen.finish();
    }
}
