package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

/**
 * Callback for the content dialog. Both paths pass the checkbox state and the stored position to
 * handleFilterChange.
 */
public final class AllContentCallbackImpl implements CheckedCallback
{
    private AllContentScreen screen;
    private int retryPosition;

    public AllContentCallbackImpl(AllContentScreen scrn, int pos)
    {
        this.screen = scrn;
        retryPosition = pos;
    }

    @Override
    public final void onEnabled(boolean optionSelected)
    {
        // The warning dialog is cleared before the filter change and before the playlist is shown.
        AllContentScreen.clearWarningDialog(screen);

        AllContentScreen.handleFilterChange(retryPosition, optionSelected);

		AllContentScreen.showPlayListNow(screen);
    }

    @Override
    public final void onDisabled(boolean optionSelected)
    {
        AllContentScreen.handleFilterChange(retryPosition, optionSelected);

        // When the refresh view is visible, a click on it is simulated after clearing the dialog.
        // Otherwise isSearchEnabled is called.
        if (screen.topRefreshView != null && screen.topRefreshView.getVisibility() == View.VISIBLE) {
            AllContentScreen.clearWarningDialog(screen);
            screen.topRefreshView.performClick();
        } else {
            AllContentScreen.clearWarningDialog(screen);

            screen.isSearchEnabled();
        }
    }
}
