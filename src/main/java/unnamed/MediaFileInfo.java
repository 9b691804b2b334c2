/*
 * Describes a media file: its name, ids, checksum, size, extension and URL, and a local File that
 * can be set.
 */
package unnamed;

import java.io.File;

public interface MediaFileInfo {

    String getName();

    String getId();

    String getChecksum();

    File getFile();

    String getUrl();

    void setFile(File input);

    long getSize();

    String getContentId();

    String getExtension();
}
