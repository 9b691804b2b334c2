/*
 * On click, turns off automatic download for the show details screen and ticks its watched
 * checkbox.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;

public final class ShowDetailsClickListener
        implements View.OnClickListener
{
    private ShowDetailsScreen screen;

    public ShowDetailsClickListener(ShowDetailsScreen paramK)
    {
        screen = paramK;
    }

    @Override
    public final void onClick(View paramView)
    {
        ShowDetailsScreen.setAutoDownloadAllowed(screen, false);
        ShowDetailsScreen.getWatchedCheckBox(screen).setChecked(true);
    }
}
