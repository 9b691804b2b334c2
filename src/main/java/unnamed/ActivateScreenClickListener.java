/*
 * Click listener that ignores the clicked view and, on every click, calls the static
 * ActivateScreen.activate() method.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.ActivateScreen;

public final class ActivateScreenClickListener implements View.OnClickListener
{

    private ActivateScreen screen;

    public ActivateScreenClickListener(ActivateScreen screen) {
        this.screen = screen;
    }

    public final void onClick(View view)
    {
        ActivateScreen.activate();
    }
}
