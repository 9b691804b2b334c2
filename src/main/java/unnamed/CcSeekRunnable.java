/*
 * Runnable that sends the closed-caption start message at most once per initialization state:
 * while QewSettings is not yet initialized, it converts the stored position into a playback time
 * through the response thread. It then asks the caption manager to seek there, passing the media
 * info and seek flag, and marks settings initialized so that later runs do nothing.
 */
package unnamed;

import com.syvovex.qew.engine.playback.httpserver.HttpResponseThread;

/**
 * The Class CcSeekRunnable.
 */
public final class CcSeekRunnable implements Runnable {

    /** The thread. */
    private HttpResponseThread thread;
    
    /** The position. */
    private long position;
    
    /** The seek allowed. */
    private boolean seekAllowed;

    public CcSeekRunnable(HttpResponseThread thread, long currentSize, boolean seekAllowed) {
        this.thread = thread;
        this.position = currentSize;
        this.seekAllowed = seekAllowed;
    }

    @Override
    public final void run() {
        if (!QewSettings.isInitialized()) {
            HttpResponseThread.getLogger(thread).info("[startCC] call convertCurrentSizeToDuration(" + this.position + ")");
            try {
                long convertedCurrentTime = HttpResponseThread.scaleOffset(thread, this.position);
                HttpResponseThread.getLogger(thread).info("[startCC]ask cc seek to " + convertedCurrentTime);

                HttpResponseThread.getClosedCaptionManager(thread).sendStartMessage(convertedCurrentTime, HttpResponseThread.getMediaInfo(thread), this.seekAllowed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even when the conversion or the send throws, because the exception is only
            // printed, so a failed attempt is not repeated by a later run.
            QewSettings.setInitialized();
        }
    }
}
