/*
 * Holds a ContentScreen and declares connection states from Unknown through Offline and Connected,
 * each of the last two with a transferable variant.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

public final class ScreenHolder 
{
  public ContentScreen screen;

  public ScreenHolder(ContentScreen screen)
  {
    this.screen = screen;
  }
  
  public enum ConnectionState {
    Unknown,
    Offline,
    Offline_Transferable,
    Connected,
    Connected_Transferable
  }
 

}
