/*
 * Text watcher that passes the field's full current text to LiveProgramsScreen.afterTextChanged on
 * every edit.
 */
package unnamed;

import com.syvovex.qew.ui.LiveProgramsScreen;

public final class SearchTextWatcher extends BaseTextWatcher {
  private LiveProgramsScreen screen;

  public SearchTextWatcher(LiveProgramsScreen _this) {
    super();
    screen = _this;
  }

  @Override
  public final void onTextChanged(CharSequence _s, int start, int before,
      int count) {
    LiveProgramsScreen.afterTextChanged(screen, _s.toString());
  }
}
