/*
 * Click listener that opens the caption window opacity dialog of its closed caption custom style
 * dialog.
 */
package unnamed;

import android.view.View;

final class ScreenClickListener implements View.OnClickListener {
   private ClosedCaptionCustomStyleDialog owner;

   ScreenClickListener(ClosedCaptionCustomStyleDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
	     ClosedCaptionCustomStyleDialog.showCaptionWindowOpacityDialog(this.owner);
   }
}
