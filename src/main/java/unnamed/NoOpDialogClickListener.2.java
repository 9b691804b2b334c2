package unnamed;

import android.content.DialogInterface;

/**
 * Does nothing on click; any dismissal is left to the dialog itself.
 */
public final class NoOpDialogClickListener
implements DialogInterface.OnClickListener
{
  @Override
public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
