/*
 * Filename filter that accepts a directory entry only when its name starts with the given prefix,
 * case-sensitively; the directory argument is not consulted.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadService;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {

    private DownloadService service;
    private String prefix;

    public PrefixFilenameFilter(DownloadService service, String prefix) {
        this.service = service;
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file, String filename) {
        return filename.startsWith(prefix);
    }

}
