/*
 * Fills an import task from the attributes of one XML start element, copying six string attributes
 * as they are and turning the progress attribute into a whole number.
 */
package unnamed;

import android.sax.StartElementListener;

import com.syvovex.qew.engine.importing.ImportPollingService;

import org.xml.sax.Attributes;

/**
 * Parse current task, read attributes
 */
final class CurrentTaskParser implements StartElementListener {

    /**
     * Import task fetch
     */
    private ImportPollingService.ImportTask task;

    /**
     * Logger
     */
    private Logger aux;

    /**
     * Constructor
     * @param fetch
     * @param log
     */
    CurrentTaskParser(final ImportPollingService.ImportTask fetch, final Logger log) {
        this.task = fetch;
        this.aux = log;
    }

    @Override
    public final void start(final Attributes attributes) {
        this.task.mediaId = attributes.getValue("contentId");
        this.task.jobId = attributes.getValue("id");
        this.task.resolution = attributes.getValue("resolution");
        this.task.container = attributes.getValue("container");
        this.task.params = attributes.getValue("EstimationTime");
        this.task.taskType = attributes.getValue("kind");
        try {
            Float progress = Float.parseFloat(attributes.getValue("progress"));
            // Any value strictly between 0 and 1 becomes 1 so a fractional start never reads as 0;
            // other values are truncated, e.g. 0.4 gives 1, 42.7 gives 42, 0 gives 0.
            long correctedProgress = (progress.floatValue() > 0 && progress.floatValue() < 1) ? 1 : progress.longValue();
            this.task.progress = correctedProgress;
        } catch (NumberFormatException | NullPointerException e) {
            // A missing progress attribute gives null and a NullPointerException from parsing;
            // either failure is logged and leaves task.progress unchanged.
            this.aux.error("[xmlParser]parseCurrentTask: error parsing progress from get current task call", e);
        }
    }
    
}
