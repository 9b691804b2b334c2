/*
 * Holds one public reference to a NewDirectoryClickListener, set by the constructor.
 */
package unnamed;

public final class DataHolder
{
    public NewDirectoryClickListener target;
    
    public DataHolder(final NewDirectoryClickListener target) {
        this.target = target;
    }
}
