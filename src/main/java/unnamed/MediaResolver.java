/*
 * Contract for resolving a media id to its Media object.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

public interface MediaResolver {
    Media findMedia(String mediaId);
}
