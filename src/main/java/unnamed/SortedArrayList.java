package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A sorted ArrayList using a specified Comparator on insertion. This could be
 * thought of as a PriorityQueue with contains(Object o) support. The sorted
 * order is preserved on insertion.
 *
 * In the spirit of maintaining the contracts of those having been overridden,
 * the add() with index parameter will call add(E element) as it has no
 * meaningful means of honoring the index parameter.
 *
 * @param <T> the data type of the items in the list.
 */
public class SortedArrayList<T> extends ArrayList<T> {
    /** Comparator to specify the sort order. */
    private Comparator<? super T> comparator;

    /**
     * Creates a new sorted array list ready for data.
     *
     * @param comparator the comparator to use in saving the items in sorted
     *                   order.
     */
    public SortedArrayList(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Sorted list add. Calls add(E element). Index is not honored.
     *
     * @param index the index to ignore.
     * @param item the item to add sorted.
     */
    @Override
    public void add(int index, T item) {
        add(item);
    }

    /**
     * Add the item to the list honoring sorted order.
     *
     * @param item the item to add.
     * @return did adding the item succeed or be ignored.
     */
    @Override
    public boolean add(T item) {
        // Null items are ignored.
        if (item == null) {
            // Returning false leaves the list unchanged, so null never enters the list and the
            // comparator never sees null.
            return false;
        }

        // Add the item to the list in the sorted index.
        int sortedIndex = Collections.binarySearch(this, item, comparator);
        // A negative result is -(insertion point) - 1; for example, -3 means insert at index 2.
        // When an equal item exists, its index is used, so the order among equal items is not
        // fixed.
        if (sortedIndex < 0) {
            sortedIndex = -sortedIndex - 1;
        }
        super.add(sortedIndex, item);
        return true;
    }
}
