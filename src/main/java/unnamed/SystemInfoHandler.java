/*
 * Handler that, on a message whose what is 4014015, enables the screen's error-report button when
 * the network service is ready and disables it otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syvovex.qew.ui.screens.SystemInfoScreenCustom;

public final class SystemInfoHandler extends Handler {

    private SystemInfoScreenCustom screen = null;

    public SystemInfoHandler (SystemInfoScreenCustom screen)
    {
        super();
        this.screen = screen;
    }

    public void handleMessage (Message msg)
    {
        int NEXPLAYER_ASYNC_CMD_START_COMPLETE = 4014015;
        // Null messages and all other codes are ignored.
        if ((msg == null)  ||  (NEXPLAYER_ASYNC_CMD_START_COMPLETE != msg.what))
            return;

        SystemInfoScreenCustom.getErrorReportButton(screen).setEnabled(NetworkUtility.isServiceReady());
    }

}
