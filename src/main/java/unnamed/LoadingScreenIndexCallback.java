/*
 * Callback run over a listener registry that sets the state of the loading screen it is invoked
 * with to the index given at construction.
 */
package unnamed;

import com.syvovex.qew.ui.LoadingScreen;

/**
 * Callback that passes the stored index to the loading screen.
 *
 */
public final class LoadingScreenIndexCallback extends ListenerRegistry<LoadingScreen>.Callback {
    private LoadingScreen.ScreenStateHolder listener;
    private int index;
    
    public LoadingScreenIndexCallback(
            final LoadingScreen.ScreenStateHolder listener, 
            final ListenerRegistry parent,
            final int index) {
        parent.super();
        this.listener = listener;
        // The index is fixed when the callback is built, so every dispatch of this instance
        // applies the same value.
        this.index = index;
    }
    
    @Override
    public final void invoke(final LoadingScreen listener) {
        LoadingScreen.setScreenState(listener, index);
    }
}
