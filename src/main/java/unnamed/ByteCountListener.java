/*
 * A callback that receives a count of bytes together with a maximum value.
 */
package unnamed;

public interface ByteCountListener {

    void onBytes(long bytes, long max);
}
