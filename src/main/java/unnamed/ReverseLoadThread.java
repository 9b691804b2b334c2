/*
 * Thread that collects adapter items from startPosition down to 0 in descending order, marks
 * posters busy and passes the items to updateTracks with MODE_ONE.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

import java.util.ArrayList;

public final class ReverseLoadThread extends Thread
{
  private ContentScreen screen;
  private int startPosition;

  public ReverseLoadThread(ContentScreen paramContentScreen, String paramString, int paramInt)
  {
    super(paramString);
    this.screen = paramContentScreen;
    this.startPosition = paramInt;
  }

  @Override
  public final void run()
  {
    ArrayList localArrayList = new ArrayList();
    int i = this.startPosition;
    // Example: a start of 3 gives items 3, 2, 1, 0. A negative start gives an empty list and no
    // engine call. Any other start must be a valid adapter index.
    while (i >= 0)
    {
      localArrayList.add(this.screen.contentAdapter.getItem(i));
      i--;
    }
    if (localArrayList.size() > 0)
    {
      this.screen.posterBusy = true;
      PlaybackControl localPlaybackControl = this.screen.qewEngine;
      this.screen.getResources();
      localPlaybackControl.updateTracks(localArrayList, ModeConstants.MODE_ONE);
    }
  }
}
