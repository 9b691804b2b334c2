/*
 * Sends the main screen to remote home access setup when the network is down and the engine is
 * neither buffering nor seekable, then hides the engine either way.
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

// Task for main screen.
final class MainScreenCheckTask implements Runnable
{
    private final ProgressCallback holder;

    MainScreenCheckTask(final ProgressCallback holder)
    {
        this.holder = holder;
    }

    @Override
    public final void run()
    {
        // All three conditions must hold, and && stops early, so the engine is not queried while
        // the network is connected.
        if (!MainScreen.getNetworkManager(holder.outer.screen).isConnected() && !MainScreen.getQewEngine(holder.outer.screen).isBuffering()
                && !MainScreen.getQewEngine(holder.outer.screen).isSeekable())
            MainScreen.launchOutHomeAccessSetup(holder.outer.screen);
        // This runs whether or not setup was launched.
        MainScreen.getQewEngine(holder.outer.screen).setVisible(false);
    }
}
