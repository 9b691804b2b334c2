package unnamed;

import com.syvovex.qew.ui.LoginScreen;

/**
 * Force focus on the username field.
 * 
 */
public final class FocusCallback implements Action {

    /**
     * The screen to focus.
     */
    private LoginScreen screen;

    /**
     * Constructor
     * 
     * @param screen The screen to focus.
     */
    public FocusCallback(LoginScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public void perform() {
        // usernameField must be set before perform runs. This action only moves focus and changes
        // no text.
        screen.usernameField.requestFocus();
    }
}
