/*
 * Click handler that only clears the busy flag on the stage buttons. It reaches them through the
 * buttons field of its owning StreamClickListener.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

final class PanelHideClickListener implements View.OnClickListener
{
    private StreamClickListener owner;

    PanelHideClickListener(StreamClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        MediaDetailsStageButtons.setBusy(owner.buttons, false);
    }
};
