/*
 * Keeps a public reference to a LiveProgramsScreen, set by the constructor.
 */
package unnamed;

import com.syvovex.qew.ui.LiveProgramsScreen;

public final class LiveProgramsHolder {
    public LiveProgramsScreen screen;

    public LiveProgramsHolder(LiveProgramsScreen liveProgramsScreen) {
        this.screen = liveProgramsScreen;
    }
}
