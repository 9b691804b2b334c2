/*
 * Registry callback that turns a result into an ACTION_FOUR task located at the stored url,
 * reusing the result's onReady and handler.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ImportNamedTask extends ListenerRegistry<MediaTask>.Callback {

    private ImportPollingService service = null;
    private String url = "";

    public ImportNamedTask (ImportPollingService service, ListenerRegistry reg, String url)
    {
        reg.super();
        this.service = service;
        this.url = url;
    }

    public final void invoke(MediaTask result)
    {
        MediaTask target = (MediaTask)result;

        String loc = this.url;

        MediaTask item = null;
        // The new task exists only when onReady is set, and it is posted only when the result also
        // has a handler.
        if (null != target.onReady)
            item = new MediaTask(target.onReady, loc, target.handler);

        if (null == item)
            return;

        item.type = MediaTask.ActionType.ACTION_FOUR;

        if (null != target.handler)
            target.handler.post(item);
    }
}
