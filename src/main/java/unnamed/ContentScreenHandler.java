/*
 * Handler that reacts to task messages for a ContentScreen. Unless a search is active, it sends a
 * follow-up message with what 0 to the screen's uiHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syvovex.qew.ui.ContentScreen;

public final class ContentScreenHandler extends Handler {
    private ContentScreen screen;

    public ContentScreenHandler(ContentScreen screen) {
        this.screen = screen;
    }

    public final void handleMessage(Message msg) {
        // msg.what is used as an index into the TaskMode values, and every case except 1 drops the
        // message.
        switch (ContentScreen.TaskMode.values()[msg.what]) {
            case 1:
                if (!ContentScreen.isSearchActive(this.screen)) {
                    Handler handler = this.screen.uiHandler;
                    Handler messageHandler = this.screen.uiHandler;
                    int i = ContentScreen.TaskMode.REFRESH;
                    handler.sendMessage(messageHandler.obtainMessage(0, 0, 0));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
