/*
 * Callback contract for content changes. It has one method for each kind of change, plus a general
 * event notice that carries a byte count.
 */
package unnamed;

import com.syvovex.qew.engine.content.Content;

public interface ContentObserver {

    void notifyEvent(int callback, MediaFileInfo event, long bytes);

    void onContentAdded(Content content);

    void onContentCallback(Content content, ServiceState state);

    void onContentType(MediaFileInfo info);

    void onContentRemoved(Content content);

    void onContentUpdated(Content content);

    void onContentDeleted(Content content);
}
