/*
 * Filename filter that accepts only names ending in lowercase .mp4, so clip.mp4 passes but
 * clip.MP4 does not.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadedFilesManager;

import java.io.File;
import java.io.FilenameFilter;

public final class Mp4FileFilter implements FilenameFilter {
    private DownloadedFilesManager manager;

    public Mp4FileFilter(DownloadedFilesManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean accept(File file, String str) {
        return str.endsWith(".mp4");
    }
}
