package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.LiveProgramsScreen;

/**
 * View holder of a live-programs row. A channel row shows the channel's name and its first
 * program, and a click on it starts the channel; the refresh bar row hides those texts and
 * keeps only its progress bar.
 */
public final class ContentViewHolder {
	public final View rootView;
	public final ProgressBar progressBar;
	private final TextView nameText;
	private final TextView programText;
	private final LiveProgramsScreen screen;

	public ContentViewHolder(View rootView, LiveProgramsScreen screen) {
		this.rootView = rootView;
		this.screen = screen;
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		this.nameText = (TextView) rootView.findViewById(R.id.mediaText);
		this.programText = (TextView) rootView.findViewById(R.id.descText);
	}

	/**
	 * Hides the row's texts, for the refresh bar row.
	 */
	public final void hideLayouts() {
		if (this.nameText != null) {
			this.nameText.setVisibility(View.GONE);
		}
		if (this.programText != null) {
			this.programText.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the channel: its name, the title of its first program, and a click that plays it.
	 */
	public final void bind(MediaItemInfo channel) {
		if (this.nameText != null) {
			this.nameText.setVisibility(View.VISIBLE);
			this.nameText.setText(channel.getLabel());
		}
		if (this.programText != null) {
			UrlMedia program = channel.getFirstEntry();
			this.programText.setVisibility(View.VISIBLE);
			this.programText.setText(program != null ? program.getDescription() : "");
		}
		this.rootView.setOnClickListener(new ChannelClickListener(this, channel));
	}
}
