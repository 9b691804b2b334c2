/*
 * Holds either a text or an integer code, depending on which constructor was used; enabled starts
 * false.
 */
package unnamed;

public final class FlexibleValue
{
    public boolean enabled;
    public String text;
    
    int code;

    public FlexibleValue(final String text)
    {
        this.text = text;
    }

    public FlexibleValue(final int key)
    {
        code = key;
    }
}
