/*
 * Registry callback that forwards a result as a new ACTION_ONE task. The task's location and name
 * are the stored name, its delay is the stored time and its text is the stored net string.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ImportNamedSizedTask extends ListenerRegistry<MediaTask>.Callback {

    private ImportPollingService service = null;
    private String name = "";
    private long time = 0;
    private String net = "";

    public ImportNamedSizedTask (ImportPollingService service, ListenerRegistry reg, String name, long time, String net)
    {
        reg.super();
        this.service = service;
        this.name = name;
        this.time = time;
        this.net = net;
    }

    public final void invoke(MediaTask result)
    {
        MediaTask target = (MediaTask)result;

        String loc = this.name;

        MediaTask item = null;
        // Nothing is posted unless the result has both onReady and a handler; with onReady but no
        // handler, the task is built and then dropped.
        if (null != target.onReady)
            item = new MediaTask(target.onReady, loc, target.handler);

        if (null == item)
            return;

        item.name = this.name;
        item.delay = this.time;
        item.type = MediaTask.ActionType.ACTION_ONE;
        item.text = this.net;

        if (null != target.handler)
            target.handler.post(item);
    }
}
