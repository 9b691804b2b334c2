/*
 * Draws a grey, anti-aliased outline 3 pixels wide with fully rounded ends around the view's
 * bounds, used over CandyCaneProgressBar's content.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CandyCaneProgressBarOutline extends View
{
    private Paint    paint;

    public CandyCaneProgressBarOutline(Context context)
    {
        super(context);
        paint = new Paint();
    }

    @Override
    public void onDraw(android.graphics.Canvas    canvas)
    {
        paint.setColor( Color.argb( 0xff, 75, 75, 75));
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setARGB(255, 75, 75, 75);
        // Corner radius is half the height, giving round ends; the height is halved in integer
        // arithmetic before being used as a float.
        canvas.drawRoundRect( new RectF(1f, 1f, getWidth(), getHeight()), getHeight()/2, getHeight()/2, paint);
    }
}
