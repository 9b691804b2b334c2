/*
 * Contract for counting listeners and adding or removing ArrayListCallback instances.
 */
package unnamed;

public interface CallbackRegistry {
    int getCount();

    void addListener(ArrayListCallback arrayListCallback);

    void removeListener(ArrayListCallback arrayListCallback);
}
