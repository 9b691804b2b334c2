/*
 * Connects the seek bar to playback. While the user drags, the current-time label follows the
 * thumb, and on release the player seeks to the bar's progress. Touch start and stop both reset
 * the static auto-hide timeout, so the controls stay up during a drag.
 */
package unnamed;

import android.widget.SeekBar;

import com.syvovex.qew.ui.widget.QewMediaController;

public final class MediaSeekListener implements SeekBar.OnSeekBarChangeListener
{
    private QewMediaController mediaController;
    
    public MediaSeekListener(QewMediaController controller)
    {
        this.mediaController = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress changed by code rather than by the user leaves the label alone.
        if (!fromUser)
        {
            return;
        }
        try
        {
            QewMediaController.getCurrentTimeView(this.mediaController).setText(
                        QewMediaController.formatTime(progress));
            QewMediaController.getCurrentTimeView(this.mediaController).invalidate();
            return;
        }
        catch (Exception e)
        {
            // The exception is logged and swallowed, so a failed label update doesn't interrupt
            // the drag.
            LogUtil.logException("QewMediaController", "onProgressChanged:  caught exception updating time index to " + progress, e);
            return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        QewMediaController.resetHideTimeout();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        int progress;
        try
        {
            QewMediaController.resetHideTimeout();
            if (seekBar != null)
            {
                LogUtil.debug("QewMediaController", "Seeking from "
                        + QewMediaController.getMediaPlayer(this.mediaController).getCurrentPosition()
                        + " to " + seekBar.getProgress());
                progress = seekBar.getProgress();
                // The bar's progress becomes the seek target, widened to long. A null bar skips
                // the seek, though the timeout has already been reset. Any exception, including a
                // null player in the log line, is logged and the seek is dropped.
                this.mediaController.seekToPosition((long) progress);
            }
            return;
        }
        catch (Exception e)
        {
            LogUtil.logException("QewMediaController",
                    "setOnSeekBarChangeListener:  caught exception", e);
            return;
        }
    }

}
