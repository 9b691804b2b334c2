/*
 * Stops a streaming launch when its launching dialog is cancelled. It stops any request the task
 * already has, clears the busy flag on the stage buttons, and then cancels the task itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.syvovex.qew.ui.widget.MediaDetailsStageButtons;

/**
 * LaunchCancelListener cancels the streaming playback launch when its launching dialog is cancelled.
 */
public final class LaunchCancelListener implements DialogInterface.OnCancelListener
{
    private MediaDetailsStageButtons.LaunchStreamingTask task;
    
    public LaunchCancelListener(MediaDetailsStageButtons.LaunchStreamingTask task)
    {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface di)
    {
        Log.w("MediaDetailsStageButtons", "LaunchStreamingPlaybackTask:  launching dialog cancelled.  Cancelling launch.");
        // The task may have no request yet, so stop is called only when one is returned.
        if (MediaDetailsStageButtons.LaunchStreamingTask.getRequest(this.task) != null) {
            MediaDetailsStageButtons.LaunchStreamingTask.getRequest(this.task).stop();
        }
        // The busy flag is cleared on the task's outer buttons before the task is cancelled.
        MediaDetailsStageButtons.setBusy(this.task.outer, false);
        this.task.cancel(true);
    }
}
