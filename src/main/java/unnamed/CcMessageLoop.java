/*
 * Consumer loop that drains a closed-caption manager's message queue on its own thread. It clears
 * the queue once, then blocks on take for each message. A message whose what is the MODE_ONE
 * ordinal carries a StartRequest, which starts caption processing only if the manager is not
 * disabled and the request's session id is newer than the stored one. Stale requests are logged
 * and dropped; when the manager is disabled, the whole queue is flushed. The loop has no exit: an
 * interruption is logged and waiting resumes.
 */
package unnamed;

import android.os.Message;

import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;

import static com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager.Mode.MODE_ONE;

public final class CcMessageLoop implements Runnable {
    private ClosedCaptionManager manager;

    public CcMessageLoop(ClosedCaptionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Discards anything queued before this loop began consuming.
        ClosedCaptionManager.getMessageQueue(manager).clear();
        label0: for (;;) {
            ClosedCaptionManager.isCcEnabled();
            try {
                Message msg = (Message) ClosedCaptionManager.getMessageQueue(manager).take();
                if (msg != null) {
                    // msg.what is used as an index into Mode.values(), so it must be a valid Mode
                    // ordinal.
                    switch (ClosedCaptionManager.Mode.values()[msg.what]) {
                        case MODE_ONE:
                            ClosedCaptionManager.getLogger(manager).info("[ClosedCaptionMManager] handle to seek new CC");
                            if (!ClosedCaptionManager.isDisabled(manager)) {
                                ClosedCaptionManager.StartRequest cc = (ClosedCaptionManager.StartRequest) msg.obj;
                                // Only a strictly larger session id starts processing: with 5
                                // stored, a request with 6 stores 6 and starts, and a second
                                // request with 6 is discarded.
                                if (ClosedCaptionManager.getChannel(manager) < cc.sessionId) {
                                    ClosedCaptionManager.getLogger(manager).info("[ClosedCaptionMManager] mprevCCSessionID = " + ClosedCaptionManager.getChannel(manager));
                                    ClosedCaptionManager.getLogger(manager).info("[ClosedCaptionMManager] cc.mSessionID = " + cc.sessionId);
                                    ClosedCaptionManager.setChannel(manager, cc.sessionId);
                                    ClosedCaptionManager.startCcProcess(manager, cc);
                                    continue label0;
                                } else {
                                    ClosedCaptionManager.getLogger(manager).info("[ClosedCaptionMManager] discard this msg which handle to seek new CC");
                                    continue label0;
                                }
                            } else {
                                ClosedCaptionManager.getLogger(manager).info("[ClosedCaptionMManager] discard this msg which handle to seek new CC");
                                // A disabled manager flushes every pending request, not only this
                                // one.
                                ClosedCaptionManager.getMessageQueue(manager).clear();
                                continue label0;
                            }
                        default:
                            continue label0;
                    }
                }
            } catch (InterruptedException ex) {
                // Nothing here breaks out of the loop, so after an interruption the thread goes
                // back to take.
                ClosedCaptionManager.getLogger(manager).logThrowable("Exception", ex);
            }
        }
    }
}
