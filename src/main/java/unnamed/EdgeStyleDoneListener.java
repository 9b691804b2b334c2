/*
 * Done-button handler for the edge-style sub-dialog: it first commits the chosen style on the main
 * style dialog, then has that dialog dismiss the sub-dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class EdgeStyleDoneListener implements View.OnClickListener
  
{
	
    private ClosedCaptionCustomStyleDialog styleDialog;
    private Dialog dialog;

    EdgeStyleDoneListener(ClosedCaptionCustomStyleDialog closedCaptionCustomStyleDialog, Dialog subDialog)
    {
      this.styleDialog = closedCaptionCustomStyleDialog;
      this.dialog = subDialog;
    }

    @Override
    public final void onClick(View arg1)
    {
       this.styleDialog.confirmEdgeStyle();
       ClosedCaptionCustomStyleDialog.dismissSubDialog(this.styleDialog, this.dialog);
        
    }
  }
