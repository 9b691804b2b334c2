/*
 * Registry callback that, for each LiveProgramsHolder, runs LiveProgramsScreen.doLoad on its
 * screen and then clears the adapter's loading flag.
 */
package unnamed;

import com.syvovex.qew.ui.LiveProgramsScreen;

// Callback.
final class LiveProgramsLoadedCallback extends ListenerRegistry<LiveProgramsHolder>.Callback
{
    private final ListenerNotifyTask holder;

    LiveProgramsLoadedCallback(final ListenerNotifyTask listenerNotifyTask, final ListenerRegistry<LiveProgramsHolder> registry)
    {
        registry.super();
        this.holder = listenerNotifyTask;
    }

    @Override
    public final void invoke(final LiveProgramsHolder listener)
    {
        LogUtil.error("LiveProgramsScreen", "callback onLoaded()");
        LiveProgramsScreen.doLoad(listener.screen);
        // The flag is cleared only after doLoad returns, so it stays set for the whole load.
        listener.screen.contentAdapter.loading = false;
    }
}
