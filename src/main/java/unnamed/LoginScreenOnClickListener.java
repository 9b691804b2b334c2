package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LoginScreen;

/**
 * Start the login.
 * 
 */
public final class LoginScreenOnClickListener implements View.OnClickListener {

    /**
     * The login screen being handled.
     */
    private LoginScreen screen;

    /**
     * Constructor
     * 
     * @param screen The login screen being handled.
     */
    public LoginScreenOnClickListener(LoginScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        // The clicked view is ignored, so every view with this listener starts the same login
        // attempt on the held screen.
        LoginScreen.attemptLogin(screen);
    }
}
