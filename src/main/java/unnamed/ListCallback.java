/*
 * Receives list updates: a changed count, or a batch of loaded items with their total.
 */
package unnamed;

import java.util.ArrayList;

public interface ListCallback {
    void onCountChanged(int count);

    void onItemsLoaded(ArrayList items, int countTotal);
}
