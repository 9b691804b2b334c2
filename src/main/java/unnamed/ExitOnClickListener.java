package unnamed;

import android.view.View;

import com.syvovex.qew.ui.MainScreen;

/**
 * Sets the screen result and shuts down the engine.
 */
public final class ExitOnClickListener implements View.OnClickListener {

    /**
     * The screen to exit.
     */
    private MainScreen screen;

    /**
     * Constructor
     *
     * @param screen The screen to exit.
     */
    public ExitOnClickListener(MainScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(final View v) {
        // Result code 1 is set first, then the engine shuts down. MainScreenCallback performs the
        // same two steps.
        screen.setResult(1, null);
        MainScreen.getQewEngine(screen).shutdown(true, 3);
    }
}
