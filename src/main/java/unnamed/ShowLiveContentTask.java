/*
 * Runnable that sets the live-programs search field to ContentScreen.emptyString; Android requires
 * this view change to run on the UI thread.
 */
package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.LiveProgramsScreen;

public final class ShowLiveContentTask implements Runnable {
  private LiveProgramsScreen screen;

  public ShowLiveContentTask(LiveProgramsScreen _this) {
    super();
    screen = _this;
  }

  @Override
  public final void run() {
    this.screen.searchEditText.setText(ContentScreen.emptyString);
  }
}
