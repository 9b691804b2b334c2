/*
 * Handles an aborted media stream on the playback screen. It releases playback first, then shows
 * an option dialog chosen by the error source. The dialog's confirm action finishes the screen
 * through FinishPlaybackCallback, and its other button is labelled Cancel. Any exception is logged
 * and swallowed, so run never throws.
 */
package unnamed;


import com.syvovex.qew.R;
import com.syvovex.qew.ui.streaming.StreamingPlaybackScreenDeprecated;

public final class MediaStreamAbortedRunnable implements Runnable {
    final StreamingPlaybackScreenDeprecated screen;
    private ProgressListener2.ErrorSource errorKind;

    public MediaStreamAbortedRunnable(StreamingPlaybackScreenDeprecated playbackScreen, ProgressListener2.ErrorSource error) {
        this.screen = playbackScreen;
        this.errorKind = error;
    }

    @Override
    public final void run() {
        try {
            StreamingPlaybackScreenDeprecated.releasePlayback(this.screen);
            FinishPlaybackCallback finishPlaybackCallback = new FinishPlaybackCallback(this);
            CustomDialog dialog = new CustomDialog();
            // Only Network and Server are handled, and there is no default branch, so any other
            // value shows no dialog after playback is released.
            switch (this.errorKind) {
                case Network:
                    NetworkAccessMode accessMode = StreamingPlaybackScreenDeprecated.getNetworkManager(this.screen).getAccessMode();
                    // Remote access over UMTS or Wi-Fi gets the warning variant of the message;
                    // every other access mode gets the plain one.
                    String msg = NetworkAccessMode.REMOTE_UMTS_ACCESS != accessMode &&
                            NetworkAccessMode.REMOTE_WIFI_ACCESS != accessMode ?
                            this.screen.getString(R.string.dialogMediaStreamAborted) :
                            this.screen.getString(R.string.dialogMediaStreamAborted_Warning);
                    // Null is passed as the dismiss listener, and the second text argument is left
                    // empty.
                    dialog.showOptionDialog(this.screen, this.screen.getString(R.string.DialogTitleMediaStreamAborted), "", msg,
                            finishPlaybackCallback, (ActivityDismissListener) null, this.screen.getString(R.string.Cancel));
                    break;
                case Server:
                    dialog.showOptionDialog(this.screen, this.screen.getString(R.string.dialogFatalError), "",
                            this.screen.getString(R.string.netErrStreaming), finishPlaybackCallback, (ActivityDismissListener) null,
                            this.screen.getString(R.string.Cancel));
                    break;
            }
        } catch (Exception ex) {
            LogUtil.logException("StreamingPlaybackScreen", "onMediaStreamAborted:  caught exception", ex);
        }
    }
}
