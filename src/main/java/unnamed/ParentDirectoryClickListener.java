package unnamed;

import android.view.View;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

public final class ParentDirectoryClickListener implements View.OnClickListener {
	private DirectoryBrowserScreen screen;
	
	public ParentDirectoryClickListener(DirectoryBrowserScreen screen) { 
		this.screen = screen; 
	}

	@Override 
	public final void onClick(View v) {
		// Moves the browser up one level. An exception while selecting the parent is logged with
		// its path and not passed on to the click dispatcher.
		try {
			// Set the current directory to its parent
			screen.selectDirectory(DirectoryBrowserScreen.getCurrentDir(screen).getParentFile());
		} catch(Exception e) {
			// If we failed to follow a parent link, log an exception and continue
			LogUtil.logException("DirectoryBrowserScreen", "Caught exception setting directory to parent directory:  '" + DirectoryBrowserScreen.getCurrentDir(screen).getParentFile().getAbsolutePath() + "'", e);
		}
	}
}
