/*
 * Bridges nomad search events to the content screen and its listeners. Each of the three events
 * logs, hides the searching bar only while the shared UI flag is set, and clears that flag. It
 * then relays the same event to every callback in the screen's shared search queue.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

import java.util.concurrent.LinkedBlockingQueue;

/* Callback methods for GUI */
public final class ContentScreenNomadListener implements ConnectionCallback {

    private ContentScreen screen;
    
    public ContentScreenNomadListener(final ContentScreen s) {
        screen = s;
    }
    
    @Override
    public final void onLanNomadFound() {

        ContentScreen cs = screen;
        cs.logger.info("[ContentScreen] callback NomadFindTaskListener - onLanNomadFound()");
        // Because the flag is cleared right after, only the first event after it is set hides the
        // bar; later events of any kind skip the hide until something sets the flag again.
        if (QewUIUtility.getEnabled()) {
            cs.showNomadSearchingBar(false);
        }
        QewUIUtility.setEnabled(false);

        // notify the registered callbacks
        if (ContentScreen.sharedSearchQueue.size()>0) {
            // Iterating removes nothing, so each registered callback stays queued and also
            // receives later events.
            for(ConnectionCallback callback : (LinkedBlockingQueue<ConnectionCallback>) ContentScreen.sharedSearchQueue) {
                // Each callback has its own try, so one that throws is logged and the rest are
                // still notified.
                try {
                    if (callback != null) {
                        callback.onLanNomadFound();
                    }
                } catch (Exception e) {
                    cs.logger.error("Exception", e);
                    e.printStackTrace();
                }            

            }
        }
    }

    @Override
    public final void onRemoteNomadFound() {

        ContentScreen cs = screen;
        cs.logger.info("[ContentScreen] callback NomadFindTaskListener - onRemoteNomadFound()");
        if (QewUIUtility.getEnabled()) {
            cs.showNomadSearchingBar(false);
        }
        QewUIUtility.setEnabled(false);

        // notify the registered callbacks
        if (ContentScreen.sharedSearchQueue.size()>0) {
            // Same relay as the LAN case, calling the remote-found method.
            for(ConnectionCallback callback : (LinkedBlockingQueue<ConnectionCallback>) ContentScreen.sharedSearchQueue) {
                try {
                    if (callback != null) {
                        callback.onRemoteNomadFound();
                    }
                } catch (Exception e) {
                    cs.logger.error("Exception", e);
                    e.printStackTrace();
                }            

            }
        }
        
    }

    @Override
    public final void onOffline() {

        ContentScreen cs = screen;
        cs.logger.info("[ContentScreen] callback NomadFindTaskListener - onOffline()");
        if (QewUIUtility.getEnabled()) {
            cs.showNomadSearchingBar(false);
        }
        QewUIUtility.setEnabled(false);

        // notify the registered callbacks
        if (ContentScreen.sharedSearchQueue.size()>0) {
            // Same relay, calling the offline method.
            for(ConnectionCallback callback : (LinkedBlockingQueue<ConnectionCallback>) ContentScreen.sharedSearchQueue) {
                try {
                    if (callback != null) {
                        callback.onOffline();
                    }
                } catch (Exception e) {
                    cs.logger.error("Exception", e);
                    e.printStackTrace();
                }            

            }
        }

    }

}
