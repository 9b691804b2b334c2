/*
 * Action that finishes the screen held by the given network-state update task.
 */
package unnamed;

final class FinishCallback implements Action {
    
    private NetworkStateUpdateTask activity;

    FinishCallback(NetworkStateUpdateTask ctx) {
        activity = ctx;
    }

    @Override
    public final void perform() {
        activity.screen.finish();
    }
}
