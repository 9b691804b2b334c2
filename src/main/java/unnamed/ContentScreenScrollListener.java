/*
 * Scroll listener for the content screen's list. It saves the retained position whenever rows are
 * visible. When scrolling stops it starts a thread that refreshes the visible posters and clears
 * posterBusy. During touch scrolling or a fling it saves the engine state instead.
 */
package unnamed;

import android.widget.AbsListView;

import com.syvovex.qew.ui.ContentScreen;

public final class ContentScreenScrollListener
  implements AbsListView.OnScrollListener
{
  private ContentScreen screen;

  public ContentScreenScrollListener(ContentScreen paramContentScreen)
  {
    this.screen = paramContentScreen;
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // The third argument is the visible row count, so zero means there is nothing to record.
    if (paramInt2 > 0)
      this.screen.saveRetainPosition(this.screen.contentList);
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    if (paramInt == 0)
      ((ContentScreen)this.screen).logger.info("[ContentScreen] scrolling stopped...");
    this.screen.onListScrolled(paramAbsListView);
    // The codes are AbsListView's scroll states: 0 idle, 1 touch scroll, 2 fling. Cases 1 and 2
    // leave the switch and reach the save call, and any other code returns.
    switch (paramInt)
    {
    default:
      return;
    case 0:
      ContentScreen localContentScreen = this.screen;
      localContentScreen.logger.error("[ContentScreen]call refreshVisiblePosters()");
      new RefreshVisiblePostersTask(localContentScreen, "preparePosterOnIdle").start();
      this.screen.posterBusy = false;
      return;
    case 1:
    case 2:
    }
    ((ContentScreen)this.screen).qewEngine.save();
  }
}
