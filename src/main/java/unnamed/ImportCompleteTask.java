/*
 * Registry callback that, when a task result arrives, builds a new task from the result's onReady
 * with an empty name. It marks that task ACTION_FIVE, attaches the stored DRM status callback and
 * posts it to the result's handler.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ImportCompleteTask extends ListenerRegistry<MediaTask>.Callback {

    private ImportPollingService service = null;
    private PlaybackControl.DrmStatus cb = null;

    public ImportCompleteTask (ImportPollingService service, ListenerRegistry reg, PlaybackControl.DrmStatus cb)
    {
        reg.super();
        this.service = service;
        this.cb = cb;
    }

    public final void invoke(MediaTask result)
    {
        MediaTask target = (MediaTask)result;

        MediaTask item = null;
        if (null != target.onReady)
            item = new MediaTask(target.onReady, "", target.handler);

        // A result without onReady produces nothing to forward.
        if (null == item)
            return;

        item.type = MediaTask.ActionType.ACTION_FIVE;
        item.callback = cb;

        if (null != target.handler)
            target.handler.post(item);
    }
}
