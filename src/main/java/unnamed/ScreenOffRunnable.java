package unnamed;


import com.syvovex.qew.R;
import com.syvovex.qew.ui.playback.NexPlaybackScreen;

/**
 * Action to perform when the screen is turned off.
 * 
 */
public final class ScreenOffRunnable implements Runnable {

    /**
     * The screen being controlled.
     */
    final NexPlaybackScreen screen;

    /**
     * Constructor
     * 
     * @param screen The screen being controlled.
     */
    public ScreenOffRunnable(NexPlaybackScreen screen) {
        this.screen = screen;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        try {
            // Only the yes button gets an action, which receives this runnable to reach screen.
            // The no button gets a null action.
            final ScreenFinisher yesAction = new ScreenFinisher(this);

            new CustomDialog().showTwoButtonActivityDialog(screen, screen.getString(R.string.playback_exit_confirm),
                    "", screen.getString(R.string.dialog_yes_option), yesAction, null, screen.getString(R.string.dialog_no_option));
        } catch (Exception e) {
            // Any exception while building or showing the dialog is only logged, so no Exception
            // escapes run.
            LogUtil.logException("NexPlaybackScreen", "Caught exception finishing NexPlaybackScreen on ACTION_SCREEN_OFF", e);
        }
    }
}
