/*
 * Filename filter that accepts an entry only if it exists, is not a directory and its name ends
 * with the given extension.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFileFilter implements FilenameFilter
{
		private String extension;

    ExtensionFileFilter(String extension) {
        this.extension = extension;
    }

    public final boolean accept(File parentFile, String fileName)
    {
        File file;
        // The suffix check is literal and case-sensitive, so "log" also matches "catalog" but not
        // "A.LOG".
        return (file=new File(parentFile, fileName)).exists() && fileName.endsWith(extension) && !file.isDirectory();
    }

}
