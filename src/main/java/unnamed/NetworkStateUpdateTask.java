/*
 * Runnable that stops playback on the given screen and then, chosen by error source and code,
 * shows a one-button dialog whose callback is a FinishCallback bound to this task. Only the title
 * and message change from case to case. Exceptions are logged, not thrown.
 */
package unnamed;


import com.syvovex.qew.R;
import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

/**
 * Ends playback and shows an error dialog matching the cause of the abort.
 */
public final class NetworkStateUpdateTask
  implements Runnable
{
  final LanlaZaPlaybackScreen screen;
  private ProgressListener2.ErrorSource errorSource;
  private int code;
  
  public NetworkStateUpdateTask(LanlaZaPlaybackScreen screen, ProgressListener2.ErrorSource errorSource, int code)
  {
    this.screen = screen;
    this.errorSource = errorSource;
    this.code = code;
  }

  @Override
public final void run()
  {
    try
    {
      // Playback is stopped before any dialog is shown, including in the default case, where no
      // dialog appears.
      this.screen.terminatePlayback();

      FinishCallback localFinishCallback = new FinishCallback(this);

      CustomDialog dialog = new CustomDialog();
      switch (errorSource)
      {
      case Network:
        NetworkAccessMode networkAccessMode = LanlaZaPlaybackScreen.getNetworkManager(this.screen).getAccessMode();
        String dialogMessage;
        // Remote UMTS or remote Wi-Fi access selects the mobile-specific message; every other
        // access mode gets the general network message.
        if (NetworkAccessMode.REMOTE_UMTS_ACCESS == networkAccessMode || 
            NetworkAccessMode.REMOTE_WIFI_ACCESS == networkAccessMode)
        {
          dialogMessage = this.screen.getString(R.string.playback_network_issue_on_mobile);
        } else {
          dialogMessage = this.screen.getString(R.string.playback_network_issue);
        }
        // Only this case uses the attention title; the other cases use the info title.
        dialog.showDialog(this.screen, this.screen.getString(R.string.message_attention), "", dialogMessage, localFinishCallback, 
                null, this.screen.getString(R.string.button_ok));
        break;
        
      case Server:
        dialog.showDialog(this.screen, this.screen.getString(R.string.dialog_info_msg), "", 
                this.screen.getString(R.string.playback_server_issue), localFinishCallback, null,
                this.screen.getString(R.string.button_ok));
        break;
        
      case DongleException:          
        // The code matters only here: 503 shows the out-of-resources message, 131 the
        // protected-content message, and any other code falls back to the server-issue text.
        if (code == 503)
        {
          dialog.showDialog(this.screen, this.screen.getString(R.string.dialog_info_msg), "", 
                  this.screen.getString(R.string.playback_dongle_out_of_resources), localFinishCallback, null,
                  this.screen.getString(R.string.button_ok));
        }
        else if (code == 131)
        {
          dialog.showDialog(this.screen, this.screen.getString(R.string.dialog_info_msg), "", 
                  this.screen.getString(R.string.dvrplaylist_protected_content), localFinishCallback, null,
                  this.screen.getString(R.string.button_ok));
        }
        else
        {
          dialog.showDialog(this.screen, this.screen.getString(R.string.dialog_info_msg), "", 
                  this.screen.getString(R.string.playback_server_issue), localFinishCallback, null,
                  this.screen.getString(R.string.button_ok));
        }        
        break;
        
      // Same title and message as the Server case.
      case Nexplayer:
        dialog.showDialog(this.screen, this.screen.getString(R.string.dialog_info_msg), "", 
                this.screen.getString(R.string.playback_server_issue),
            localFinishCallback, null, this.screen.getString(R.string.button_ok));
        break;
        
      // Sources without a case end playback without showing any dialog.
      default:
        break;
        }
    } catch (Exception e) {
      // Exceptions from terminatePlayback or from building the dialog are caught here, so they do
      // not reach the caller.
      LanlaZaPlaybackScreen.getPlaybackLogger(this.screen).error("LanlaZaPlaybackScreenonMediaStreamAborted:  caught exception", e);
    }
  }
}
