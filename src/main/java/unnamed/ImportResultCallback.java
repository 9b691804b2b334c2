/*
 * Registry callback that turns a MediaTask into a failure report. It builds a new task with the
 * same listener and handler but this callback's label, sets its type to ACTION_THREE, and posts it
 * to the handler.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;

public final class ImportResultCallback extends ListenerRegistry<MediaTask>.Callback {
    private String label;
    private ImportPollingService service;

    public ImportResultCallback(ImportPollingService surface, ListenerRegistry registry, String tag) {
        registry.super();
        this.service = surface;
        this.label = tag;
    }

    @Override
    public final void invoke(MediaTask callback) {
        MediaTask task = (MediaTask) callback;
        String str = this.label;
        MediaTask userTag = null;
        // Without a listener no task is built and nothing is posted.
        if (task.onReady != null) {
            userTag = new MediaTask(task.onReady, str, task.handler);
        }
        if (userTag != null) {
            userTag.type = MediaTask.ActionType.ACTION_THREE;
            // Without a handler the new task is dropped and never runs.
            if (task.handler != null) {
                task.handler.post(userTag);
            }
        }
    }
}
