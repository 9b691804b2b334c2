/*
 * Runnable that passes the owner's current result to its listener's onIndexChanged.
 */
package unnamed;

final class DeferredRunnable implements Runnable {
    private ShutdownRunnable owner;

    DeferredRunnable(ShutdownRunnable shutdown) {
        this.owner = shutdown;
    }

    @Override
    public final void run() {
        this.owner.listener.onIndexChanged(this.owner.result);
    }
}
