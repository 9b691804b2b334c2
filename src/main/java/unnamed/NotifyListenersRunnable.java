/*
 * When run, dispatches an ImportListenerNotifier over the manager's listeners3 registry, so each
 * MediaEventListener there receives onMessage with this runnable's media id.
 */
package unnamed;

final class NotifyListenersRunnable implements Runnable {

    private AllContentManager controller;
    final String mediaId;

    NotifyListenersRunnable(AllContentManager allContentManager1, String mediaId) {
        controller = allContentManager1;
        this.mediaId = mediaId;
    }

    public final void run() {
        ImportListenerNotifier importListenerNotifier = new ImportListenerNotifier(this, controller.listeners3);
        controller.listeners3.dispatch(importListenerNotifier);
    }
}
