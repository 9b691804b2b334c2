/*
 * Draws a horizontally clipped bar in three parts: a fixed-width left cap, a middle that grows
 * with the level out of 10000, and a right cap that follows the middle's end. The source drawable
 * serves as the middle and, wrapped in a full-size ScaleDrawable, as the left cap, while the right
 * cap is a separate bitmap. onBoundsChange fits the caps to the new height, and draw lays the
 * parts out from left to right.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.view.Gravity;

public final class CustomClipDrawable extends ClipDrawable
{
  private final String tag = "CustomClipDrawable";

  private Drawable clippedDrawable;//middle drawable
  private BitmapDrawable rightDrawable;// right drawable
  private ScaleDrawable scaleDrawable;//left drawable
  private int rightWidth;
  private int leftWidth;
  private int allWidth;
  private int height;
  private int gravity;
  private int clipOrientation;

  private final Rect leftBounds;
  private final Rect rightBounds;

  private final Rect rect = new Rect();
  private final Rect tempBounds = new Rect();

  public CustomClipDrawable(Drawable d, BitmapDrawable rightDrawable, int allWidth, int leftWidth, int rightWidth, int height)
  {
    super(d,Gravity.LEFT,ClipDrawable.HORIZONTAL);
    this.clippedDrawable = d;
    this.allWidth = allWidth;
    this.height = height;
    this.leftWidth = leftWidth;
    this.rightWidth = rightWidth;
    this.gravity = Gravity.LEFT;
    this.clipOrientation = ClipDrawable.HORIZONTAL;

    this.scaleDrawable = new ScaleDrawable(d ,Gravity.LEFT,1.0f,1.0f);
    this.rightDrawable = rightDrawable;
    this.rightDrawable.setLevel(10000);
    // The caps span x from 0 to their width; their top and bottom stay 0 until onBoundsChange
    // copies them from the bounds.
    leftBounds = new Rect(0,0,this.leftWidth,0);
    rightBounds = new Rect(0,0,this.rightWidth,0);

    LogUtil.debug(tag ,"Constructor completed. mAllWidth is " + Integer.toString(allWidth) + " mHeight is " + Integer.toString(this.height));
  }


  @Override
  protected final void onBoundsChange(Rect bounds) {

    leftBounds.top = bounds.top;
    leftBounds.bottom = bounds.bottom;
    this.scaleDrawable.setBounds(leftBounds);

    rightBounds.top = bounds.top;
    rightBounds.bottom = bounds.bottom;
    this.rightDrawable.setBounds(rightBounds);

    this.clippedDrawable.setBounds(bounds);// middle drawble
  }

  @Override
  // draw drawable one step by one step: left, center, then right part.
  public final void draw(Canvas canvas) {

    if (clippedDrawable.getLevel() == 0)
      return;

    Rect r = rect;
    Rect bounds = getBounds();

    LogUtil.debug(tag ,"draw. bounds is left:" + Integer.toString(bounds.left) + " top:" + Integer.toString(bounds.top) + " right:"
        + Integer.toString(bounds.right) + " bottom:" + Integer.toString(bounds.bottom));

    int level = getLevel();
    int boundsWidth = bounds.width();
    int boundsHeight = bounds.height();

    LogUtil.debug(tag ,"draw. level is " + Integer.toString(level));
    LogUtil.debug(tag, "draw. boundsWidth is " + Integer.toString(boundsWidth) + " boundsHeight is " + Integer.toString(boundsHeight));

    // A source level from 1 to 99 also draws nothing, so the bar appears only from 100, which is
    // 1% of 10000.
    if (clippedDrawable.getLevel() < 100) {
      return;
    }

    // draw left part.
    {
      Rect tmpRect = tempBounds;
      tmpRect.set(bounds);

      Gravity.apply(Gravity.LEFT, leftWidth, boundsHeight, tmpRect, r);
      LogUtil.debug(tag ,"draw. draw left part, r is left:" + Integer.toString(r.left) + " top:" + Integer.toString(r.top) + " right:"
          + Integer.toString(r.right) + " bottom:" + Integer.toString(r.bottom));

      canvas.save();
      canvas.clipRect(r);
      scaleDrawable.draw(canvas);
      canvas.restore();
    }

    // draw center part
    int centerLevel = 0;
    // The middle span is the width minus both caps, reduced by the share of level that is missing;
    // centerLevel is 0. For example, width 200, caps 20 and 30 and level 5000 give 150 -
    // 150*5000/10000 = 75.
    int centerWidth = bounds.width() - leftWidth - rightWidth;
    if ((this.clipOrientation & 1) != 0)
    {
      centerWidth = (int)(centerWidth - (centerWidth + centerLevel) * (10000 - level) / 10000);
    }
    int centerHeight = bounds.height();
    // clipOrientation is fixed at HORIZONTAL (1), so this vertical branch isn't taken and the
    // middle keeps the full height.
    if ((this.clipOrientation & 2) != 0)
    {
      centerHeight = (int)(centerHeight - (centerHeight + centerLevel) * (10000 - level) / 10000);
    }

    Rect centerRect = this.tempBounds;
    centerRect.set(bounds);
    centerRect.left = leftWidth;
    // domain the right side
    centerRect.right -= rightWidth;

    // LEFT gravity places the reduced middle at the left of the box between the caps. The result r
    // only clips the source drawable, whose own bounds stay the full bounds.
    Gravity.apply(this.gravity, centerWidth, centerHeight, centerRect, r);
    LogUtil.debug(tag ,"draw. draw center part, r is left:" + Integer.toString(r.left) + " top:" + Integer.toString(r.top) + " right:"
        + Integer.toString(r.right) + " bottom:" + Integer.toString(r.bottom));

    // This is the level that the caps alone take up: with width 200 and caps 20 and 30 it is
    // 10000*50/200 = 2500. The middle draws only above that level, and only with a positive width
    // and height.
    int centerLevelMin = (int)(10000.0f * ((float)(leftWidth + rightWidth) / bounds.width()));
    LogUtil.debug(tag ,"draw. draw center part,centerLevelMin is " + Integer.toString(centerLevelMin));

    if ((level > centerLevelMin) && (centerWidth > 0) && (centerHeight > 0))
    {
      canvas.save();
      canvas.clipRect(r);
      clippedDrawable.draw(canvas);
      canvas.restore();
    }

    // draw right part
    {
      canvas.save();

      int rightLeft;
      // The translation alone positions the right cap, whose bounds start at x 0. It sits just
      // after the middle, or just after the left cap when the level is at or below centerLevelMin.
      if (level > centerLevelMin)
        rightLeft = leftWidth + centerWidth;
      else {
        rightLeft = leftWidth;
      }

      canvas.translate(rightLeft, 0.0f);

      LogUtil.debug(tag, "draw. draw right part, mRightDrawble.getLevel() is " + Integer.toString(rightDrawable.getLevel()));
      rightDrawable.draw(canvas);
      canvas.restore();
    }
  }
}
