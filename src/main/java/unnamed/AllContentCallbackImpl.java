/*
 * Handles both outcomes of a ToggleListener prompt on an AllContentScreen. Each outcome first
 * stores the checkbox choice under the saved position. It then clears the warning dialog and
 * either shows the play list or takes the disabled path.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;

public final class AllContentCallbackImpl implements ToggleListener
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
        AllContentScreen.clearWarningDialog(screen);

        AllContentScreen.setDoNotShowAgain(retryPosition, optionSelected);

		AllContentScreen.displayPlayList(screen);
    }

    @Override
    public final void onDisabled(boolean optionSelected)
    {
        AllContentScreen.setDoNotShowAgain(retryPosition, optionSelected);

        // When the offline retry button is visible, a click on it is simulated after clearing the dialog.
        // Otherwise isSearchEnabled is called.
        if (screen.cancelButton != null && screen.cancelButton.getVisibility() == View.VISIBLE) {
            AllContentScreen.clearWarningDialog(screen);
            screen.cancelButton.performClick();
        } else {
            AllContentScreen.clearWarningDialog(screen);

            screen.isSearchEnabled();
        }
    }
}
