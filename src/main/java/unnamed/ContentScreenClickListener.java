/*
 * Click handler that opens the phone content screen's settings by calling doSettings, whatever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.PhoneContentScreen;

public final class ContentScreenClickListener implements View.OnClickListener {
  private PhoneContentScreen contentScreen;
  
  public ContentScreenClickListener(PhoneContentScreen contentScreen) { this.contentScreen = contentScreen; }
  
  @Override
  public final void onClick(View v) { this.contentScreen.doSettings(); }
}
