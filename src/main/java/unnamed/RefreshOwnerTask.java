package unnamed;

/**
 * Runnable posting a refresh task for its owner.
 *
 **/
final class RefreshOwnerTask implements Runnable {
    /**
     * Reference to AllContentManager.
     */
    private AllContentManager owner;

    /**
     * @param theOwner the object that owns this runnable
     */
    RefreshOwnerTask(final AllContentManager theOwner) {
        this.owner = theOwner;
    }

    public final void run() {
        // This only posts; the refresh runs later on listeners3 and receives this task and the
        // same listeners3.
        this.owner.listeners3.post(new ResultCallbackAdapter(
                this, this.owner.listeners3));
    }
}
