/*
 * Reacts to video renderer callbacks for the playback screen. A size change reads the surface's
 * video size into a Point, stores the width and height on the screen, logs them and refreshes the
 * player frame. Creating the first render also refreshes the frame. Rect changes are only logged,
 * and plain size changes are ignored.
 */
package unnamed;

import android.graphics.Point;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;
import com.lanlaza.nexplayerengine.NexVideoRenderer;

public final class VideoRendererListener implements NexVideoRenderer.IListener {

  private LanlaZaPlaybackScreen  screen;
  public VideoRendererListener( LanlaZaPlaybackScreen lanlaZaPlaybackScreen ) {
    screen =  lanlaZaPlaybackScreen;
  }

  @Override
  public final void onVideoSizeChanged() {
    Point newSize = new Point();
    LanlaZaPlaybackScreen.getVideoSurface( screen ).getVideoSize( newSize );
    LanlaZaPlaybackScreen.setVideoWidth( screen, newSize.x );
    LanlaZaPlaybackScreen.setVideoHeight( screen, newSize.y );

    LanlaZaPlaybackScreen.getTrackLogger( screen ).log( "[LanlaZaPlaybackScreen] onVideoSizeChanged:  "+newSize.x+", "+newSize.y );
    // Called only after both width and height are stored, so the refresh runs with the new pair
    // already set.
    LanlaZaPlaybackScreen.updatePlayerFrame( screen );
  }

  @Override
  public final void onDisplayedRectChanged() {
    LanlaZaPlaybackScreen.getSeekLogger( screen ).log( "[LanlaZaPlaybackScreen] onDisplayedRectChanged" );
  }

  @Override
  public final void onSizeChanged() {
  }

  @Override
  public final void onFirstVideoRenderCreate() {
    LanlaZaPlaybackScreen.getFocusLogger( screen ).log( "[LanlaZaPlaybackScreen] onFirstVideoRenderCreate" );

    LanlaZaPlaybackScreen.updatePlayerFrame( screen );
    LanlaZaPlaybackScreen.getDebugLogger( screen ).log( "[LanlaZaPlaybackScreen] done onFirstVideoRenderCreate" );

  }
}
