package unnamed;

/**
 * Contract for holding ArrayListCallback instances and reporting their count.
 */
public interface CallbackRegistry {
    int getCount();

    void add(ArrayListCallback arrayListCallback);

    void remove(ArrayListCallback arrayListCallback);
}
