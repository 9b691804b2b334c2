/*
 * Retry button on the failure screen: it starts the login screen with an explicit intent and does
 * not finish the failure screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.LoginScreen;
import com.syvovex.qew.ui.activation.FailureScreen;

public final class FailureRetryListener implements android.view.View.OnClickListener
{

    public FailureRetryListener(FailureScreen screen)
    {
        super();
        activity = screen;
    }

    @Override
    public final void onClick(View view)
    {
        FailureScreen.getActivation(activity);
        Intent intent = new Intent(activity, LoginScreen.class);
        activity.startActivity(intent);
    }

    private FailureScreen activity;
}
