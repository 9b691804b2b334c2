/*
 * Reacts to device-state callbacks for the all-content screen by changing its flags and views.
 * onSuccess clears offline and search state, hides the retry button, progress bar, poster and mode
 * text, records eOFFLINE as the statistics player mode, then loads content and shows the playlist.
 * onFailure sets offline mode, binds the retry button and poster on first use, shows the "Offline
 * Mode" text and, when a dongle check is needed and the screen was not connected at launch, offers
 * a retry. onCancel may hand off to the remote access setup screen, and onComplete only logs.
 * Every handler reads and writes the one screen given to the constructor.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;
import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.utility.QewUIUtility;

public final class AllContentScreenListener implements DeviceStateListener {
    /**
     * Screen whose fields and static helpers every callback drives; set once in the constructor.
     */
    final AllContentScreen screen;
    public AllContentScreenListener( AllContentScreen paramAllContentScreen ) {
      this.screen = paramAllContentScreen;
    }

    @Override
    public final void onSuccess() {
      AllContentScreen.getLogger(screen).info("[AllContentScreen] callback onOnline()");
      screen.offlineMode = false;
      screen.searchActive = false;
      AllContentScreen.resetNoInternetShown(screen);
      AllContentScreen.dismissWarningDialog(screen);
      // The retry button and poster can be null here because onFailure binds them only when the
      // button is still null, so each one is guarded.
      if (this.screen.cancelButton != null) {
    	  screen.cancelButton.setVisibility( View.GONE );
      }
      if (AllContentScreen.getTopProgressBar(screen) != null)
        AllContentScreen.getTopProgressBar(screen).setVisibility( View.GONE );
      if (screen.posterImage != null) {
    	  screen.posterImage.setVisibility( View.GONE );
      }
      if (AllContentScreen.getModeStatusText(screen) != null) {
        // The second call overrides the first, so the text ends INVISIBLE and keeps its layout
        // space.
        AllContentScreen.getModeStatusText(screen).setVisibility( View.GONE );
        AllContentScreen.getModeStatusText(screen).setVisibility( View.INVISIBLE );
      }

      QewUIUtility.clearState();
      QewStatisticsManager localQewStatisticsManager = AllContentScreen.getQewEngine(screen).getStatisticsManager();
      // The statistics manager may be null, in which case the player mode is left unset.
      if (localQewStatisticsManager != null) {
        QewStatisticsManager.PlayerMode e = QewStatisticsManager.PlayerMode.eOFFLINE;
        localQewStatisticsManager.setPlayerMode(e);
      }
      // Content load, launch status ALL_CONTENT, playlist display and hiding the refresh button
      // run only after the views and state above are reset.
      AllContentScreen.onContentLoaded(screen);
      this.screen.networkManager.isRemoteAccessActive();
      AllContentScreen.setLaunchStatus(screen, ContentScreen.ResultCode.ALL_CONTENT);
      AllContentScreen.displayPlayList(screen);
      AllContentScreen.hideTopRefreshButton(screen);
    }

    @Override
    public final void onFailure() {
      AllContentScreen.getLogger(this.screen).info("[AllContentScreen] callback onOffline()");
      screen.offlineMode = true;
      // Both views are looked up only while the button is null, so the poster is bound together
      // with the button and only once.
      if (screen.cancelButton == null) {
    	  screen.cancelButton = (Button)screen.findViewById( R.id.retrybutton );
        screen.posterImage = (ImageView)screen.findViewById( R.id.posterimage );
      }
      // The label is set every time, but its visibility changes only from GONE to VISIBLE;
      // INVISIBLE or VISIBLE text keeps its current visibility.
      AllContentScreen.getModeStatusText(screen).setText("Offline Mode");
      if (AllContentScreen.getModeStatusText(screen).getVisibility() == View.GONE) {
        AllContentScreen.getModeStatusText(screen).setVisibility( View.VISIBLE );
      }
      // Retry is offered only when the network manager asks for a dongle check and the screen was
      // not connected at launch; searchActive is set here and onSuccess clears it.
      if ((screen.networkManager.isDongleCheckNeeded()) && 
              (!AllContentScreen.isConnectedAtLaunch(screen))) {
    	  screen.searchActive = true;
    	  screen.cancelButton.setVisibility( View.VISIBLE );
    	  screen.posterImage.setVisibility( View.VISIBLE );
    	  screen.cancelButton.setOnClickListener(new RetryClickListener2(this));
      }

      // checkOffline runs on every offline callback, whether or not retry was offered.
      AllContentScreen.checkOffline(screen);
    }
    @Override
    public final void onCancel() {
      AllContentScreen.getLogger(this.screen).verbose("[AllContentScreen][onNetworkStatusChanged] callback onNetworkStatusChanged() - setNetworkStatus");
      NetworkAccessMode localNetworkAccessMode = this.screen.networkManager.getStatus();
      AllContentScreen.getLogger(this.screen).verbose("[AllContentScreen][onNetworkStatusChanged] remoteaccess setNetworkStatus reminder:" + AllContentScreen.getQewEngine(this.screen).isRemoteAvailable() + "   Status:" + localNetworkAccessMode.name());
      // Hands off only when the status is LOCAL_WIFI_ACCESS, the engine reports remote available
      // and isListEmpty is false; markListEmpty is called before the launch.
      if ((localNetworkAccessMode == NetworkAccessMode.LOCAL_WIFI_ACCESS) && 
          (AllContentScreen.getQewEngine(this.screen).isRemoteAvailable()) && 
          (!AllContentScreen.isListEmpty(this.screen))) {
    	  AllContentScreen.markListEmpty(this.screen);
    	  AllContentScreen.launchRemoteAccessSetupScreen(screen);
      }
    }

    @Override
    public final void onComplete()
    {
        // Only logs; no state or views change on this callback.
        AllContentScreen.getLogger(screen).verbose("AllContentScreen onSearchingForGenieGO");
    }
}
