/*
 * Click handler on the debug screen that opens the transcode debug screen with an explicit intent,
 * using the debug screen as the context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.TranscodeDebugScreen;
import com.syvovex.qew.ui.settings.DebugScreen;

public final class TranscodeDebugClickListener implements View.OnClickListener
{
    private DebugScreen screen;
    
    public TranscodeDebugClickListener(DebugScreen screen)
    {
        this.screen = screen;
    }
    
    public final void onClick(View v)
    {
        final Intent intent = new Intent(this.screen, TranscodeDebugScreen.class);
        this.screen.startActivity(intent);
    }
}
