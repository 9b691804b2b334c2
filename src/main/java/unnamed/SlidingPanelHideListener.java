/*
 * Animation listener that sets the panel to GONE once its animation ends. The panel therefore
 * stays visible throughout the animation and afterwards takes no layout space. The start and
 * repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.syvovex.qew.ui.widget.SlidingPanel;

/**
 * SlidingPanelHideListener hides the sliding panel once its animation ends.
 */
public final class SlidingPanelHideListener implements Animation.AnimationListener
{
    private SlidingPanel panel;

    public SlidingPanelHideListener(SlidingPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        panel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }
}
