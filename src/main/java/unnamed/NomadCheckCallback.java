/*
 * Callback for a nomad search that reports one of three results: found on the LAN, found remotely,
 * or offline.
 */
package unnamed;

public interface NomadCheckCallback {
    void onLanNomadFound();

    void onRemoteNomadFound();

    void onOffline();
}
