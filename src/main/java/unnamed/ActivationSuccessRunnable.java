/*
 * Runs on the UI thread once the server reports ready. It marks the engine as activated and ready,
 * then passes MainScreen and AllContentScreen with launcher scenario 2 to the activity manager's
 * closeAndStartActivity.
 */
package unnamed;

import android.util.Pair;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.activation.ActivationScreen;

final class ActivationSuccessRunnable
        implements Runnable
{
    ActivationSuccessRunnable(ActivationCallback paramC)
    {
        parent = paramC;
    }

    private ActivationCallback parent;

    @Override
    public final void run()
    {
        ActivationScreen.getQewEngine(parent.activationScreen).setActivated(true);
        ActivationScreen.getQewEngine(parent.activationScreen).setReady(true);
        ActivationScreen.getDefaultActivityManager(parent.activationScreen).closeAndStartActivity(MainScreen.class, AllContentScreen.class, new Pair[]{Pair.create("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", Integer.valueOf(2))});
    }
}
