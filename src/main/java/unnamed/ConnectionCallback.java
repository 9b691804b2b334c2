package unnamed;

/**
 * A search-result callback that the content screens queue for the device search: the same three
 * outcomes as NomadCheckCallback (found on the home network, found remotely, offline).
 */
public interface ConnectionCallback extends NomadCheckCallback {
}
