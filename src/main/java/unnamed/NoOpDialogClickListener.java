/*
 * Dialog click listener for the DVR playlist screen with an empty onClick, for buttons that need a
 * listener but no action.
 */
package unnamed;

import android.content.DialogInterface;

import com.syvovex.qew.ui.DvrPlaylistScreen;

/**
 * Dialog click listener that does nothing.
 */
public final class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {

	private DvrPlaylistScreen screen;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

	public NoOpDialogClickListener(DvrPlaylistScreen playlistScreen) {
		screen = playlistScreen;
	}
}
