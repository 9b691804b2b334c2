/*
 * ContentListEntry subclass that only builds itself from another entry and adds no behavior.
 */
package unnamed;

public final class LogWrapper extends ContentListEntry
{
    public LogWrapper(final ContentListEntry contentListEntry)
    {
        super(contentListEntry);
    }
}
