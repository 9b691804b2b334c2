package unnamed;

import com.syvovex.qew.ui.ContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

public final class ShowContentRunnable implements Runnable {
  private PhoneContentScreen contentScreen;
  
  public ShowContentRunnable(PhoneContentScreen contentScreen) { this.contentScreen = contentScreen; }
  
  /**
   * Calls showMessage on the screen with the shared ContentScreen.emptyString text.
   */
  @Override
  public final void run() { this.contentScreen.showMessage(ContentScreen.emptyString); }
}
