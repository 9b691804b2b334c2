package unnamed;

import com.syvovex.qew.ui.AllContentScreen;

/**
 * Re-sets the AllContentScreen engine to loop playback and hides it, then
 * shows the playlist.
 * 
 */
public final class PlaylistResetAction implements Action {
    private AllContentScreen screen;
    
    public PlaylistResetAction(final AllContentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void perform() {
        // set loop and invis
        AllContentScreen.getQewEngine(screen).setLooping(true);
        AllContentScreen.getQewEngine(screen).setVisible(false);
        
        // and show the playlist
        AllContentScreen.displayPlayList(screen);
    }
}
