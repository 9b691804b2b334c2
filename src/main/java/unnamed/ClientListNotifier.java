/*
 * Runnable that dispatches a ClientNotifyEvent over the content manager's listeners3 registry, so
 * the listeners reached get onError.
 */
package unnamed;

final class ClientListNotifier implements Runnable {
    private AllContentManager owner;

    ClientListNotifier(AllContentManager allContentManager) {
        this.owner = allContentManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AllContentManager allContentManager = this.owner;
        allContentManager.listeners3.dispatch(new ClientNotifyEvent(this, this.owner.listeners3));
    }
}
