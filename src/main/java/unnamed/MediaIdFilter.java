/*
 * A predicate that matches a Media whose id equals the stored id.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

public final class MediaIdFilter {

    private StorageManager provider;
    private String mediaId;

    /**
     * The argument must be a Media, or a ClassCastException is thrown. A Media whose id is null
     * throws NullPointerException.
     */
    public final boolean matchesMedia(Object info) {

        return ((Media)info).getId().equals(mediaId);
    }

    public MediaIdFilter(StorageManager provider, String mediaId) {

        this.provider = provider;
        this.mediaId = mediaId;
    }
}
