/*
 * Click handler for the activation screen: it marks registration as first-time in the engine, then
 * closes activities back to the login screen.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LoginScreen;
import com.syvovex.qew.ui.activation.ActivationScreen;

public final class ActivationButtonListener implements View.OnClickListener
{

    public ActivationButtonListener(ActivationScreen screen)
    {
        super();
        activity = screen;
    }

    @Override
    public final void onClick(View view)
    {
        ActivationScreen.getQewEngine(activity).setRegistrationState(PlaybackControl.RegistrationState.FIRSTTIME);
        // The registration state is already set by the time the activity stack is closed back to
        // LoginScreen.
        ActivationScreen.getDefaultActivityManager(activity).closeToActivity(activity, LoginScreen.class);
    }

    private ActivationScreen activity;
}
