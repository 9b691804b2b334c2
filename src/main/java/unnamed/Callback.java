package unnamed;

/**
 * Callback invoked when an operation has completed.
 */
public interface Callback {
    /**
     * Performs some action on completion.
     */
    public void onComplete();
}
