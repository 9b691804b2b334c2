package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.parentalcontrols.ResetPasscodeScreen;
import com.syvovex.qew.ui.parentalcontrols.UnlockScreen;

public final class UnlockClickListener implements View.OnClickListener {
    private UnlockScreen screen;

    /**
     * Creates a listener that handles button clicks from the {@link UnlockScreen}
     * @param unlockScreen the host screen, used for launching the {@link ResetPasscodeScreen} subactivity
     */
    UnlockClickListener(UnlockScreen unlockScreen) {
        this.screen = unlockScreen;
    }

    @Override
    public final void onClick(View v) {
        // The screen's own intent is reused, so its extras are carried to ResetPasscodeScreen.
        Intent screenState = this.screen.getIntent();
        screenState.setClass(this.screen, ResetPasscodeScreen.class);
        // The result comes back with request code 4.
        this.screen.startActivityForResult(screenState, 4);
        UnlockScreen.setState(this.screen, -1);
    }
}
