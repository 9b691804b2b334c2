package unnamed;

/**
 * Two-answer callback with one method per choice, positive or negative.
 * Also a callback with no arguments and no result, so any outcome must be kept by the implementer.
 */
public interface ActionCallback
{
    void onPositive();
    
    void onNegative();
    
    default void execute()
    {
    }
}
