/*
 * Refreshes the controller's progress once a second from the player position and the buffer
 * values, re-posting itself on the shared static handler. It also ends a pending seek once the
 * position passes the seek's start, by closing the streamer when streaming or resetting the media
 * cache otherwise.
 */
package unnamed;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class MediaProgressUpdater implements Runnable
{
    private QewMediaController mediaController;
    
    public MediaProgressUpdater(QewMediaController controller)
    {
        this.mediaController = controller;
    }

    @Override
    public final void run()
    {
        // streaming_playback_screen holds the controllers of both streaming screens; the one the
        // shown screen doesn't use has no player and stays idle.
        if (QewMediaController.getMediaPlayer(this.mediaController) == null) return;
        this.mediaController.updateProgress2(
                QewMediaController.getMediaPlayer(this.mediaController).getCurrentPosition(),
                QewMediaController.getBufferedProgress(this.mediaController),
                QewMediaController.getBufferedLimit(this.mediaController));
        // The static handler is created on first use so that the re-post below always has one.
        if (QewMediaController.handler == null)
        {
            this.mediaController.setMediaControllerHandler();
        }
        // Re-posting before the seek check keeps the loop alive. The loop stops only when the
        // player is null, because that early return skips the post.
        QewMediaController.handler.postDelayed(this, 1000L);
        if (QewMediaController.isSeekInProgress(this.mediaController)
                && QewMediaController.getCurrentPosition(this.mediaController) > QewMediaController.getSeekStartPosition(this.mediaController))
        {
            QewMediaController.clearSeekInProgress(this.mediaController);
            if (QewMediaController.isStreaming(this.mediaController))
            {
                QewMediaController.getStreamer(this.mediaController).close();
            }
            else
            {
                QewMediaController.getMediaCache(this.mediaController).reset();
            }
        }
    }
}
