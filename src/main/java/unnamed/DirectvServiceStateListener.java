/*
 * Turns nomad search events into the service's static search outcome. Either found event stores 0
 * and going offline stores 3301; each event stores its result before marking the search done.
 */
package unnamed;

import com.syvovex.qew.engine.directv.DirectvService;

/* Callback methods for service state
*/
public final class DirectvServiceStateListener implements NomadCheckCallback {

    private DirectvService directvService;
    
    public DirectvServiceStateListener(final DirectvService s) {
        directvService = s;
    }
    
    @Override
    public final void onLanNomadFound() {
        DirectvService.setNomadFindResult(0);
        DirectvService.markNomadFindDone();
    }

    @Override
    public final void onRemoteNomadFound() {
        DirectvService.setNomadFindResult(0);
        DirectvService.markNomadFindDone();                    
    }

    @Override
    public final void onOffline() {
        DirectvService.setNomadFindResult(3301);
        DirectvService.markNomadFindDone();                    
    }    
}
