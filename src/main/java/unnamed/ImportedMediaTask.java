package unnamed;

import com.syvovex.qew.engine.importing.ImportDownloadManager;
import com.syvovex.qew.engine.media.Media;

/**
 * Removes a Media from the import blacklist and, when executed, adds it
 * to the transcode filter.
 * 
 */
public final class ImportedMediaTask extends PollingCommand {
    public ImportedMediaTask(final Media media) {
        super.setValue(media.getId());
        
        // ensures that we have removed the item from the
        // blacklist
        BlackListHolder b = ImportDownloadManager.getInstance().mediaCache;
        // The constructor removes the id from the blacklist, so a media that was blacklisted can
        // be imported again.
        if (b.blackList.contains(media.getId())) {
            b.blackList.remove(media.getId());
        }
    }
    
    @Override
    public final boolean execute() {
        // started holds the result of adding to the filter before the base execute runs. The
        // returned value ignores what the base execute does.
        boolean added = super.started = QewActivityAction.getInstance().injector
                .getInstance(TranscodeManager.class).addContentToFilter(super.value);
        super.execute();
        return added;
    }
}
