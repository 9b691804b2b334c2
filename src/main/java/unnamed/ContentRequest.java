/*
 * Holds a content id, wrapped in an ActionFilter with two empty strings, together with a Bundle of
 * extra parameters.
 */
package unnamed;

import android.os.Bundle;

public final class ContentRequest {

    public final ActionFilter identifier;

    public ContentRequest(final String contentID, final Bundle parameters) {
        // Only the id is taken from the caller; the other two ActionFilter fields become "".
        this(new ActionFilter(contentID, "", ""), parameters);
    }

    private ContentRequest(final ActionFilter identifier, final Bundle parameters) {
        this.identifier = identifier;
        // The Bundle is kept by reference.
        extras = parameters;
    }

    private final Bundle extras;
}
