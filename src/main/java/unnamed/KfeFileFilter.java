/*
 * Accepts any file in any directory whose name ends with ".mp4.kfe", compared case-sensitively, so
 * a name ending ".MP4.KFE" is rejected.
 */
package unnamed;

import com.syvovex.qew.engine.download.DownloadedFilesManager;

import java.io.File;
import java.io.FilenameFilter;

public final class KfeFileFilter implements FilenameFilter {
	private DownloadedFilesManager manager;

	public KfeFileFilter(DownloadedFilesManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final boolean accept(File dir, String filename) {
		return filename.endsWith(".mp4.kfe");
	}
}
