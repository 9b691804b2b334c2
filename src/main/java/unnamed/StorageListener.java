/*
 * Change callback that starts the poster loader thread on the first storage change, plus a factory
 * for MediaDisplayHelper.
 */
package unnamed;

import android.content.Context;

public final class StorageListener implements ChangeCallback {
    @Override
    public final void onChanged()
    {
        // Checking for NEW keeps a second change from calling start again, which Thread rejects
        // with IllegalThreadStateException.
        if (manager.loaderThread.getState() == java.lang.Thread.State.NEW) {
            manager.loaderThread.start();
        }
    }
    private PosterManager manager;

    StorageListener(PosterManager manager)
    {
        super();
        this.manager = manager;
    }

    public StorageListener() {
    }

    public static MediaDisplayHelper createTaskRunner(Context context) {
        return new MediaDisplayHelper(context, PreferencesManager.getInstance());
    }
}
