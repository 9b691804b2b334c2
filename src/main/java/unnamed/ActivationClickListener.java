/*
 * Click handler that passes every click to the activation screen's static showHelp, along with the
 * screen given at construction.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.activation.ActivationScreen;

public final class ActivationClickListener implements View.OnClickListener
{
    private ActivationScreen screen;
    
    public ActivationClickListener(ActivationScreen screen)
    {
        this.screen = screen;
    }
    
    public final void onClick(View v)
    {
        ActivationScreen.showHelp(this.screen);
    }
}
