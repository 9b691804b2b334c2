/*
 * Reacts to status events for a content list screen: opening or failing both switch the screen to
 * its empty state, and a failure first shows its message in a dialog; closing does nothing.
 */
package unnamed;

import com.syvovex.qew.ui.ContentListScreen;

public final class ContentListCallback2 implements StatusCallback {
  private ContentListScreen contentScreen;
  
  public ContentListCallback2(ContentListScreen contentScreen) { this.contentScreen = contentScreen; }
  
  @Override
  public final void onOpen() { ContentListScreen.showEmptyState(this.contentScreen); }
  
  @Override
  public final void onClose() {}
  
  @Override
  public final void onFailure(String message) {
    (new CustomDialog()).show(this.contentScreen, null, null, message, null);
    ContentListScreen.showEmptyState(this.contentScreen);
  }
}
