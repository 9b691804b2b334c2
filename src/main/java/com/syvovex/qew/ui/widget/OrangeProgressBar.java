/*
 * A ProgressBar that draws one line of text, white unless setTextColor changes it, over the bar
 * after the normal drawing; the font size follows the bar's inner height, and setText and
 * setTextColor call drawableStateChanged so the new text or colour is painted.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class OrangeProgressBar extends ProgressBar {
    private Paint textPaint = new Paint();
    private String text = "";
    public OrangeProgressBar(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
    }

    public OrangeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.WHITE);
    }

    public OrangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
    }

    public void setProgressDrawable(int id) {
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        // Font size is the height less vertical padding less 5 px; a 40 px bar with 5 px padding
        // top and bottom gives 25 px text.
        textPaint.setTextSize(getHeight() - getPaddingTop() - getPaddingBottom() - 5);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int x = bounds.left + 15;
        // The baseline sits 5 px above the height less top padding, so a 40 px bar with 5 px top
        // padding draws at y = 30.
        int y = getHeight() - getPaddingTop() -5;
        canvas.drawText(text, x, y, textPaint);
    }

    public synchronized void setText(String text) {
        this.text = text;
        // Re-paints the progress bar.
        drawableStateChanged();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        // Re-paints the progress bar.
        drawableStateChanged();
    }
}
