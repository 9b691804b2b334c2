/*
 * Background task that collects the adapter items from startPosition through the end of the
 * adapter. It marks the screen's posters busy and hands the items to the engine's updateTracks
 * with MODE_TWO.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;

import java.util.ArrayList;

public final class LoadItemsFromPositionTask extends NamedThread
{
  private ContentScreen screen;
  private int startPosition;

  public LoadItemsFromPositionTask(ContentScreen paramContentScreen, String paramString, int paramInt)
  {
    super(paramString);
    this.screen = paramContentScreen;
    this.startPosition = paramInt;
  }

  @Override
  public final void runTask()
  {
    ArrayList localArrayList = new ArrayList();
    int i = this.startPosition;
    // The count is read again on every pass. A start at or past the count gives an empty list, so
    // the engine is not called and posterBusy is left unchanged.
    while (i < this.screen.contentAdapter.getCount())
    {
      localArrayList.add(this.screen.contentAdapter.getItem(i));
      i++;
    }
    if (localArrayList.size() > 0)
    {
      this.screen.posterBusy = true;
      PlaybackControl localPlaybackControl = this.screen.qewEngine;
      this.screen.getResources();
      localPlaybackControl.updateTracks(localArrayList, ModeConstants.MODE_TWO);
    }
  }
}
