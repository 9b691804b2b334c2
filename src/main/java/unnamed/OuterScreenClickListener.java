/*
 * Click listener that, on any click, calls confirmFont() on the closed-caption custom style dialog
 * it was created with.
 */
package unnamed;

import android.view.View;

final class OuterScreenClickListener
    implements android.view.View.OnClickListener
{

    private ClosedCaptionCustomStyleDialog target;

    OuterScreenClickListener(ClosedCaptionCustomStyleDialog dialog)
    {
        target = dialog;
    }

    public final void onClick(View view)
    {
        target.confirmFont();
    }
}
