/*
 * Background poster refresh. It waits until the content list is shown and its visible rows lie
 * inside the screen's retained range, then collects the adapter items for those rows and passes
 * them to showTracks with MODE_THREE after bumping retainCounter. The wait polls every 200 ms with
 * no timeout and ends only when the condition holds or the thread is interrupted. Any exception is
 * logged and the refresh is abandoned.
 */
package unnamed;

import android.widget.ListView;

import com.syvovex.qew.ui.ContentScreen;

import java.util.ArrayList;

public final class RefreshVisiblePostersTask extends NamedThread
{
  private ContentScreen screen;

  public RefreshVisiblePostersTask(ContentScreen paramContentScreen, String paramString)
  {
    super(paramString);
    this.screen = paramContentScreen;
  }

  @Override
  public final void runTask()
  {
    ((ContentScreen)this.screen).logger.error("[ContentScreen] call refreshVisiblePosters()");
    try
    {
      // An empty list is reported and skipped at once rather than waited on.
      if (this.screen.contentList.getCount() <= 0)
      {
        ((ContentScreen)this.screen).logger.error("[ContentScreen] failure to call refreshVisiblePosters() because content list is empty");
        return;
      }
      ArrayList localArrayList = new ArrayList();
      ((ContentScreen)this.screen).logger.error("[ContentScreen] call refreshVisiblePosters() - firstVisiblePosition = " + this.screen.contentList.getFirstVisiblePosition());
      ((ContentScreen)this.screen).logger.error("[ContentScreen] call refreshVisiblePosters() - lastVisiblePosition = " + this.screen.contentList.getLastVisiblePosition());
      // wait until the list is shown and its visible range lies within the retained positions
      while (true)
      {
        ListView localListView = this.screen.contentList;
        // Example: with a retained range of 5 to 20, visible rows 6 to 15 pass and the loop ends,
        // while rows 3 to 12 fail and the thread sleeps again.
        int retainFirst = this.screen.retainFirstPosition;
        int retainLast = this.screen.retainLastPosition;
        boolean visible = false;
        if ((localListView != null) && (localListView.isShown()))
        {
          int firstVisible = localListView.getFirstVisiblePosition();
          int lastVisible = localListView.getLastVisiblePosition();
          // The lastVisible check rules out a negative last visible position.
          visible = (retainFirst <= firstVisible) && (retainLast >= lastVisible) && (lastVisible >= 0);
        }
        if (visible)
          break;
        try
        {
          // The list, the retained range and the visibility are all read fresh on each 200 ms
          // pass.
          sleep(200L);
        }
        catch (InterruptedException localInterruptedException)
        {
          ((ContentScreen)this.screen).logger.error("Exception", localInterruptedException);
          localInterruptedException.printStackTrace();
          // Restores the interrupt flag and abandons the refresh without calling the engine.
          Thread.currentThread().interrupt();
          return;
        }
      }
      // Positions are re-read on each pass. Rows at or beyond the adapter count are skipped, and
      // so is every row when the adapter is null.
      for (int i = this.screen.contentList.getFirstVisiblePosition(); i <= this.screen.contentList.getLastVisiblePosition(); i++)
        if ((this.screen.contentAdapter != null) && (i < this.screen.contentAdapter.getCount()))
          localArrayList.add(this.screen.contentAdapter.getItem(i));
      ((ContentScreen)this.screen).logger.error("[ContentScreen] refreshVisiblePosters() - refresh item counts is " + localArrayList.size());
      // The new counter value is stored before the hand-off to the engine.
      this.screen.retainCounter = ContentScreen.nextRetainCounter(this.screen);
      PlaybackControl localPlaybackControl = this.screen.qewEngine;
      this.screen.contentList.getFirstVisiblePosition();
      this.screen.contentList.getLastVisiblePosition();
      localPlaybackControl.showTracks(localArrayList, ModeConstants.MODE_THREE);
    }
    catch (Exception localException)
    {
      ((ContentScreen)this.screen).logger.error("[ContentScreen] failure to refresh poster because exception ", localException);
      localException.printStackTrace();
    }
  }
}
