/*
 * Marks remote access as verified and configured in preferences, shows the engine, and then asks
 * the main screen to request content.
 */
package unnamed;

import com.syvovex.qew.ui.MainScreen;

// Task for main screen.
final class MainScreenRefreshTask implements Runnable
{
    private final ProgressCallback holder;

    MainScreenRefreshTask(final ProgressCallback progressCallback)
    {
        this.holder = progressCallback;
    }

    @Override
    public final void run ()
    {
        // The preferences are written first, so they are already stored when onContentRequested
        // runs.
        PreferencesManager.markRemoteVerifyConnectionTime();
        PreferencesManager.setRemoteAccessConfigured(true);
        MainScreen.getQewEngine(holder.outer.screen).setVisible(true);
        MainScreen.onContentRequested(holder.outer.screen);
    }
}
