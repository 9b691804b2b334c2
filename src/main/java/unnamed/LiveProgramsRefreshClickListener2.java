package unnamed;

import android.view.View;

import com.syvovex.qew.ui.LiveProgramsScreen;

/**
 * Refresh Now: refreshes the live programs, as the pull-down refresh does. The clicked view is ignored.
 */
public final class LiveProgramsRefreshClickListener2 implements View.OnClickListener {
    private com.syvovex.qew.ui.LiveProgramsScreen screen;
    public LiveProgramsRefreshClickListener2(LiveProgramsScreen paramLiveProgramsScreen) {
        this.screen = paramLiveProgramsScreen;
    }

    @Override
    public final void onClick(View paramView) {
        LiveProgramsScreen.doTopRefresh(screen);
    }
}
