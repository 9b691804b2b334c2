/*
 * Connection callbacks for the live programs screen. Each callback first hides the searching bar
 * if the QewUIUtility flag is set, then clears that flag. A LAN or remote find clears offline mode
 * and updates the network manager with the poster loader, and the remote case also shows the
 * playlist. Going offline may redirect to the all-content screen and then starts loading.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class LiveProgramsNetworkCallback implements ConnectionCallback {
    private LiveProgramsScreen screen;
    public LiveProgramsNetworkCallback(LiveProgramsScreen paramLiveProgramsScreen) {
        screen = paramLiveProgramsScreen;
    }

    @Override
    public final void onLanNomadFound() {
        // The bar is hidden only while the flag is set, and the flag is then cleared, so later
        // callbacks skip the hide.
        if (QewUIUtility.getEnabled())
            screen.showNomadSearchingBar( false );
        QewUIUtility.setEnabled( false);
        screen.networkManager.update( screen.posterLoader );
        screen.offlineMode = false;
    }
    @Override
    public final void onRemoteNomadFound() {
        if (QewUIUtility.getEnabled())
            screen.showNomadSearchingBar( false );
        QewUIUtility.setEnabled( false);
        screen.offlineMode = false;
        screen.networkManager.update( screen.posterLoader );
        LiveProgramsScreen.showPlaylist(screen);
    }

    @Override
    public final void onOffline() {
        if (QewUIUtility.getEnabled())
            screen.showNomadSearchingBar( false );
        QewUIUtility.setEnabled( false);
        screen.offlineMode = true;
        try {
            // Redirects only when connected and the contingency plan is ready. Local availability
            // gives LOCAL; otherwise no remote gives REMOTE and remote available gives PLAYLIST.
            // For example, connected with local false, remote true and the plan ready launches
            // with PLAYLIST.
            if ( screen.networkManager.isConnected() ) {
                if ( ((LiveProgramsScreen)this.screen).qewEngine.isLocalAvailable() ) {
                    if ( ((LiveProgramsScreen)this.screen).contingencyPlan.isReady() ) {
                        LiveProgramsScreen.launchAllContentScreen(screen, ContentScreen.ResultCode.LOCAL);
                    }
                }
                else {
                    if ( !((LiveProgramsScreen)this.screen ).qewEngine.isRemoteAvailable() ) {
                        if ( ((LiveProgramsScreen)this.screen ).contingencyPlan.isReady() ) {
                            LiveProgramsScreen.launchAllContentScreen(screen, ContentScreen.ResultCode.REMOTE);
                        }
                    } else if ( ((LiveProgramsScreen)this.screen ).contingencyPlan.isReady() ) {
                        LiveProgramsScreen.launchAllContentScreen(screen, ContentScreen.ResultCode.PLAYLIST);
                    }
                }
            }
        }
        catch ( Exception localException ) {
            // Any exception from these checks is printed and swallowed, so onLoadingStart below
            // still runs.
            localException.printStackTrace();
        }
        screen.onLoadingStart();
    }
}
