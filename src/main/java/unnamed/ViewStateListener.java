/*
 * Callback interface with one method for a view being shown and one for it being hidden.
 */
package unnamed;

public interface ViewStateListener {
    void onShown();
    void onHidden();
}
