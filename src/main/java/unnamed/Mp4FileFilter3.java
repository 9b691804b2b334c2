/*
 * Accepts files whose name ends in .mp4. A null directory or name is rejected, and so is a name
 * whose check throws, which is logged.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

public final class Mp4FileFilter3 implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String filename) {
		if ((null == dir) || (null == filename)) {
			return false;
		}
		try {
			// The match is case-sensitive, so a name ending in .MP4 is rejected.
			return filename.endsWith(".mp4");
		} catch (Exception ex) {
			Log.e("DownloadedFilesManager",
					"recoverDownloadedContent.FilenameFilter:  caught exception for "
							+ filename, ex);
			return false;
		}
	}
}
