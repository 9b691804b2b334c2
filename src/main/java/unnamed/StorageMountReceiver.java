package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvovex.qew.ui.ContentScreen;

/**
 * listen for the storage mount event.
 */
public final class StorageMountReceiver extends BroadcastReceiver {

    private ContentScreen screen;

    public StorageMountReceiver(ContentScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        screen.logger.debug("[ContentScreen] Storage listener triggered on "+intent.getAction());
        // Only the mount action does anything; other storage actions are just logged.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            // an external storage has been mounted on the device. check if we can download to it
            boolean isReady = ((ContentScreen)screen).downloadFileManager.isStorageReady();
            // Nothing below runs unless downloadFileManager reports available, so a mount of
            // unusable storage changes nothing.
            if (isReady) {
                ((ContentScreen)screen).logger.info("[ContentScreen] Storage card mounted");

                screen.isDownloadAllowed();

                screen.unregisterStorageListener2();
            }
        }
    }

}
