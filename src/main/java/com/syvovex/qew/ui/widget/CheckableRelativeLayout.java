/*
 * A RelativeLayout that meets the Checkable contract by forwarding isChecked, setChecked and
 * toggle to a Checkable child. Without such a child it reports unchecked and ignores set and
 * toggle calls.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout
    extends RelativeLayout
    implements Checkable
{
    public CheckableRelativeLayout( Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Only direct children are scanned and the last Checkable one wins. The scan runs only
        // when the layout finishes inflating from XML, so children added later in code are not
        // picked up.
        for ( int i = 0; i < getChildCount(); ++ i )
        {
            final View v = getChildAt(i);
            if ( v instanceof Checkable )
                checkableChild = (Checkable) v;
        }
    }

    @Override
    public boolean isChecked()
    {
        if ( checkableChild != null )
            return( checkableChild.isChecked());
        else
            return( false );
    }

    @Override
    public void setChecked(boolean checked)
    {
        if ( checkableChild != null )
            checkableChild.setChecked(checked);
    }

    @Override
    public void toggle()
    {
        if ( checkableChild != null )
            checkableChild.toggle();
    }

    private Checkable checkableChild;
}
