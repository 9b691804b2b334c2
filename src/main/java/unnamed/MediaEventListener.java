/*
 * Callbacks for media events: ready, a change of media, a text message, stop and error.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

public interface MediaEventListener {

    void onReady();

    void onMediaChanged(Media info);

    void onMessage(String info);

    void onStop();

    void onError();
}
