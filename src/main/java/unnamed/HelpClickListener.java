/*
 * On click, opens HelpScreen with an explicit Intent built from the NotConnected view's context,
 * and starts the activity through that same context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.screens.HelpScreen;
import com.syvovex.qew.ui.widget.NotConnected;

public final class HelpClickListener implements View.OnClickListener
{
    private NotConnected notConnectedScreen;
    
    public HelpClickListener(final NotConnected notConnectedScreen) {
        this.notConnectedScreen = notConnectedScreen;
    }
    
    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(this.notConnectedScreen.getContext(), HelpScreen.class);
        this.notConnectedScreen.getContext().startActivity(intent);
    }
}
