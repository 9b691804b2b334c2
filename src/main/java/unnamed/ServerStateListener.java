/*
 * Callback interface: onReady signals readiness, and onStateChanged delivers a NomadResult.
 */
package unnamed;

public interface ServerStateListener {

    void onReady();

    void onStateChanged(NomadResult result);
}
