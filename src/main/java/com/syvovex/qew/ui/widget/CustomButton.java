/*
 * A Button that wraps every background drawable it is given in a StateTintDrawable, which reacts
 * to the view's drawable state. The wrapper holds the original as its single layer and draws it
 * with the current filter and alpha applied.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton extends Button
{

  public CustomButton(Context context)
  {
    super(context);
  }

  public CustomButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public CustomButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  public void setBackgroundDrawable(Drawable drawable)
  {
    StateTintDrawable stateTintDrawable = new StateTintDrawable(drawable);
    super.setBackgroundDrawable(stateTintDrawable);
  }

  public final class StateTintDrawable extends LayerDrawable
  {
    private int disabledAlpha;
    private CustomButton owner;
    private LightingColorFilter pressedFilter;

    public StateTintDrawable(Drawable drawable)
    {
      super(new Drawable[]{drawable});
      this.owner = CustomButton.this;
      LightingColorFilter lightingColorFilter = new LightingColorFilter(-3355444, 1);
      this.pressedFilter = lightingColorFilter;
      this.disabledAlpha = 50;
    }

    @Override
    public final boolean isStateful()
    {
      // Returning true makes the view deliver state changes to this drawable; otherwise
      // onStateChange would not be called.
      return true;
    }

    /**
     * The pressed filter applies only while the button is enabled. Disabled drops the filter and
     * sets alpha to 50. Enabled but not pressed clears the filter. Enabled restores full alpha.
     */
    @Override
    protected final boolean onStateChange(int[] stateSet)
    {
      boolean enabled = false;
      boolean pressed = false;

      // The state set lists only active states, so the absence of state_enabled means the button
      // is disabled.
      int[] states = stateSet;
      int j = states.length;
      
      for (int k = 0; k < j; k++)
      {
    	int state;
    	state = states[k];
        if (state == android.R.attr.state_enabled)
          enabled = true;
        else if (state == android.R.attr.state_pressed)
          pressed = true;
      }
      
      // mutate gives this drawable its own state, so the filter and alpha are not shared with
      // other drawables loaded from the same resource.
      mutate();
      if (enabled && pressed)
      {
    	// set pressed filter
        setColorFilter(this.pressedFilter);
        setAlpha(255);
      }
      else if (!enabled)
      {
        setColorFilter(null);
    	// set disabled alpha
        setAlpha(this.disabledAlpha);
      }
      else
      {
        setColorFilter(null);
        setAlpha(255);
      }
      invalidateSelf();
      // Passing the state on to LayerDrawable lets the wrapped layer update too, and its result
      // reports whether anything changed.
      return super.onStateChange(stateSet);
    }
  }
}
