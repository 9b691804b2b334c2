package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

public final class ShowContentRunnable implements Runnable {
  private PhoneContentScreen contentScreen;
  
  public ShowContentRunnable(PhoneContentScreen contentScreen) { this.contentScreen = contentScreen; }
  
  /**
   * Hands the shared ContentScreen.emptyString text to the screen's search task.
   */
  @Override
  public final void run() { this.contentScreen.enqueueSearch(ContentScreen.emptyString); }
}
