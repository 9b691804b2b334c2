/*
 * Callback run over a listener registry that passes the pending count held by the owner's screen
 * to the loading screen's DVR count update.
 */
package unnamed;

import com.syvovex.qew.ui.LoadingScreen;

final class LoadingScreenCallback extends ListenerRegistry<LoadingScreen>.Callback {
    private LoadingCallback owner;
    
    LoadingScreenCallback(LoadingCallback owner, ListenerRegistry parent) {
        parent.super();
        this.owner = owner;
    }
    
    @Override
    public final void invoke(final LoadingScreen listener) {
        LoadingScreen.updateDvrCount(listener, owner.screen.pendingCount);
    }
}
