/*
 * Builds one import-task record from the attributes of each matching XML start element and appends
 * it to the list passed in; each task's logger and repository come from the app injector.
 */
package unnamed;

import android.sax.StartElementListener;

import com.syvovex.qew.engine.importing.ImportPollingService;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class CurrentTaskStartListener implements StartElementListener {

    /** Contains the collection to fill with import tasks. */
    private ArrayList list;

    CurrentTaskStartListener(ArrayList list) {
        this.list = list;
    }

    @Override
    public final void start(Attributes a) {
        Logger log = QewActivityAction.getInstance().injector.getInstance(Logger.class);
        TranscodeManager repository = QewActivityAction.getInstance().injector.getInstance(TranscodeManager.class);

        ImportPollingService.ImportTask task = new ImportPollingService.ImportTask(log, repository);
        task.mediaId = a.getValue("contentId");
        task.jobId = a.getValue("id");
        task.resolution = a.getValue("resolution");
        task.container = a.getValue("container");
        task.params = a.getValue("EstimationTime");
        task.taskType = a.getValue("kind");

        // Progress is cut to a long, so any value strictly between 0 and 1 is first raised to 1
        // and partial progress does not read as 0; e.g. 0.4 becomes 1, while 37.8 becomes 37.
        try {
            Float progress = Float.parseFloat(a.getValue("progress"));
            if (progress > 0 && progress < 1.0f) {
                progress = 1.0f;
            }
            task.progress = progress.longValue();
        } catch (NumberFormatException | NullPointerException e) {
            log.error("[xmlParser]parseCurrentTask: error parsing progress from get current task call", e);
        }
        list.add(task);
    }
}
