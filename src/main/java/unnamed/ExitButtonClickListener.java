/*
 * On click, sets the phone content screen's result to 1, clears the shared AllContentScreen.ready
 * flag and turns fullscreen off through the screen's engine.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.AllContentScreen;
import com.syvovex.qew.ui.PhoneContentScreen;

public final class ExitButtonClickListener implements View.OnClickListener {
  private PhoneContentScreen contentScreen;
  
  public ExitButtonClickListener(PhoneContentScreen contentScreen) { this.contentScreen = contentScreen; }
  
  @Override
  public final void onClick(View v) {
    this.contentScreen.setResult(1, null);
    AllContentScreen.ready = false;
    ((PhoneContentScreen)this.contentScreen).qewEngine.setFullscreen(false, 9);
  }
}
