/*
 * Decides how playback reacts to a media player error. Downloaded content or a running download
 * controller ends playback outright. Otherwise the error codes choose between ending playback,
 * restarting the player at a saved position, or showing an error dialog whose OK action finishes
 * the screen. Recovery saves the position on the screen, releases the player and sends message 1
 * to the screen's UI handler.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import com.syvovex.qew.engine.playback.httpserver.HttpServerThread;
import com.syvovex.qew.ui.playback.PlaybackScreen;
import com.syvovex.qew.ui.playback.PlaybackVideoView;

// Handles MediaPlayer errors during playback, recovering where possible.
public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * Package-visible so the dialog's OK action can finish this screen.
     */
    PlaybackScreen screen;
    private Logger log;
    private DownloadController streamState;
    /**
     * Added to the resume position each time a playing player is recovered, so repeated errors
     * move playback forward.
     */
    private final int retryDelayMs = 500;

    public MediaErrorListener(PlaybackScreen ps, Logger logger, DownloadController controller) {
        screen = ps;
        log = logger;
        streamState = controller;
    }

    /* (non-Javadoc)
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
     */
    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        log.debug("[MediaPlayerOnErrorListener] onError(" + what + ","  + extra +")");
        
        PlaybackScreen ps = screen;
        if (ps.streamingDownloaded || streamState.isRunning()) {
            ps.terminatePlayback();
            ps.finish();
            // True tells the player the error was handled; the false returns below let it go on to
            // call its completion listener.
            return true;
        }
        
        try {  
        	
            // Codes 100 and 200 are only logged; they leave the switch and reach the end of the
            // method, which ends playback and returns false.
            switch (what) {
                case 100: log.debug("[MediaPlayerOnErrorListener]onError(), MEDIA_ERROR_SERVER_DIED");
                    break;
                case 200: log.debug("[MediaPlayerOnErrorListener] onError(), MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                    break;
                case 1:
                {
                   log.debug("[MediaPlayerOnErrorListener] onError(" + extra + ")" + ", MEDIA_ERROR_UNKNOWN");
                   ps = screen;
                   switch (extra) {
                       case -1004: //MEDIA_ERROR_IO
                       {
                           PlaybackVideoView vv = ps.videoView;
                           MediaItemInfo3 mediaItem = ps.media;
                           // With a view, a stalled HTTP server thread is recovered from position
                           // 0 and any other state ends playback; without a view, control falls
                           // through to the malformed case.
                           if (vv != null) {
                               log.info("[MediaPlayerOnErrorListener] Current position = " + vv.getCurrentPosition());             
                               log.info("[MediaPlayerOnErrorListener] Duration position = " + mediaItem.getDuration());
                               
                               if (streamState.getServerThread() != null && !HttpServerThread.isResponding()) {
                                   log.debug("[MediaPlayerOnErrorListener] error - Not the end of http stream");				                   
                                   recoverMediaPlayer(mediaPlayer, 0);
                               } else {
                                   ps.terminatePlayback();
                                   ps.finish();
                               }
                               return true;
                           } else {
                               log.debug("[MediaPlayerOnErrorListener] Invalid media player....exiting!");
                           }
                       }	
                       case -1007:    //MEDIA_ERROR_MALFORMED
                       	ps.terminatePlayback(); 
                           return false;
                           
                       // Ends playback, then leaves the inner switch and falls into default, as
                       // any unmatched extra code does.
                       case Integer.MIN_VALUE:
                       	ps.terminatePlayback();	
                           break;
                   }
                }
                // unknown errors continue with the recovery below
                default:
                   // A negative extra restarts from 0 if the server thread exists but is not
                   // responding; otherwise it clears the saved position and shows the dialog. A
                   // non-negative extra restarts at the player's current position, so 45000 gives
                   // a target of 45000.
                   if (extra < 0) {
                       log.debug("[MediaPlayerOnErrorListener] onError(), unknown error");
                       if (streamState.getServerThread() != null && !HttpServerThread.isResponding()) {
                           recoverMediaPlayer(mediaPlayer,0);
                       } else {
                           ps.clearSavedPosition();
                           showPlaybackError();
                       }						
                   } else {
                       log.info("[MediaPlayerOnErrorListener] Current position = " + mediaPlayer.getCurrentPosition());
                       int curTimeSecs = mediaPlayer.getCurrentPosition();
                       recoverMediaPlayer(mediaPlayer, curTimeSecs);
                   }
                   return true;
            }            
        } catch (Exception e) {
            log.debug("[MediaPlayerOnErrorListener] When handling error, we got the exception: " + e.getMessage());
            showPlaybackError();
        }

        ps = screen;
        ps.terminatePlayback();
        return false;
    }       


    /**
     * A positive timePosition is used as given. Otherwise a playing player resumes at the larger
     * of its position and trickplayStep, plus 500, which is stored back as the new step; for
     * example, position 12000 with step 12300 gives 12800. A player that is not playing is stopped
     * and keeps timePosition.
     */
    private void recoverMediaPlayer(final MediaPlayer mediaPlayer, final int timePosition) {
        int seekTimeMs = timePosition;
        boolean isPlaying = false;
        
        PlaybackScreen ps = null;
        Handler h = null;

        try {   
            isPlaying = mediaPlayer.isPlaying();
            log.error("[MediaPlayerOnErrorListener] RecoverMediaPlayer:  media player state: " + isPlaying);
            
            // rewind past error
            if (seekTimeMs > 0) {
                // use the latest position 
            } else if (isPlaying) {
                seekTimeMs = mediaPlayer.getCurrentPosition();
                ps =screen;
                if (ps.trickplayStep > seekTimeMs) {
                    seekTimeMs = ps.trickplayStep;
                }
                seekTimeMs += retryDelayMs; 
                ps.trickplayStep = seekTimeMs;
            } else {
                mediaPlayer.stop();
            }
            
            ps = screen;
            ps.pendingPosition = seekTimeMs;
            ps.saveLeftPosition();
            
            mediaPlayer.release();
            
            ps = screen;
            h = ps.uiHandler;
            // The message goes out only after the position is saved and the player released.
            h.sendMessage(h.obtainMessage(1, 0, 0));

        } catch (Exception e) {
            // On failure the original position is stored and the screen closes instead of
            // retrying.
            log.debug("[MediaPlayerOnErrorListener]RecoverMediaPlayer:  caught exception", e);
            ps = screen;
            ps.pendingPosition = timePosition;
            ps.terminatePlayback();	
            ps.finish();
            return;
        }
    }    
    
    /**
     * Ends playback before showing the neutral dialog whose OK action finishes the screen.
     */
    private void showPlaybackError() {
        screen.terminatePlayback();
        FinishOnOkListener okListener = new FinishOnOkListener(this);
        CustomDialog customDialog = new CustomDialog();
        screen.getString(2131100118);
        customDialog.showNeutralDialog(
                screen,
                screen.getString(2131100117),
                okListener,
                "OK");
    }
    
}
