/*
 * Runnable that carries one Media item. When run, it dispatches a MediaNotifyEvent over the
 * content manager's listeners3 registry, so the listeners reached get onMediaChanged with that
 * item.
 */
package unnamed;

import com.syvovex.qew.engine.media.Media;

final class MediaNotifyTask implements Runnable {
    private AllContentManager owner;
    final Media media;

    MediaNotifyTask(AllContentManager allContentManager, Media media) {
        this.owner = allContentManager;
        this.media = media;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AllContentManager allContentManager = this.owner;
        allContentManager.listeners3.dispatch(new MediaNotifyEvent(this, this.owner.listeners3));
    }
}
