package unnamed;

/**
 * Callback invoked when an operation has completed. A dialog runs it as an Action, which calls
 * onComplete.
 */
public interface Callback extends Action {
    /**
     * Performs some action on completion.
     */
    public void onComplete();

    @Override
    default void perform() {
        onComplete();
    }
}
