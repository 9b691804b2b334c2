/*
 * Forwards the whole current search text to the phone content screen on every change; the start,
 * before and count values are ignored.
 */
package unnamed;

import com.syvovex.qew.ui.PhoneContentScreen;

public final class SearchTextWatcher3 extends BaseTextWatcher {
  private PhoneContentScreen contentScreen;
  
  public SearchTextWatcher3(PhoneContentScreen contentScreen) { this.contentScreen = contentScreen; }
  
  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) { PhoneContentScreen.handleSearchTextChanged(this.contentScreen, text.toString()); }
}
