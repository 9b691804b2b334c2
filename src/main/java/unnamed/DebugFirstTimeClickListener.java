/*
 * Debug click handler that sets the first-time-user preference to true and reports this in the
 * given status text view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.syvovex.qew.ui.settings.DebugScreen;

public final class DebugFirstTimeClickListener implements View.OnClickListener
{
    private DebugScreen screen;
    private TextView statusmsg;
    
    public DebugFirstTimeClickListener(DebugScreen screen, TextView statusmsg)
    {
        this.screen = screen;
        this.statusmsg = statusmsg;
    }
    
    public final void onClick(View v)
    {
        PreferencesManager.setFirstTimeUser(true);
        // The message is a fixed string, shown whether or not the flag was already true.
        statusmsg.setText("first_time_user set to true");
    }
}
