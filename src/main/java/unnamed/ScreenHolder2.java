package unnamed;

import com.syvovex.qew.ui.MainScreen;

/**
 * holds a reference to the main screen.
 */
public final class ScreenHolder2 {
    /**
     * Public and not final, so readers get whichever screen is assigned when they run.
     */
    public MainScreen screen;

    public ScreenHolder2(MainScreen screen) {
        this.screen = screen;
    }

}
