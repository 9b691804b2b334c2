/*
 * Holds the DownloadService obtained when the Android service binding connects, and forwards
 * connect and disconnect events to a single optional listener. The instance comes from the
 * application injector. getService returns null before connection and after disconnection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.syvovex.qew.engine.download.DownloadService;

import javax.inject.Singleton;

import org.jetbrains.annotations.Nullable;

/**
 * A safe handle to a DownloadService.
 * A registered ServiceListener is called back when the service
 * is connected or disconnected.
 */
@Singleton
public class DownloadServiceConnection implements ServiceConnection {

    public DownloadService service;

    public ServiceListener listener;

    public static DownloadServiceConnection get() {
        return QewActivityAction.getInstance().injector.getInstance(DownloadServiceConnection.class);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only succeeds for the service's local binder, so the binding must be to the
        // in-process DownloadService.
        this.service = ((DownloadService.LocalBinder) service).getService();
        if (listener != null) {
            listener.onConnected(this.service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The listener receives the last connected service before the reference is cleared.
        if (listener != null) {
            listener.onDisconnected(this.service);
        }
        this.service = null;
    }

    public interface ServiceListener {

        void onConnected(DownloadService service);
        void onDisconnected(DownloadService service);
    }

    /**
     * Only one listener is kept; setting another replaces the previous one.
     */
    public final void setListener(final ServiceListener listener) {
        this.listener = listener;
    }

    @Nullable
    public final DownloadService getService() {
        return this.service;
    }
}
