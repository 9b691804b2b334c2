/*
 * Holds an action, object type and event as three immutable strings, and compares and hashes them
 * by value, so equal triples act as the same key in hash-based collections.
 */
package unnamed;

public final class ActionFilter {
    public final String action;
    public final String event;
    public final String objectType;

    /**
     * Arguments come in the order action, objectType, event, which differs from the field order;
     * swapping the last two still compiles.
     */
    public ActionFilter(String action, String objectType, String event) {
        this.action = action;
        this.objectType = objectType;
        this.event = event;
    }

    @Override
    public String toString() {
        return "ActionFilter{action='" + this.action + "', objectType='" + this.objectType + "', event='" + this.event + "'}";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof ActionFilter) {
            // Object.equals is identity, so passing the same instance returns true here before any
            // field is read.
            if (super.equals(obj)) {
                return true;
            }
            ActionFilter filter = (ActionFilter) obj;
            // All three fields must be non-null on both objects; a null field throws instead of
            // returning false.
            if (filter.action.equals(this.action) && filter.event.equals(this.event) && filter.objectType.equals(this.objectType)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, as ((action * 31) + event) * 31 +
        // objectType, so equal filters always hash alike.
        return (((this.action.hashCode() * 31) + this.event.hashCode()) * 31) + this.objectType.hashCode();
    }
}
