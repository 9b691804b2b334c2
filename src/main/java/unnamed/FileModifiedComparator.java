/*
 * Comparator on raw objects that casts both arguments to File and orders them oldest first by
 * lastModified; equal times compare as 0.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
        File file = (File)obj;
        File file1 = (File)obj1;
        if(file.lastModified() == file1.lastModified())
            return 0;
        if(file.lastModified() > file1.lastModified())
            return 1;
        else
            return -1;
    }
}
