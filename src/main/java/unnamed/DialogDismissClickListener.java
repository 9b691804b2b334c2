/*
 * Click handler that commits the font choice on the style dialog and only then dismisses the given
 * sub-dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
  DialogDismissClickListener(ClosedCaptionCustomStyleDialog adapter,
          Dialog dialog) {
  this.adapter = adapter;
  this.dialog = dialog;
}

@Override
public final void onClick(View arg0) {
     adapter.confirmFont();
     ClosedCaptionCustomStyleDialog.dismissSubDialog(adapter, dialog);
}
  
private ClosedCaptionCustomStyleDialog adapter;
private Dialog dialog;
}
