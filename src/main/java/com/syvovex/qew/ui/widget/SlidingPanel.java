/*
 * A RelativeLayout panel that slides downward out of view when closed. close builds a
 * TranslateAnimation from no offset to the panel's current height over duration milliseconds with
 * an accelerating interpolator, and hands its callbacks to one SlidingPanelHideListener. The open
 * flag is cleared at the start of the slide and is set only through setOpen.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import unnamed.LogUtil;
import unnamed.SlidingPanelHideListener;

public class SlidingPanel extends RelativeLayout {

    /**
     * Created with the panel and reused for every close animation.
     */
    private SlidingPanelHideListener animationListener = new SlidingPanelHideListener(this);

    /**
     * Duration of slideout animation (ms)
     */
    public int duration = 300;

    /**
     * Starts true; close clears it immediately, and only setOpen sets it again.
     */
    public boolean open = true;

    public SlidingPanel(Context context) {
        super(context);
    }

    public SlidingPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SlidingPanel(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public final void close() {
        int height = Math.max(getLayoutParams().height, getHeight());
        LogUtil.info(getClass().getSimpleName(), "close, height: " + height);
        // The slide distance is the measured height when close is called, so a panel not yet laid
        // out (height 0) does not move.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, getHeight());
        translateAnimation.setAnimationListener(animationListener);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new AccelerateInterpolator(1));
        startAnimation(translateAnimation);
        // Set as soon as the animation starts, so open already reads false while the panel is
        // still sliding.
        setOpen(false);
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
