/*
 * ContentListEntry subclass that adds nothing; its two constructors only call the matching
 * superclass constructors.
 */
package unnamed;

public final class DefaultConfig extends ContentListEntry
{
    public DefaultConfig() {
        super();
    }

    public DefaultConfig(ContentListEntry set) {
        super(set);
    }
}
