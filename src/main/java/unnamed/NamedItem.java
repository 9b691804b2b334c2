/*
 * Describes a media item through text fields, a URI, a MIME type, two flags and an id. setPath is
 * its only mutator.
 */
package unnamed;

import java.net.URI;

public interface NamedItem {

    String getTitle();

    String getDescription();

    URI getUri();

    String getMimeType();

    boolean isLocal();

    boolean isFavorite();

    String getPath();

    void setPath(String name);

    String getThumbnail();

    String getAuthor();

    String getGenre();

    String getCategory();

    String getSubtitle();

    String getId();
}
