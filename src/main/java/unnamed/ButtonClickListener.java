/*
 * Forwards every click on the view it is attached to into the stored dialog's static
 * showFontSizeDialog helper.
 */
package unnamed;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

  private ClosedCaptionCustomStyleDialog target;

  ButtonClickListener( ClosedCaptionCustomStyleDialog dialog ) {
    target = dialog;
  }

  @Override
  public final void onClick( View view ) {
    ClosedCaptionCustomStyleDialog.showFontSizeDialog( target );
  }
}
