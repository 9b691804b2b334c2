/*
 * Plain data holder for an item's id, enabled flag, title and URL.
 */
package unnamed;

public final class ItemInfo {
    public String id;
    public boolean enabled;
    public String   title;
    public String   url;
}
