package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An indeterminate candy-cane bar: a row of image views that CandyCaneAnimationHandler steps
 * through a four-frame cycle, one frame per message. Each view's tag holds its current frame
 * number, and the frame names are drawable names.
 */
public class CandyCaneProgressBarAnimated extends LinearLayout {
    private final ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    private final ArrayList<String> imageNames = new ArrayList<String>();

    public CandyCaneProgressBarAnimated(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<ImageView> getImageViews(CandyCaneProgressBarAnimated bar) {
        return bar.imageViews;
    }

    public static List<String> getImageNames(CandyCaneProgressBarAnimated bar) {
        return bar.imageNames;
    }
}
