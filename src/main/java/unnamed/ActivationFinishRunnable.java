/*
 * Handles the non-ready outcome of activation on the UI thread. It first clears the engine's
 * activated and ready flags, then picks the next screen. When the screen reports online, the
 * engine is refreshed. The user then goes to the all-content screen if isRegistered is false, or
 * to the welcome screen if it is true. When offline, the remote-access registration screen opens.
 */
package unnamed;

import android.content.Intent;
import android.util.Pair;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.MainScreen;
import com.syvovex.qew.ui.WelcomeScreen;
import com.syvovex.qew.ui.activation.ActivationScreen;
import com.syvovex.qew.ui.outhomeaccess.RegistrationRemoteAccess;

final class ActivationFinishRunnable
        implements Runnable
{
    ActivationFinishRunnable(ActivationCallback paramC)
    {
        parent = paramC;
    }

    private ActivationCallback parent;

    @Override
    public final void run()
    {
        final ActivationScreen activationScreenFinal = parent.activationScreen;
        ActivationScreen.getQewEngine(activationScreenFinal).setActivated(false);
        ActivationScreen.getQewEngine(activationScreenFinal).setReady(false);
        ActivationScreen.getActivation(activationScreenFinal);
        if (ActivationScreen.isOnline(activationScreenFinal))
        {
            ActivationScreen.getQewEngine(activationScreenFinal).refresh();
            if (!ActivationScreen.isRegistered(activationScreenFinal)) {
                // Launcher scenario 0 is passed here, where the success path passes 2.
                ActivationScreen.getDefaultActivityManager(activationScreenFinal).closeAndStartActivity(MainScreen.class, AllContentScreen.class, new Pair[]{Pair.create("ALLCONTENTSCREEN_LAUNCHER_SCENARIO_PARAM", Integer.valueOf(0))});
            } else {
                Intent intent = new Intent(activationScreenFinal, WelcomeScreen.class);
                activationScreenFinal.startActivity(intent);
                // finish() removes the activation screen from the back stack once the welcome
                // screen has been started.
                activationScreenFinal.finish();
            }
        }
        else
        {
            // The activation screen is not finished on this path, so it stays beneath the
            // registration screen.
            Intent intent = new Intent(activationScreenFinal, RegistrationRemoteAccess.class);
            intent.putExtra("LAUNCHER_SCENARIO_PARAM", 0);
            activationScreenFinal.startActivity(intent);
        }
    }
}
