package unnamed;

/**
 * Two-answer callback with one method per choice, positive or negative.
 */
public interface ActionCallback
{
    void onPositive();
    
    void onNegative();
}
