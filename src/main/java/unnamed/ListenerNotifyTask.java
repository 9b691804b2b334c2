package unnamed;

/**
 * Notifies the live program load listeners.
 */
final class ListenerNotifyTask implements Runnable {

    /**
     * The owning class.
     */
    private LiveProgramsManager owner;

    /**
     * Constructs a new task.
     *
     * @param owner the owning class.
     */
    ListenerNotifyTask(LiveProgramsManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Each listener call is wrapped in a LiveProgramsLoadedCallback bound to the same registry
        // being iterated.
        owner.liveProgramLoadListeners.notifyListeners(new LiveProgramsLoadedCallback(this, owner.liveProgramLoadListeners));
    }
}
