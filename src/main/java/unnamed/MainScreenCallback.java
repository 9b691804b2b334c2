package unnamed;

import com.syvovex.qew.ui.MainScreen;

/**
 * Sets the screen result and shuts down the engine.
 */
public final class MainScreenCallback implements Action {
    /**
     * The screen being controlled.
     */
    private MainScreen screen;

    /**
     * Constructor.
     *
     * @param mainScreen The screen being controlled.
     */
    public MainScreenCallback(MainScreen mainScreen) {
        screen = mainScreen;
    }

    /** {@inheritDoc} */
    @Override
    public void perform() {
        // Result code 1 is set before the engine shutdown, matching ExitOnClickListener for the
        // same exit.
        screen.setResult(1, null);
        MainScreen.getQewEngine(screen).shutdown(true, 3);
    }
}
