/*
 * Confirm handler of a create-folder dialog. It reads the trimmed text of the dialog's input field
 * and creates that directory under the browser's current directory. On success it opens the new
 * directory, and it dismisses the dialog if it is still showing.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

import java.io.File;

public final class CreateFolderClickListener implements View.OnClickListener {
	
	private final CustomDialog owner;
	
	private final DirectoryBrowserScreen screen;
	
	private final DataHolder node;
	
	public CreateFolderClickListener(CustomDialog parent, final DirectoryBrowserScreen item, final DataHolder d) {
		owner = parent;
		screen = item;
		node = d;
	}
	
	@Override
	public final void onClick(final View v) {
		CustomDialog thisDialog = owner;
		final DataHolder item = node;
		final String newLabel = owner.inputField.getText().toString();
		// Blank and whitespace-only names are ignored. For example, "  docs " is used as "docs".
		if(item != null && newLabel != null && newLabel.trim() != null && !"".equals(newLabel.trim())) {
			// The screen is reached through the data holder's target, not through the screen
			// field.
			File newDir = new File(DirectoryBrowserScreen.getCurrentDir(item.target.screen), newLabel.trim());
			// mkdir fails if the folder already exists or its parent is missing. In that case
			// nothing is opened, but the dialog still closes.
			if(newDir.mkdir()) {
				item.target.screen.openDirectory(newDir);
			}
		}
		
		if(thisDialog.dialog != null && thisDialog.dialog.isShowing()) {
			thisDialog.dialog.dismiss();
		}
	}
}
